/*
 * Receives a request's parsed result as an Object; callers cast it to the bean they expect.
 */
package com.example.gymreservation.callback;

/**
 * 接收请求解析后结果的回调
 */
public interface OnResponseListening {
    void onResponse(Object response);
}
