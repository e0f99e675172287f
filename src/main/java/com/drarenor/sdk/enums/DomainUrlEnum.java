/*
 * Maps environment codes to the base addresses of the deployment zones, each constant carrying a
 * code, an address and a label. getValue resolves an address from its code.
 */
package com.drarenor.sdk.enums;

/**
 * @description 域名列表
 */
public enum DomainUrlEnum {

    // 研发环境
    DEV_ZONE("dmp_dev", "http://172.16.6.131:8004", "研发环境"),
    // 华为测试区
    HUAWEI_TEST_ZONE("dmp_hw_test", "https://test-zone.example", "华为测试区"),
    // 华为正式区
    HUAWEI_PROD_ZONE("dmp_hw_prod", "https://prod-zone.example", "华为正式区");

    DomainUrlEnum(String code, String url, String desc) {
        this.code = code;
        this.url = url;
        this.desc = desc;
    }

    // 环境代码
    private final String code;

    // 域名
    private final String url;
    // 描述
    private final String desc;

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 域名对应的值从枚举中获取
     * @param key 环境代码
     * @return 域名
     */
    public static String getValue(String key) {
        // Scans the constants in declaration order and returns on the first match, so codes must
        // stay unique.
        for (DomainUrlEnum value : DomainUrlEnum.values()) {
            // The match is case-sensitive, and a null key matches nothing.
            if (value.getCode().equals(key)) {
                return value.getUrl();
            }
        }
        // An unknown code yields null rather than an exception, so callers must check the result.
        return null;
    }
}
