/*
 * Declares remote project operations (paged fuzzy search, create, update, delete), each taking the
 * caller's HTTP headers plus a ProjectExternalDTO carrying either the search filter or the project
 * fields.
 */
package com.drarenor.sdk.service;

import com.drarenor.sdk.model.Result;
import com.drarenor.sdk.model.req.ProjectExternalDTO;
import com.drarenor.sdk.model.rsp.ProjectList;

import org.springframework.http.HttpHeaders;

public interface ProjectApiService {

    //分页条件模糊查询项目列表
    Result<ProjectList> queryProjectListPaging(HttpHeaders headers, ProjectExternalDTO projectExternalDTO);


    //  创建一个流程和项目 （流程名称+项目名称）
    Result createProject(HttpHeaders headers, ProjectExternalDTO projectExternalDTO);

    // 更新流程和项目
    Result updateProject(HttpHeaders headers, ProjectExternalDTO projectExternalDTO);

    // 删除流程和项目
    Result deleteProject(HttpHeaders headers, ProjectExternalDTO projectExternalDTO);

}
