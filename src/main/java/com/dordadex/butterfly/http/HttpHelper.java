/*
 * Fluent request builder over one shared IHttpProcess: settings are chained onto the singleton,
 * then get, paramPost, jsonPost, uploadFile or downloadFile passes them to request, which
 * dispatches by type. init must supply the IHttpProcess before any request. All settings except
 * jsonParams and mRequestType are static fields shared by every caller. getInstance resets only
 * the URL, params, tag and files, so headers, download settings and the JSON body carry over from
 * earlier requests. A null callback is replaced by a no-op one.
 */
package com.dordadex.butterfly.http;

import com.dordadex.butterfly.util.EncryptUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局设置请求URL，Tag
 * 可单独设置Tag或者Json、map参数
 *
 * HttpHelper请求类
 */
public class HttpHelper {
    //当前网络请求
    private int mRequestType = 1;
    //http请求
    private static IHttpProcess mIhttpProcess;
    //url请求地址
    private static String mUrl = baseUrl();
    //请求参数map
    private static Map<String, Object> mParams;
    //上传文件数组
    private static File[] mFiles;
    //文件保存地址
    private static String savePath;
    //文件名
    private static String fileName;
    //下载文件监听
    private static DownloadListener downloadListener;
    //请求Tag
    private static Object tag;
    /**
     * JSON body for jsonPost; set only by addJsonParam and never cleared by getInstance.
     */
    private String jsonParams = "";
    private static HttpHelper instance;
    private static Map<String, String> headerParams;


    //请求方式
    public static final int REQUEST_GET = 1;
    public static final int REQUEST_POST_PARAMS = 2;
    public static final int REQUEST_POST_JSON = 3;
    public static final int REQUEST_POST_FILE = 4;
    public static final int REQUEST_DOWNLOAD_FILE = 5;

