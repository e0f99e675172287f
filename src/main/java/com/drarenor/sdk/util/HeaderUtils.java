/*
 * Copies every header of a servlet request into a Spring HttpHeaders object, keeping each value of
 * a repeated header.
 */
package com.drarenor.sdk.util;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Collections;

import org.springframework.http.HttpHeaders;

public class HeaderUtils {

    // 获取请求的全部请求头（多值头保留全部值）
    public static HttpHeaders getHeader(HttpServletRequest request) {
        HttpHeaders headers = new HttpHeaders();
        for (String name : Collections.list(request.getHeaderNames())) {
            // Collections.list turns the servlet Enumerations into the lists that
            // HttpHeaders.addAll accepts.
            headers.addAll(name, Collections.list(request.getHeaders(name)));
        }
        return headers;
    }
}
