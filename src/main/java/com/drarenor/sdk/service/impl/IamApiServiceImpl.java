/*
 * Calls the remote IAM endpoints through ApiClient and unwraps their JSON envelope. Each method
 * joins the SdkProperties base address with an ApiUrlEnum path and sends the request with the
 * caller's headers. It then rejects a blank body, pulls out the data node and deserializes it into
 * the type wrapped by Result.success. Failures surface as BusinessException, never as a failure
 * Result.
 */
package com.drarenor.sdk.service.impl;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.drarenor.sdk.config.ApiClient;
import com.drarenor.sdk.config.SdkProperties;
import com.drarenor.sdk.enums.ApiUrlEnum;
import com.drarenor.sdk.exception.BusinessException;
import com.drarenor.sdk.model.Result;
import com.drarenor.sdk.model.req.AppExternalDTO;
import com.drarenor.sdk.model.rsp.QueryIamAppList;
import com.drarenor.sdk.model.rsp.UserInfo;
import com.drarenor.sdk.service.IamApiService;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Slf4j
@Service
public class IamApiServiceImpl implements IamApiService {

    /**
     * Envelope key holding the payload; only this field is read, so other envelope fields never
     * reach the caller.
     */
    private final String DATA = "data";

    @Autowired
    private ApiClient apiClient;

    @Autowired
    private SdkProperties sdkProperties;


    @Override
    public Result<QueryIamAppList> queryIamAppList(HttpHeaders headers, AppExternalDTO appExternalDTO) {
      String url =  sdkProperties.getDsHttp() + ApiUrlEnum.SEARCH_API_QUERY_IAM_INFO.getUrl();
      String result =  apiClient.post(url, appExternalDTO, headers);
      // hasText is false for null, empty or whitespace-only bodies, so a blank reply raises an
      // exception before any JSON parsing.
      if(!StringUtils.hasText(result)){
          throw new BusinessException("http request result is null");
      }
      JSONObject jsonObject = JSON.parseObject(result);
      // getString gives null when data is absent and the node's JSON text when it is an object, so
      // this check catches a missing or empty payload.
      String data = jsonObject.getString(DATA);
      if(!StringUtils.hasText(data)){
          throw new BusinessException("http request result data is null");
      }
      QueryIamAppList appList = JSON.parseObject(data, QueryIamAppList.class);
      return Result.success(appList);
    }

    @Override
    public Result<List<UserInfo>> queryIamUserList(HttpHeaders headers) {
        String url =  sdkProperties.getDsHttp() + ApiUrlEnum.QUERY_IAM_USER_INFO.getUrl();
        String result =  apiClient.get(url, headers);
        if(!StringUtils.hasText(result)){
            throw new BusinessException("http request result is null");
        }
        JSONObject jsonObject = JSON.parseObject(result);
        String data = jsonObject.getString(DATA);
        if(!StringUtils.hasText(data)){
            throw new BusinessException("http request result data is null");
        }
        // data must be a JSON array here; an empty array [] passes the check and yields an empty
        // list.
        return Result.success(JSON.parseArray(data, UserInfo.class));
    }
}
