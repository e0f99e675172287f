package com.drarenor.sdk.model.req;

import java.util.List;

import lombok.Data;

/**
 * @description 项目成员更新请求对象
 */
@Data
public class ProjectMemberDTO {

    /**
     * 项目id
     */
    private Integer projectId;
    /**
     * 用户id列表
     */
    private List<Long> userIds;

}
