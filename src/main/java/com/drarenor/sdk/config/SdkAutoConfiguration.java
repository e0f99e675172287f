/*
 * Registers the SDK's beans with Spring and binds SdkProperties under the prefix data-hub.sdk. The
 * RestTemplate and ApiClient beans are created only when the application defines none of that
 * type, so ApiClient uses an application-supplied RestTemplate if there is one. The three service
 * beans are always created.
 */
package com.drarenor.sdk.config;

import com.drarenor.sdk.service.IamApiService;
import com.drarenor.sdk.service.ProjectApiService;
import com.drarenor.sdk.service.ProjectUserApiService;
import com.drarenor.sdk.service.impl.IamApiServiceImpl;
import com.drarenor.sdk.service.impl.ProjectApiServiceImpl;
import com.drarenor.sdk.service.impl.ProjectUserApiServiceImpl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * @description sdk自动配置类
 **/
@Configuration
@EnableConfigurationProperties(SdkProperties.class)
public class SdkAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public RestTemplate restTemplate(SdkProperties properties) {
        // Timeouts come from the properties in milliseconds, with defaults of 5000 for connect and
        // 10000 for read.
        SimpleClientHttpRequestFactory factory = new SimpleClientHttpRequestFactory();
        factory.setConnectTimeout(properties.getConnectTimeout());
        factory.setReadTimeout(properties.getReadTimeout());
        return new RestTemplate(factory);
    }

    @Bean
    @ConditionalOnMissingBean
    public ApiClient apiClient(RestTemplate restTemplate, SdkProperties properties) {
        // Receives whichever RestTemplate bean exists, either the one above or the application's.
        return new ApiClient(restTemplate, properties);
    }

    @Bean
    public ProjectApiService projectApiService(){
        return new ProjectApiServiceImpl();
    }

    @Bean
    public IamApiService iamApiService(){
        return new IamApiServiceImpl();
    }

    @Bean
    public ProjectUserApiService projectUserApiService(){
        return new ProjectUserApiServiceImpl();
    }

}
