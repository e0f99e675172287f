package com.drarenor.sdk.model.rsp;

import java.util.List;

import lombok.Data;

/**
 * @description 项目分页查询结果
 */
@Data
public class ProjectList {

    /**
     * 总条数
     */
    private Integer total;

    /**
     * 当前页的项目列表
     */
    private List<Project> list;

    /**
     * 项目信息
     */
    @Data
    public static class Project {

        /**
         * 项目id
         */
        private Integer id;

        /**
         * 项目名称
         */
        private String name;

        /**
         * 项目描述信息
         */
        private String description;

        /**
         * 部门id
         */
        private Long deptId;
    }
}
