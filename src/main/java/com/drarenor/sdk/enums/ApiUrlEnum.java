/*
 * Holds the relative request paths of the external project, member, user and application-query
 * endpoints, each paired with a readable label. The paths start with a slash and carry no host, so
 * a base address has to be supplied separately.
 */
package com.drarenor.sdk.enums;

/**
 * @description 请求路径汇总 使用动态常量
 */
public enum ApiUrlEnum {

    // 项目分页查询
    DS_API_PROJECTS_LIST_PAGING("/dolphinscheduler/external/projects/list-paging", "ds项目_项目分页查询接口"),
    // 项目创建
    DS_API_PROJECTS_CREATE("/dolphinscheduler/external/projects/create", "ds项目_项目创建接口"),
    // 项目更新接口
    DS_API_PROJECTS_UPDATE("/dolphinscheduler/external/projects/update", "ds项目_项目更新接口"),
    // 项目删除接口
    DS_API_PROJECTS_DELETE("/dolphinscheduler/external/projects/delete", "ds项目_项目删除接口"),
    // 项目_查询当前应用下指定项目,待加入用户列表接口
    DS_API_PROCESS_TO_BE_ADD_USERS_LIST("/dolphinscheduler/external/projects/query-project-to-add-user-list", "ds项目_查询当前应用下指定项目,待加入用户列表接口"),
    // 项目成员更新接口
    DS_API_PROJECTS_USERS_UPDATE("/dolphinscheduler/external/projects/member/update", "ds项目_项目成员更新接口"),
    // ds_search项目_查询iam应用列表接口
    SEARCH_API_QUERY_IAM_INFO("/search/external/app/query", "ds_search项目_查询iam应用列表接口"),
    //  ds项目_查询iam用户列表接口
    QUERY_IAM_USER_INFO("/dolphinscheduler/external/user/query-iam-user-list", "ds项目_查询iam用户列表接口");

    /**
     * Runs once per constant when the enum loads. Both fields are final, so a path never changes
     * at runtime.
     */
    ApiUrlEnum(String url, String desc) {
        this.url = url;
        this.desc = desc;
    }

    private final String url;

    private final String desc;

    /**
     * Returns the relative path only, with no scheme or host.
     */
    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }
}
