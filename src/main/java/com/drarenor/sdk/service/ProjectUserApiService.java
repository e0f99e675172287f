package com.drarenor.sdk.service;

import com.drarenor.sdk.model.Result;
import com.drarenor.sdk.model.req.ProjectMemberDTO;
import com.drarenor.sdk.model.rsp.UserInfo;

import java.util.List;

import org.springframework.http.HttpHeaders;

/**
 * The implementation wraps projectId in a project body before sending it.
 */
public interface ProjectUserApiService {


    // 查询在项目成员列表中，还没有被加入的用户列表
    Result<List<UserInfo>> queryProjectToAddUserList(HttpHeaders headers, Integer projectId);


    // 将用户添加到项目中
    Result updateProjectMembers(HttpHeaders headers, ProjectMemberDTO projectMemberDTO);

}
