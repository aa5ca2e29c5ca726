/*
 * Sends JSON bodies by POST through one shared OkHttpClient and returns at once, while the call
 * runs asynchronously.
 */
package com.example.gymreservation.util;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 以POST方式发送JSON请求，结果交给callback
     */
    public static void sendRequest(String url, String json, Callback callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        // enqueue runs the call on OkHttp's own threads, so the callback is not invoked on the
        // main thread.
        client.newCall(request).enqueue(callback);
    }
}
