package com.drarenor.sdk.model.req;

import lombok.Data;

/**
 * @description iam应用查询请求对象
 */
@Data
public class AppExternalDTO {

    /**
     * 用户id
     */
    private Long userId;
}
