/*
 * Callback contract for one request: start and finish hooks, success with the raw body text
 * (optionally with response headers), and failure with the exception.
 */
package com.dordadex.butterfly.http;

import okhttp3.Headers;

public interface CallBack {
    /**
     * 请求开始
     */
    void onStart();

    /**
     * 请求结束
     */
    void onFinish();

    /**
     * 成功(String)
     */
    void onSuccess(String result);


    /**
     * 成功(带响应头)
     */
    void onSuccess(String result, Headers headers);

    /**
     * 失败
     */
    void onFailure(Exception e);

}
