/*
 * Unchecked exception the SDK raises for business failures, with an optional underlying cause.
 */
package com.drarenor.sdk.exception;

/**
 * @description sdk业务异常
 */
public class BusinessException extends RuntimeException {

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(String message, Throwable cause) {
        super(message, cause);
    }
}
