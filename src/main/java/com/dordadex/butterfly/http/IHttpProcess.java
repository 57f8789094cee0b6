package com.dordadex.butterfly.http;

import java.io.File;
import java.util.Map;

/**
 * 网络请求方法接口，Get、Post、Download...
 */
public interface IHttpProcess {
    /**
     * get
     *
     * @param url
     * @param params
     * @param tag
     * @param headerParams
     * @param callBack
     */
    void get(String url, Map<String, Object> params, Object tag, Map<String, String> headerParams, CallBack callBack);

    /**
     * post 带参数
     *
     * @param url
     * @param params
     * @param tag
     * @param headerParams
     * @param callBack
     */
    void post(String url, Map<String, Object> params, Object tag, Map<String, String> headerParams, CallBack callBack);

    /**
     * post 带json参数
     *
     * @param url
     * @param jsonParam
     * @param tag
     * @param headerParams
     * @param callBack
     */
    void post(String url, String jsonParam, Object tag, Map<String, String> headerParams, CallBack callBack);

    /**
     * 上传文件
     *
     * @param url
     * @param params
     * @param tag
     * @param headerParams
     * @param callBack
     * @param files
     */
    void uploadFile(String url, Map<String, Object> params, Object tag, Map<String, String> headerParams, CallBack callBack, File... files);

    /**
     * 下载文件
     *
     * @param url
     * @param savePath
     * @param fileName
     * @param tag
     * @param headerParams
     * @param listener
     */
    void downloadFile(String url, String savePath, String fileName, Object tag, Map<String, String> headerParams, DownloadListener listener);
}
