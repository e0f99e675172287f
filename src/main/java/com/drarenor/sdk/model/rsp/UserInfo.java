package com.drarenor.sdk.model.rsp;

import lombok.Data;

/**
 * @description iam用户信息
 */
@Data
public class UserInfo {

    /**
     * 用户id
     */
    private Long id;

    /**
     * 用户名称
     */
    private String name;
}
