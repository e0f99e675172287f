/*
 * Starts a Spring application whose added bean is a startup runner that prints the bound dsHttp
 * property and checks it against a fixed expected address.
 */
package com.drarenor.sdk;

import com.drarenor.sdk.config.SdkProperties;

import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * 用于 SDK 独立自测的 Boot 入口。
 * 启动时打印解析到的 dsDomainName 取值，验证属性绑定。
 */
@SpringBootApplication
public class SdkSelfTestApplication {

    public static void main(String[] args) {
        SpringApplication.run(SdkSelfTestApplication.class, args);
    }
    @Bean
    public CommandLineRunner testConfig(SdkProperties properties) {
        return args -> {
            System.out.println("========================================");
            System.out.println("SDK 配置自测结果:");
            System.out.println("配置的 dsDomainName: " + properties.getDsHttp());

            // Calling equals on the constant means a null property cannot throw; null or any other
            // value goes to stderr.
            if ("http://test.host:8888".equals(properties.getDsHttp())) {
                System.out.println("配置获取成功!");
            } else {
                System.err.println("配置获取失败!");
            }
            System.out.println("========================================");
        };
    }
}
