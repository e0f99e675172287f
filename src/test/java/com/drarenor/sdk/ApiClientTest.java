/*
 * Tests ApiClient against a mock server bound to the auto-configured RestTemplate. The cases cover
 * a retry on one failure status but not on another, empty success bodies, gzip bodies decoded in
 * the Content-Type charset, and per-call headers that override the defaults. Each case runs in a
 * fresh application context, so mock expectations never carry over between cases.
 */
package com.drarenor.sdk;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.drarenor.sdk.config.ApiClient;
import com.drarenor.sdk.config.SdkAutoConfiguration;
import com.drarenor.sdk.exception.BusinessException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

class ApiClientTest {

    private static final String URL = "http://ds.test/x";

    /**
     * Starts a context from SdkAutoConfiguration alone, binds a mock server to its RestTemplate
     * and runs the case; verify() then fails if any expected request was not made. A retry delay
     * of 1 keeps the retry case short.
     */
    private void withClient(BiConsumer<MockRestServiceServer, ApiClient> test) {
        new ApplicationContextRunner().withConfiguration(AutoConfigurations.of(SdkAutoConfiguration.class))
                .withPropertyValues("data-hub.sdk.retry-delay=1").run(context -> {
                    MockRestServiceServer server = MockRestServiceServer.bindTo(context.getBean(RestTemplate.class)).build();
                    test.accept(server, context.getBean(ApiClient.class));
                    server.verify();
                });
    }

    @Test
    void retriesARetryableStatusButNotAnotherOne() {
        withClient((server, client) -> {
            // A 503 followed by a 200 means get() must send a second request and return the body
            // of that second reply.
            server.expect(requestTo(URL)).andRespond(withStatus(HttpStatus.SERVICE_UNAVAILABLE));
            server.expect(requestTo(URL)).andRespond(withSuccess("ok", MediaType.TEXT_PLAIN));
            assertThat(client.get(URL)).isEqualTo("ok");
        });
        withClient((server, client) -> {
            // Only one expectation is registered, so a retry of the 404 would reach the mock
            // server as an unexpected request; the failure must surface as BusinessException.
            server.expect(requestTo(URL)).andRespond(withStatus(HttpStatus.NOT_FOUND));
            assertThatThrownBy(() -> client.post(URL, "{}")).isInstanceOf(BusinessException.class);
        });
    }

    @Test
    void anEmptySuccessBodyGivesAnEmptyStringWithoutRetry() {
        withClient((server, client) -> {
            // withSuccess() gives no body, and the single expectation also proves the empty reply
            // is not retried.
            server.expect(requestTo(URL)).andRespond(withSuccess());
            assertThat(client.get(URL)).isEmpty();
        });
    }

    @Test
    void decodesGzipInTheCharsetOfContentType() throws Exception {
        // The body is GBK bytes compressed with gzip, so the client must both inflate it and
        // decode it with the charset named in Content-Type to get the text back.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write("项目列表".getBytes(Charset.forName("GBK")));
        }
        HttpHeaders headers = new HttpHeaders();
        headers.set(HttpHeaders.CONTENT_ENCODING, "gzip");
        withClient((server, client) -> {
            server.expect(requestTo(URL)).andRespond(withSuccess(bytes.toByteArray(),
                    MediaType.parseMediaType("text/plain;charset=GBK")).headers(headers));
            assertThat(client.get(URL)).isEqualTo("项目列表");
        });
    }

    @Test
    void customHeaderReplacesTheDefaultOfTheSameName() {
        HttpHeaders custom = new HttpHeaders();
        custom.set("User-Agent", "App/2");
        withClient((server, client) -> {
            server.expect(requestTo(URL)).andExpect(request -> {
                // Exactly one User-Agent value shows that the custom header replaced the default
                // rather than being added beside it, while the default version header still goes
                // out.
                assertThat(request.getHeaders().get("User-Agent")).isEqualTo(List.of("App/2"));
                assertThat(request.getHeaders().getFirst("X-SDK-Version")).isEqualTo("1.0.0");
            }).andRespond(withSuccess("ok", MediaType.TEXT_PLAIN));
            assertThat(client.get(URL, custom)).isEqualTo("ok");
        });
    }
}
