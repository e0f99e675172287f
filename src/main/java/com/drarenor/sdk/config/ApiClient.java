/*
 * Sends GET and POST requests through a RestTemplate and returns the response body as a string.
 * Each public call goes through executeWithRetry, which repeats executeRequest until it succeeds
 * or retries run out, doubling the pause between tries. executeRequest merges the default headers
 * with per-call headers, reads the body as bytes, unzips it when Content-Encoding says gzip, and
 * decodes it with the Content-Type charset. The retryable codes and default headers are built once
 * in the constructor and only read afterwards.
 */
package com.drarenor.sdk.config;

import com.drarenor.sdk.exception.BusinessException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

/**
 * @description http请求
 **/
@Slf4j
public class ApiClient {

    private final RestTemplate restTemplate;
    private final SdkProperties properties;
    private final Set<Integer> retryableStatusCodes = new HashSet<>();
    private final HttpHeaders defaultHeaders = new HttpHeaders();

    public ApiClient(RestTemplate restTemplate, SdkProperties properties) {
        this.restTemplate = restTemplate;
        this.properties = properties;
        // Both init steps read properties, so the fields must be assigned first.
        initRetryableStatusCodes();
        initDefaultHeaders();
    }

    private void initRetryableStatusCodes() {
        // Trims and parses each comma-separated entry, so "500, 502" gives {500, 502}; an empty or
        // non-numeric entry makes parseInt throw and construction fails.
        Arrays.stream(properties.getRetryableStatusCodes().split(","))
                .map(String::trim)
                .map(Integer::parseInt)
                .forEach(retryableStatusCodes::add);
    }

    private void initDefaultHeaders() {
        // 1. 设置 Content-Type 为 JSON
        defaultHeaders.setContentType(MediaType.APPLICATION_JSON);
        // 2. 添加 SDK 版本标识
        defaultHeaders.set("X-SDK-Version", "1.0.0");
        // 3. 设置默认 User-Agent
        defaultHeaders.set(HttpHeaders.USER_AGENT, "CustomSDK/1.0");  // 标识自定义SDK
    }

    public String get(String endpoint) {
        return get(endpoint, null);
    }

    public String get(String endpoint, HttpHeaders customHeaders) {
        return executeWithRetry(endpoint, HttpMethod.GET, null, customHeaders);
    }

    public String post(String endpoint, Object body) {
        return post(endpoint, body, null);
    }

    public String post(String endpoint, Object body, HttpHeaders customHeaders) {
        return executeWithRetry(endpoint, HttpMethod.POST, body, customHeaders);
    }

    private String executeWithRetry(
            String endpoint,
            HttpMethod method,
            Object body,
            HttpHeaders customHeaders
    ) {
        int attempt = 0;
        Exception lastException = null;

        // With maxRetries 3, attempts 0 to 3 run, so there are up to four requests.
        while (attempt <= properties.getMaxRetries()) {
            try {
                return executeRequest(endpoint, method, body, customHeaders);
            } catch (HttpStatusCodeException e) {
                log.error("http请求异常: ", e.getMessage(), e);
                lastException = e;
                // An HTTP error whose status is not retryable ends the loop at once.
                if (!shouldRetry(e.getStatusCode().value())) {
                    break;
                }
            } catch (Exception e) {
                // Any other failure, such as a timeout, a gzip error or a BusinessException from
                // executeRequest, is retried while attempts remain.
                log.error("http请求异常: ", e.getMessage(), e);
                lastException = e;
            }

            // There is no pause after the last attempt, so with retryDelay 1000 the waits are
            // 1000, 2000 and 4000 ms.
            if (attempt < properties.getMaxRetries()) {
                waitBeforeRetry(attempt);
            }
            attempt++;
        }

        // The last caught exception is kept as the cause.
        throw new BusinessException(
                "API request failed after " + attempt + " attempts",
                lastException
        );
    }

