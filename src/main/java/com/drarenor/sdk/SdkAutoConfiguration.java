/*
 * Binds SdkProperties and registers a RestTemplate and an ApiClient, each only when the context
 * lacks a bean of that type; the ApiClient receives whichever RestTemplate the context holds.
 */
package com.drarenor.sdk;

import com.drarenor.sdk.config.ApiClient;
import com.drarenor.sdk.config.SdkProperties;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@Configuration
@EnableConfigurationProperties(SdkProperties.class)
public class SdkAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public RestTemplate restTemplate(SdkProperties properties){
        // Builds the template through a same-named class in the config package, instantiated here
        // with new on each call rather than injected.
        return new com.drarenor.sdk.config.SdkAutoConfiguration().restTemplate(properties);
    }

    @Bean
    @ConditionalOnMissingBean
    public ApiClient apiClient(RestTemplate restTemplate, SdkProperties properties){
        // The RestTemplate may be one the application defined itself, since the bean above backs
        // off when one exists.
        return new ApiClient(restTemplate, properties);
    }
}
