/*
 * Boots SdkSelfTestApplication without a web server and checks what it prints about the resolved
 * ds domain, and that its RestTemplate takes the timeout properties.
 */
package com.drarenor.sdk;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.client.RestTemplate;

@ExtendWith(OutputCaptureExtension.class)
class SdkSelfTestApplicationTest {

    /**
     * Runs the application with the given diy domain and closes it at once, leaving only its
     * startup output to inspect.
     */
    private void start(String domain) {
        SpringApplication.run(SdkSelfTestApplication.class, "--spring.main.web-application-type=none",
                "--data-hub.sdk.diy-ds-domain=" + domain).close();
    }

    @Test
    void printsWhetherTheResolvedDomainIsTheExpectedOne(CapturedOutput output) {
        start("http://test.host:8888");
        // CapturedOutput keeps everything printed during the test; the success lines must appear
        // on standard out, and a different host must later produce the failure line on standard
        // error.
        assertThat(output.getOut()).contains("配置的 dsDomainName: http://test.host:8888", "配置获取成功!");
        start("http://other.host:8888");
        assertThat(output.getErr()).contains("配置获取失败!");
    }

    @Test
    void itsRestTemplateTakesTheTimeoutSettings() {
        try (ConfigurableApplicationContext context = SpringApplication.run(SdkSelfTestApplication.class,
                "--spring.main.web-application-type=none", "--data-hub.sdk.connect-timeout=1200",
                "--data-hub.sdk.read-timeout=3400")) {
            Object factory = context.getBean(RestTemplate.class).getRequestFactory();
            assertThat(ReflectionTestUtils.getField(factory, "connectTimeout")).isEqualTo(1200);
            assertThat(ReflectionTestUtils.getField(factory, "readTimeout")).isEqualTo(3400);
        }
    }
}