    private String executeRequest(
            String url,
            HttpMethod method,
            Object body,
            HttpHeaders customHeaders
    ) {
        if (!StringUtils.hasText(url)) {
            throw new BusinessException("api url is null");
        }
        HttpHeaders combinedHeaders = combineHeaders(customHeaders);

        HttpEntity<?> entity = body != null ?
                new HttpEntity<>(body, combinedHeaders) :
                new HttpEntity<>(combinedHeaders);
        log.info("请求地址：[{}], 请求体：[{}], 请求头：[{}]", url, body != null ? body.toString() : "null", combinedHeaders);
        // 统一以byte[]接收响应（兼容文本和二进制数据）
        ResponseEntity<byte[]> response = restTemplate.exchange(url, method, entity, byte[].class);

        // With RestTemplate's default error handler, 4xx and 5xx already throw
        // HttpStatusCodeException, so this check mainly catches other non-2xx codes.
        if (!response.getStatusCode().is2xxSuccessful()) {
            throw new BusinessException("API returned non-2xx status: " + response.getStatusCode());
        }

        // 处理响应体（包括Gzip解压）
        byte[] responseBody = Optional.ofNullable(response.getBody()).orElse(new byte[0]);
        HttpHeaders headers = response.getHeaders();

        // 如果是Gzip压缩内容，解压为原始字节
        if (isGzipCompressed(headers)) {
            try {
                responseBody = decompressGzip(responseBody);
            } catch (IOException e) {
                throw new RuntimeException("GZIP解压失败", e);
            }
        }

        // 转换为字符串（处理编码）
        Charset charset = getResponseCharset(headers);
        String result = new String(responseBody, charset);
        log.info("请求地址：[{}], 返回的数据：[{}]", url, result);
        return result;
    }

    /**
     * 判断响应是否为Gzip压缩
     */
    private boolean isGzipCompressed(HttpHeaders headers) {
        String contentEncoding = headers.getFirst(HttpHeaders.CONTENT_ENCODING);
        // Case-insensitive substring match, so "GZIP" or "x-gzip" also triggers decompression.
        return contentEncoding != null && contentEncoding.toLowerCase().contains("gzip");
    }

    /**
     * Gzip解压
     */
    private byte[] decompressGzip(byte[] compressedData) throws IOException {
        try (ByteArrayInputStream bis = new ByteArrayInputStream(compressedData);
             GZIPInputStream gis = new GZIPInputStream(bis);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream, which stops the copy.
            while ((len = gis.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        }
    }

    /**
     * 获取响应编码（从Content-Type中提取，默认UTF-8）
     */
    private Charset getResponseCharset(HttpHeaders headers) {
        // "text/plain;charset=GBK" decodes as GBK; a missing header or charset falls back to
        // UTF-8.
        return Optional.ofNullable(headers.getContentType())
                .map(MediaType::getCharset)
                .orElse(StandardCharsets.UTF_8);
    }


    private HttpHeaders combineHeaders(HttpHeaders customHeaders) {
        // A fresh object per request leaves defaultHeaders untouched.
        HttpHeaders combined = new HttpHeaders();
        combined.addAll(defaultHeaders);

        // A custom header replaces all default values of the same name, so a custom User-Agent
        // drops the SDK one.
        if (customHeaders != null) {
            // 复制自定义头（会覆盖默认头中的同名字段）
            customHeaders.forEach((headerName, headerValues) -> {
                // 先清除默认头中的同名字段（如果存在）
                combined.remove(headerName);
                // 添加自定义头的所有值（支持多值头部）
                headerValues.forEach(value -> combined.add(headerName, value));
            });
        }

        return combined;
    }

    private boolean shouldRetry(int statusCode) {
        return retryableStatusCodes.contains(statusCode);
    }

    private void waitBeforeRetry(int attempt) {
        try {
            // For example, 1000 * 2^2 gives 4000 ms on attempt 2.
            long delay = (long) (properties.getRetryDelay() * Math.pow(2, attempt));
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; this runs outside the loop's try, so it ends all
            // retries.
            Thread.currentThread().interrupt();
            throw new BusinessException("Retry wait interrupted", e);
        }
    }
}
