/*
 * Holds SDK settings bound from the data-hub.sdk prefix, with Lombok generating accessors. The
 * settings are the timeouts, the retry count, the first retry delay, the retryable status codes
 * and the choice of domain.
 */
package com.drarenor.sdk.config;

import com.drarenor.sdk.enums.DomainUrlEnum;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.util.StringUtils;

/**
 * @description sdk配置文件
 **/
@Data
@ConfigurationProperties(prefix = "data-hub.sdk")
public class SdkProperties {

    /**
     * 标识采用内置域名还是配置域名
     */
    private String visitDsUrlMark;

    /**
     * ds的domain域名
     */
    public String getDsHttp() {
        // A non-blank mark is looked up in DomainUrlEnum. diyDsDomain is returned when the mark is
        // blank or the lookup gives no text.
        if (StringUtils.hasText(visitDsUrlMark)) {
            String domain = DomainUrlEnum.getValue(visitDsUrlMark);
            if (StringUtils.hasText(domain)) {
                return domain;
            }
        }
        return diyDsDomain;
    }

    /**
     * 自定义的域名
     */
    private String diyDsDomain = "https://data-service.example";

    /**
     * 连接超时时间（毫秒）
     */
    private int connectTimeout = 5000;

    /**
     * 读取超时时间(毫秒)
     */
    private int readTimeout = 10000;

    /**
     * 当某一个http请求失败，最大重试次数
     */
    private int maxRetries = 3;

    /**
     * 初次重试时间间隔，后续每次重试时间间隔递增
     */
    private long retryDelay = 1000;

    /**
     * 允许重试的状态码
     */
    private String retryableStatusCodes = "500,502,503,504";
}