    /**
     * The first call creates the instance without a reset, since the static fields already hold
     * their initial values; every later call resets the shared request fields under the class lock
     * and returns the same instance.
     */
    public static HttpHelper getInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();

                }
            }
        } else {
            //每次获取实例时重置当前参数
            synchronized (HttpHelper.class) {
                initParams();
            }
        }
        return instance;
    }

    /**
     * 重置请求参数
     * 默认Url
     */
    private static void initParams() {
        mUrl = baseUrl();
        mParams = null;
        tag = null;
        mFiles = null;
    }

    /**
     * 默认Url: 系统属性 "butterfly.api"，未设置时为 https://api.app-server.example/
     * (类加载时及每次重置参数时读取，运行或测试时可指向本机的接口服务)
     */
    private static String baseUrl() {
        return System.getProperty("butterfly.api", "https://api.app-server.example/");
    }

    /**
     * 初始化HttpProcess
     *
     * @param httpProcess
     */
    public static void init(IHttpProcess httpProcess) {
        mIhttpProcess = httpProcess;
    }

    /**
     * 设置url
     *
     * @param url
     * @return
     */
    public HttpHelper url(String url) {
        // Replaces the whole URL including the default base, as needed for the absolute constants
        // in HttpUrl.
        mUrl = url;
        return this;
    }

    /**
     * 追加url
     *
     * @param url
     * @return
     */
    public HttpHelper appendUrl(String url) {
        // Plain string concatenation onto the current URL: after getInstance it joins the base and
        // a relative path such as HttpUrl.APP_LOGIN, and two calls without a reset append both
        // paths.
        mUrl += url;
        return this;
    }

    /**
     * 设置tag
     *
     * @param tag
     * @return
     */
    public HttpHelper tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 增加Json参数
     *
     * @param jsonParams
     * @return
     */
    public HttpHelper addJsonParam(String jsonParams) {

        try {
            // The JSON text is AES-encrypted and wrapped as the single field encryptData; if
            // building the wrapper throws JSONException, jsonParams keeps its previous value.
            String encodeJsonStr = EncryptUtil.encodeAES(jsonParams);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("encryptData", encodeJsonStr);
            this.jsonParams = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * 设置Get参数Map
     *
     * @param mParams
     * @return
     */
    public HttpHelper addGetParam(Map<String, Object> mParams) {
        // Shares the field with addPostParam, so whichever is called last wins; get, paramPost and
        // uploadFile all read it.
        this.mParams = mParams;
        return this;
    }

    /**
     * 设置Post参数Map
     *
     * @param mParams
     * @return
     */
    public HttpHelper addPostParam(Map<String, Object> mParams) {
        this.mParams = mParams;
        return this;
    }

    /**
     * 下载文件时，设置文件保存路径
     *
     * @param savePath
     * @return
     */
    public HttpHelper addSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /**
     * 下载文件时，设置文件名
     *
     * @param fileName
     * @return
     */
    public HttpHelper addFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * 下载文件时，设置监听
     *
     * @param downloadListener
     * @return
     */
    public HttpHelper addDownLoadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    /**
     * 设置带token的Post参数Map
     *
     * @param mParams
     * @param token
     * @return
     */
    public HttpHelper addTokenParam(Map<String, Object> mParams, String token) {
        // A null map is replaced by a new HashMap; a supplied map is changed in place, so the
        // caller's own map gains the token entry.
        if(mParams == null) {
            mParams = new HashMap<String, Object>();
        }
        mParams.put("token", token);
        addPostParam(mParams);
        return this;
    }

    /**
     * 带token的post 请求
     * @param callBack
     */
    public void tokenPost(CallBack callBack){
        // Identical to paramPost; the token travels only as the map entry set by addTokenParam.
        paramPost(callBack);
    }

    /**
     * 设置请求头参数
     * @param headerParams
     * @return
     */
    public HttpHelper addHeader(Map<String ,String> headerParams){
        this.headerParams = headerParams;
        return this;
    }

    /**
     * 上传文件
     *
     * @param files
     * @return
     */
    public HttpHelper addFiles(File[] files) {
        this.mFiles = files;
        return this;
    }

    /**
     * get 请求
     *
     * @param callBack
     */
    public void get(CallBack callBack) {
        mRequestType = REQUEST_GET;
        request(mRequestType, callBack);
    }

    /**
     * 带参post 请求
     *
     * @param callBack
     */
    public void paramPost(CallBack callBack) {
        mRequestType = REQUEST_POST_PARAMS;
        request(mRequestType, callBack);
    }

    /**
     * 带json参数post 请求
     *
     * @param callBack
     */
    public void jsonPost(CallBack callBack) {
        mRequestType = REQUEST_POST_JSON;
        request(mRequestType, callBack);
    }

    /**
     * 带文件参数的post 请求
     *
     * @param callBack
     */
    public void uploadFile(CallBack callBack) {
        mRequestType = REQUEST_POST_FILE;
        request(mRequestType, callBack);
    }

    /**
     * 文件下载
     *
     */
    public void downloadFile() {
        mRequestType = REQUEST_DOWNLOAD_FILE;
        // No callback is passed, so request substitutes the no-op default; download results reach
        // only the listener set by addDownLoadListener.
        request(mRequestType, null);
    }

    /**
     * 网络请求
     *
     * @param httpType
     * @param callBack
     */
    public void request(int httpType, CallBack callBack) {

        // mIhttpProcess is used without a null check, so init must have run first; an httpType
        // outside the five constants does nothing.
        CallBack myCallBack;
        if(callBack == null){
            myCallBack = defaultCallback;
        }else {
            myCallBack = callBack;
        }
        switch (httpType) {
            case REQUEST_GET:
                mIhttpProcess.get(mUrl, mParams, tag, headerParams, myCallBack);
                break;
            case REQUEST_POST_PARAMS:
                mIhttpProcess.post(mUrl, mParams, tag, headerParams, myCallBack);
                break;
            case REQUEST_POST_JSON:
                // Uses the IHttpProcess overload that takes the encrypted JSON string instead of
                // the params map.
                mIhttpProcess.post(mUrl, jsonParams, tag, headerParams, myCallBack);
                break;
            case REQUEST_POST_FILE:
                mIhttpProcess.uploadFile(mUrl, mParams, tag, headerParams, myCallBack, mFiles);
                break;
            case REQUEST_DOWNLOAD_FILE:
                mIhttpProcess.downloadFile(mUrl, savePath, fileName, tag, headerParams, downloadListener);
            default:
                break;
        }
    }

    /**
     * No-op callback used for requests made without one, so request never hands IHttpProcess a
     * null CallBack.
     */
    private CallBack defaultCallback = new CallBack() {
        @Override
        public void onSuccess(String result) {

        }

        @Override
        public void onSuccess(String result, Headers headers) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(Exception e) {

        }

        @Override
        public void onFinish() {

        }
    };
}
