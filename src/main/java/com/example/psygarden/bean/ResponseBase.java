/*
 * Shared result part of responses: any code other than exactly "1", including a missing (null)
 * code, counts as an error.
 */
package com.example.psygarden.bean;

/**
 * 圈子接口返回的公共部分：code 为 "1" 表示成功，message 为提示语
 */
public class ResponseBase {
    private String code;
    private String message;

    public boolean isError() {
        return !"1".equals(code);
    }

    public String getMessage() {
        return message;
    }
}
