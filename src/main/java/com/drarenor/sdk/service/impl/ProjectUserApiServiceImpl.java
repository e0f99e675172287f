/*
 * Calls the remote project-member endpoints through ApiClient with the caller's headers. The
 * candidate-user query wraps the bare project id in a ProjectExternalDTO, posts it and unwraps the
 * data node as a UserInfo list, throwing BusinessException on a blank body or payload. The member
 * update posts the ProjectMemberDTO unchanged and returns the server envelope parsed as Result.
 */
package com.drarenor.sdk.service.impl;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.drarenor.sdk.config.ApiClient;
import com.drarenor.sdk.config.SdkProperties;
import com.drarenor.sdk.enums.ApiUrlEnum;
import com.drarenor.sdk.exception.BusinessException;
import com.drarenor.sdk.model.Result;
import com.drarenor.sdk.model.req.ProjectExternalDTO;
import com.drarenor.sdk.model.req.ProjectMemberDTO;
import com.drarenor.sdk.model.rsp.UserInfo;
import com.drarenor.sdk.service.ProjectUserApiService;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Slf4j
@Service
public class ProjectUserApiServiceImpl implements ProjectUserApiService {

    private final String DATA = "data";

    @Autowired
    private ApiClient apiClient;

    @Autowired
    private SdkProperties sdkProperties;

    @Override
    public Result<List<UserInfo>> queryProjectToAddUserList(HttpHeaders headers, Integer projectId) {
        String url =  sdkProperties.getDsHttp() + ApiUrlEnum.DS_API_PROCESS_TO_BE_ADD_USERS_LIST.getUrl();
        // The endpoint takes a project body, so only projectId is set and every other DTO field
        // keeps its default.
        ProjectExternalDTO projectExternal = new ProjectExternalDTO();
        projectExternal.setProjectId(projectId);

        String result =  apiClient.post(url, projectExternal, headers);
        if(!StringUtils.hasText(result)){
            throw new BusinessException("http request result is null");
        }
        JSONObject jsonObject = JSON.parseObject(result);
        String data = jsonObject.getString(DATA);
        if(!StringUtils.hasText(data)){
            throw new BusinessException("http request result data is null");
        }
        // data must be a JSON array of users; an empty array passes the check and yields an empty
        // list.
        return Result.success(JSON.parseArray(data, UserInfo.class));
    }

    @Override
    public Result updateProjectMembers(HttpHeaders headers, ProjectMemberDTO projectMemberDTO) {
        String url =  sdkProperties.getDsHttp() + ApiUrlEnum.DS_API_PROJECTS_USERS_UPDATE.getUrl();
        String result =  apiClient.post(url, projectMemberDTO, headers);
        if(!StringUtils.hasText(result)){
            throw new BusinessException("http request result is null");
        }
        // Any non-blank reply, success or failure, comes back as the parsed envelope without
        // checking its content.
        return JSON.parseObject(result, Result.class);
    }
}
