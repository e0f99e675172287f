/*
 * Declares the IAM lookups: one posts an app filter and returns the apps visible to a user, the
 * other returns all registered users, each taking caller headers to send along.
 */
package com.drarenor.sdk.service;

import com.drarenor.sdk.model.Result;
import com.drarenor.sdk.model.req.AppExternalDTO;
import com.drarenor.sdk.model.rsp.QueryIamAppList;
import com.drarenor.sdk.model.rsp.UserInfo;

import java.util.List;

import org.springframework.http.HttpHeaders;

public interface IamApiService {


    // 查询指定用户在IAMApi中，一定权限可以访问到的应用列表
    Result<QueryIamAppList> queryIamAppList(HttpHeaders headers, AppExternalDTO appExternalDTO);


    // 获取所有安DToneCloud中在Iam注册过的用户列表
    Result<List<UserInfo>> queryIamUserList(HttpHeaders headers);

}
