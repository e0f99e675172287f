#!/usr/bin/env python3
"""Stand-in for the remote data-service server that the SDK calls; not the real server.

Serves the paths of ApiUrlEnum and DemoService's /users from memory, on 127.0.0.1 only:
    python3 stubs/ds_server.py --port 8888 --data stubs/iam-data.json
IAM (a sign-in service) is a plain stand-in: its users and apps come from the seed file.
Projects start empty. Every reply is the SDK's Result envelope {"code", "msg", "data"}.
"""
import argparse
import gzip
import itertools
import json
from http.server import BaseHTTPRequestHandler, HTTPServer

users, apps, projects = {}, [], {}
project_ids = itertools.count(1)


def ok(data=None):
    return {"code": 0, "msg": "success", "data": data}


def fail(code, msg):
    return {"code": code, "msg": msg}


def project_view(p):
    return {k: p[k] for k in ("id", "name", "description", "deptId")}


def find_project(body):
    return projects.get(body.get("projectId"))


def create(body):
    name = (body.get("projectName") or "").strip()
    if not name:
        return fail(10001, "projectName is blank")
    pid = next(project_ids)
    projects[pid] = {"id": pid, "name": name, "description": body.get("description"),
                     "deptId": body.get("deptId"), "userIds": []}
    return ok(pid)


def list_paging(body):
    found = [p for p in projects.values()
             if (not body.get("searchVal") or body["searchVal"] in p["name"])
             and (not body.get("idList") or p["id"] in body["idList"])
             and (body.get("deptId") is None or p["deptId"] == body["deptId"])
             and (not body.get("departmentIdList") or p["deptId"] in body["departmentIdList"])]
    page_no, page_size = body.get("pageNo") or 1, body.get("pageSize") or 10
    page = found[(page_no - 1) * page_size:page_no * page_size]
    return ok({"total": len(found), "list": [project_view(p) for p in page]})


def update(body):
    p = find_project(body)
    if p is None:
        return fail(10018, "project not found")
    for field, key in (("projectName", "name"), ("description", "description"), ("deptId", "deptId")):
        if body.get(field) is not None:
            p[key] = body[field]
    return ok()


def delete(body):
    if find_project(body) is None:
        return fail(10018, "project not found")
    del projects[body["projectId"]]
    return ok()


def update_members(body):
    p = find_project(body)
    if p is None:
        return fail(10018, "project not found")
    ids = body.get("userIds") or []
    unknown = [i for i in ids if i not in users]
    if unknown:
        return fail(10010, "user not found: %s" % unknown)
    p["userIds"] = list(ids)
    return ok()


def users_to_add(body):
    p = find_project(body)
    if p is None:
        return fail(10018, "project not found")
    return ok([u for i, u in users.items() if i not in p["userIds"]])


def query_apps(body):
    reachable = [{"id": a["id"], "name": a["name"]} for a in apps if body.get("userId") in a["userIds"]]
    return ok({"appList": reachable})


def add_user(body):
    uid = max(users, default=0) + 1
    users[uid] = {"id": uid, "name": body.get("name")}
    return ok(users[uid])


POSTS = {"/projects/create": create, "/projects/list-paging": list_paging, "/projects/update": update,
         "/projects/delete": delete, "/projects/member/update": update_members,
         "/projects/query-project-to-add-user-list": users_to_add, "/search/external/app/query": query_apps}


class Handler(BaseHTTPRequestHandler):

    def read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", ""):
            data = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0], 16)
                data += self.rfile.read(size)
                self.rfile.readline()
                if size == 0:
                    break
        else:
            data = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        return json.loads(data or b"{}")

    def reply(self, result, status=200):
        data = json.dumps(result, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        if "gzip" in self.headers.get("Accept-Encoding", ""):
            data = gzip.compress(data)
            self.send_header("Content-Encoding", "gzip")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.path.endswith("/user/query-iam-user-list"):
            return self.reply(ok(list(users.values())))
        if self.path.startswith("/users/"):
            key = self.path[len("/users/"):]
            user = users.get(int(key)) if key.isdigit() else None
            return self.reply(ok(user) if user else fail(404, "user not found"), 200 if user else 404)
        self.reply(fail(404, "no such path"), 404)

    def do_POST(self):
        body = self.read_body()
        if self.path == "/users":
            return self.reply(add_user(body))
        handler = next((h for suffix, h in POSTS.items() if self.path.endswith(suffix)), None)
        if handler is None:
            return self.reply(fail(404, "no such path"), 404)
        self.reply(handler(body))


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8888)
    parser.add_argument("--data", default="stubs/iam-data.json")
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        seed = json.load(f)
    users.update({u["id"]: u for u in seed["users"]})
    apps.extend(seed["apps"])
    HTTPServer(("127.0.0.1", args.port), Handler).serve_forever()


if __name__ == "__main__":
    main()
