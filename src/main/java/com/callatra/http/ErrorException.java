/*
 * Checked exception carrying only a message, for HTTP request errors.
 */
package com.callatra.http;

/**
 * http请求错误
 */
public class ErrorException extends Exception {
    public ErrorException(String msg) {
        super(msg);
    }
}
