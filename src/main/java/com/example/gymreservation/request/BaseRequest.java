/*
 * Base class for the app's server requests. A subclass supplies an endpoint path, a request body
 * and a parser. sendRequest joins the path to a base address, which the gym.server system property
 * can override, and passes the URL, the body and a callback to OkHttpUtil. The parsed reply is
 * then delivered to the listener on the main thread. Callers call setParams before sendRequest,
 * because getType and getRequestBody are read only once, at the moment sendRequest runs.
 */
package com.example.gymreservation.request;

import android.os.Handler;
import android.os.Looper;

import com.example.gymreservation.callback.OnResponseListening;
import com.example.gymreservation.util.OkHttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class BaseRequest {
    /**
     * 在主线程中刷新用户界面
     */
    private Handler handler=new Handler(Looper.getMainLooper());

    /**
     * 网络失败、非2xx或读不出的答复按这个失败结果交给回调
     */
    private static final String FAILED = "{\"code\":-1,\"message\":\"网络好像出现了问题\"}";

    /**
     * 设置请求参数
     */
    public abstract BaseRequest setParams(Object... params);

    /**发送请求
     * @param onResponseListening 接收解析后结果的回调
     */
    public void sendRequest(final OnResponseListening onResponseListening){
          //调用OkHttpUtil发送请求
          //系统属性gym.server可把服务器地址指向本机
          OkHttpUtil.sendRequest(System.getProperty("gym.server", "http://203.0.113.1:8011/")+getType(), getRequestBody(),new Callback() {
              // Runs off the main thread. A transport error is logged, and the listener receives
              // the subclass's parse of the FAILED text instead of a server reply.
              @Override
              public void onFailure(Call call, IOException e) {
                  e.printStackTrace();
                  handler.post(new Runnable() {
                      @Override
                      public void run() {
                          onResponseListening.onResponse(onResponseParse(FAILED));
                      }
                  });
              }

              @Override
              public void onResponse(Call call, Response response) throws IOException {
                  // The body is read here, before posting, so the blocking read stays off the main
                  // thread.
                  final String parse = response.body().string();
                  handler.post(new Runnable() {
                      @Override
                      public void run() {
                          Object result = null;
                          try {
                              // A non-2xx status gives null without parsing. A RuntimeException
                              // from parsing, such as Gson's JsonSyntaxException, is logged and
                              // also leaves null.
                              result = response.isSuccessful() ? onResponseParse(parse) : null;
                          } catch (RuntimeException e) {
                              e.printStackTrace();
                          }
                          // Any null result is swapped for the parsed FAILED text, including the
                          // null Gson returns for an empty body. For example, a 500 reply reaches
                          // the listener as the FAILED object.
                          onResponseListening.onResponse(result != null ? result : onResponseParse(FAILED));
                      }
                  });
              }
          });

    }

    /**
     * 设置请求类型，子类具体实现
     * 发送请求的时候我们需要知道这次请求的类别
     */
    public abstract String getType();

    /**
     * 获取请求体中请求参数。子类实现具体的请求参数设置
     */
    public abstract String getRequestBody();

    /**
     * 解析返回的数据，子类实现具体的解析，因为不同请求返回的信息是不一样的
     */
    public abstract Object onResponseParse(String parse);

}
