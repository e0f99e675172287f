/*
 * Sends project search, create, update and delete requests to the remote project API. Each is a
 * POST of the ProjectExternalDTO with the caller's headers to the SdkProperties base address plus
 * an ApiUrlEnum path, and a blank body always raises BusinessException. Search unwraps data into
 * ProjectList, and create returns the new id when data is present. Update and delete return the
 * server envelope parsed as Result.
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
import com.drarenor.sdk.model.rsp.ProjectList;
import com.drarenor.sdk.service.ProjectApiService;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Slf4j
@Service
public class ProjectApiServiceImpl implements ProjectApiService {

      private final String DATA = "data";

      @Autowired
      private ApiClient apiClient;

      @Autowired
      private SdkProperties sdkProperties;


    @Override
    public Result<ProjectList> queryProjectListPaging(HttpHeaders headers, ProjectExternalDTO projectExternalDTO) {
        String url =  sdkProperties.getDsHttp() + ApiUrlEnum.DS_API_PROJECTS_LIST_PAGING.getUrl();
        String result =  apiClient.post(url, projectExternalDTO, headers);
        if(!StringUtils.hasText(result)){
            throw new BusinessException("http request result is null");
        }
        JSONObject jsonObject = JSON.parseObject(result);
        String data = jsonObject.getString(DATA);
        // A missing data node is an error here, whereas create treats it as a normal server reply.
        if(!StringUtils.hasText(data)){
            throw new BusinessException("http request result data is null");
        }
        ProjectList projectList = JSON.parseObject(data, ProjectList.class);
        return Result.success(projectList);
    }

    @Override
    public Result createProject(HttpHeaders headers, ProjectExternalDTO projectExternalDTO) {
        String url =  sdkProperties.getDsHttp() + ApiUrlEnum.DS_API_PROJECTS_CREATE.getUrl();
        String result =  apiClient.post(url, projectExternalDTO, headers);
        if(!StringUtils.hasText(result)){
            throw new BusinessException("http request result is null");
        }
        JSONObject jsonObject = JSON.parseObject(result);
        String data = jsonObject.getString(DATA);
        // Success is inferred from a non-blank data node: {"data":42} gives Result.success(42),
        // while a reply without data, such as an error, falls through so the whole envelope is
        // parsed as Result and its details reach the caller.
        if(StringUtils.hasText(data)){
            // getInteger reads the same node as a number, so data must be numeric on this path.
            Integer id = jsonObject.getInteger(DATA);
           return Result.success(id);
        }
        return JSON.parseObject(result, Result.class);
    }

    @Override
    public Result updateProject(HttpHeaders headers, ProjectExternalDTO projectExternalDTO) {
        String url =  sdkProperties.getDsHttp() + ApiUrlEnum.DS_API_PROJECTS_UPDATE.getUrl();
        String result =  apiClient.post(url, projectExternalDTO, headers);
        if(!StringUtils.hasText(result)){
            throw new BusinessException("http request result is null");
        }
        // No data check is made; success or failure must be judged by the caller from the returned
        // Result, and only a blank body throws.
        return JSON.parseObject(result, Result.class);
    }

    @Override
    public Result deleteProject(HttpHeaders headers, ProjectExternalDTO projectExternalDTO) {
        String url =  sdkProperties.getDsHttp() + ApiUrlEnum.DS_API_PROJECTS_DELETE.getUrl();
        String result =  apiClient.post(url, projectExternalDTO, headers);
        if(!StringUtils.hasText(result)){
            throw new BusinessException("http request result is null");
        }
        return JSON.parseObject(result, Result.class);
    }
}
