/*
 * Request model for the project calls, carrying paging, search filters and the project fields.
 * Lombok generates the accessors, a builder and both constructors.
 */
package com.drarenor.sdk.model.req;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description ds项目模型对象
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ProjectExternalDTO {
    private Integer pageNo =1;
    private Integer pageSize =10;
    /**
     * 搜索范围
     */
    private Integer searchRange;

    /**
     * 是否显示统计数据
     */
    private Integer isStatistics;

    /**
     * 搜索值
     */
    private String searchVal;

    /**
     * 部门id列表
     */
    private List<Long> departmentIdList;

    /**
     * 项目id列表
     */
    private List<Integer> idList;

    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 部门id
     */
    private Long deptId;

    /**
     * 项目描述信息
     */
    private String description;

    /**
     * 项目id
     */
    private Integer projectId;
}
