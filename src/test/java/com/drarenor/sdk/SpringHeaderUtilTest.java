/*
 * Checks that SpringHeaderUtil reads headers from the request bound to the current thread, both a
 * single named value and every header with its repeated values in order.
 */
package com.drarenor.sdk;

import static org.assertj.core.api.Assertions.assertThat;

import com.drarenor.sdk.util.SpringHeaderUtil;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class SpringHeaderUtilTest {

    @AfterEach
    void reset() {
        // Unbinds the request from the thread so it cannot leak into later tests that run on the
        // same thread.
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void readsOneAndAllHeadersOfTheBoundRequest() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("token", "t1");
        request.addHeader("Accept-Language", "zh");
        request.addHeader("Accept-Language", "en");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));

        assertThat(SpringHeaderUtil.getHeader("token")).isEqualTo("t1");
        assertThat(SpringHeaderUtil.getHeader().get("Accept-Language")).containsExactly("zh", "en");
    }
}
