package com.drarenor.sdk.model.rsp;

import java.util.List;

import lombok.Data;

/**
 * @description 用户可访问的iam应用列表
 */
@Data
public class QueryIamAppList {

    /**
     * 应用列表
     */
    private List<App> appList;

    /**
     * 应用信息
     */
    @Data
    public static class App {

        /**
         * 应用id
         */
        private Long id;

        /**
         * 应用名称
         */
        private String name;
    }
}
