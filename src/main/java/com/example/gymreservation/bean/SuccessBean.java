package com.example.gymreservation.bean;

/**
 * 只关心结果的请求的返回
 */
public class SuccessBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
