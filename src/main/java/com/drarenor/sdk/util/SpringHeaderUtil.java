/*
 * Reads HTTP headers of the request bound to the current thread via Spring's RequestContextHolder,
 * either one header by name or all of them converted by HeaderUtils.
 */
package com.drarenor.sdk.util;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.HttpHeaders;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class SpringHeaderUtil {

    // 获取单个请求头-通过Spring组件获取
    public static String getHeader(String name)  {
        // currentRequestAttributes throws IllegalStateException when no request is bound, such as
        // on a background thread.
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        return request.getHeader(name);
    }

    public static HttpHeaders getHeader()  {
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        return HeaderUtils.getHeader(request);
    }



}
