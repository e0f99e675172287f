package com.drarenor.sdk.service;

import com.drarenor.sdk.model.Result;
import com.drarenor.sdk.model.req.ProjectMemberDTO;

import java.util.List;

import org.springframework.http.HttpHeaders;

/**
 * The implementation sends the processId argument as the project id.
 */
public interface ProjectUserApiService {


    // 查询在项目成员列表中，还没有被加入的用户列表
    Result<List<com.drarenor.sdk.model.rsp.UserInfo>> queryProjectToAddUserList(HttpHeaders headers, Integer processId);


    // 将用户添加到项目中
    Result updateProjectMembers(HttpHeaders headers, ProjectMemberDTO projectMemberDTO);

}
