/*
 * Base callback that turns a response body holding a JSON array into a list of T and delivers it,
 * or a failure, on the main thread. onSuccess(String) screens the text, reads T's class from the
 * subclass's generic superclass and hands off to parserJsonArray. parserJsonArray converts each
 * element and posts the list to onSuccessed. onFailure maps network exceptions to a toast before
 * onFailured runs, while a null exception reports failure with no toast. Subclasses must fix T in
 * their own declaration, because the element class is read by reflection.
 */
package com.dordadex.butterfly.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.ParameterizedType;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class HttpArrayCallBack<T> implements CallBack {

    Handler mHandler;
    private Context mContext;
    private Gson gson;
    private Class<?> cls;
    private boolean isArray=false;

    /**
     * The application context is kept for toasts, and the handler is bound to the main looper so
     * every onSuccessed and onFailured call is posted to the UI thread.
     */
    public HttpArrayCallBack(Context context) {
        mContext = context.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }


    @Override
    public void onSuccess(String result) {
        // Empty or null bodies, and bodies with no '[' at all, report failure without a toast.
        if (TextUtils.isEmpty(result)) {
            onFailure(null);
            return;
        }
        if (!result.contains("[")) {
            onFailure(null);
            return;
        }
        gson = new Gson();
        cls = clazzInfo(this); //获取T的 Class

        parserJsonArray(result);
    }

    /**
     * Each array element is converted to T on its own with Gson. The whole list is then posted to
     * the main thread as a single object. Parse errors are printed and then report failure
     * without a toast.
     */
    public void parserJsonArray(String result){
        try {

            List<Object> list = new ArrayList<>();

            JsonParser parser=new JsonParser();

            JsonElement el= parser.parse(result);

            JsonArray array=null;

            if(el.isJsonArray()){
                 array=el.getAsJsonArray();
            }

            // When the root is not an array, array stays null and this loop throws, which the
            // catch turns into a failure with no toast; an empty array yields an empty list.
            for(JsonElement element: array){
                // Gson converts each element to the class read from T, so for
                // HttpArrayCallBack<Item> the list holds Item objects, passed on as Object.
                Object ee= gson.fromJson(element, cls);
                list.add(ee);
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccessed(list);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            onFailure(null);
        }
    }

    @Override
    public void onSuccess(String result, Headers headers) {

    }

    @Override
    public void onFailure(final Exception e) {
        if (e != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String errorMsg = "请求异常";
                    if (e instanceof ConnectException)
                        errorMsg = "无法和服务器建立连接";
                    else if (e instanceof ConnectTimeoutException)
                        errorMsg = "与服务器建立连接超时";
                    else if (e instanceof SocketTimeoutException)
                        errorMsg = "服务器读取数据超时";
                    else if (e instanceof UnknownHostException)
                        errorMsg = "网络异常";
                    else if (e instanceof InterruptedIOException)
                        errorMsg = "网络连接失败";
                        /**
                         * 请求被取消时 IOException 的信息为 Canceled，此时不提示
                         * */
                    else if (e instanceof IOException) {
                        // Returning here skips onFailured as well as the toast, so the subclass
                        // hears nothing about a cancelled request.
                        if ("Canceled".equals(e.getLocalizedMessage())) return;
                        else errorMsg = "网络连接中断";
                    }
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    onFailured();
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFailured();
                }
            });
        }
    }

    /**
     * Reads the first actual type argument of the runtime class's generic superclass: an anonymous
     * new HttpArrayCallBack<Item>(ctx){...} yields Item, while a class whose direct superclass is
     * not parameterized fails the ParameterizedType cast.
     */
    public static <T> Class<?> clazzInfo(Object o) {
        return (Class<T>)
                ((ParameterizedType) o.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Receives a List of the parsed elements, typed as Object, on the main thread.
     */
    public abstract void onSuccessed(Object object);

    public abstract void onFailured();
}
