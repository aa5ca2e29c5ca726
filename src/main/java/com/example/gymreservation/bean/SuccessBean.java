/*
 * Shared base of the response beans; callers test getCode() == 200 before reading data and show
 * getMessage() otherwise.
 */
package com.example.gymreservation.bean;

/**
 * 请求的返回结果：code为200表示成功，否则message说明原因；各请求的返回在此之上带data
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
