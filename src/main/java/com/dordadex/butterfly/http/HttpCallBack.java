/*
 * Base callback that decrypts an AES-encrypted response body, maps it with Gson to T and delivers
 * the object on the main thread; network failures become toast messages before onFailured runs.
 * Both onSuccess variants read T's class through clazzInfo, so subclasses must parameterize this
 * class directly. The headers variant also checks the result as a BaseBean. When success is false,
 * it sends the headers, the device IP from getIPAddress and the decrypted body to a
 * crash-reporting custom log before delivering the result. getIPAddress and intIP2StringIP are
 * static helpers that work without an instance.
 */
package com.dordadex.butterfly.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dordadex.butterfly.MainApplication;
import com.dordadex.butterfly.model.BaseBean;
import com.dordadex.butterfly.util.EncryptUtil;
import com.umeng.umcrash.UMCrash;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.ParameterizedType;
import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import okhttp3.Headers;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * http请求回调类
 */
public abstract class HttpCallBack<T> implements CallBack {

    Handler mHandler;
    private Context mContext;
    private Gson gson;
    private Class<?> cls;

    /**
     * The application context serves toasts and system-service lookups; the main-looper handler is
     * where every result and failure callback is posted.
     */
    public HttpCallBack(Context context) {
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
        // Decryption, class lookup and parsing run on the calling thread; if any of them throws,
        // only the parse-failure toast appears and neither onSuccessed nor onFailured is called.
        try {
            String decResult = EncryptUtil.decodeAES("YOUR_AES_KEY_16B", result);
            gson = new Gson();
            cls = clazzInfo(this); //获取T的 Class
            // objResult is final so the posted Runnable can capture it; it is handed over as
            // Object and the subclass casts it back to T.
            final Object objResult = gson.fromJson(decResult, cls);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccessed(objResult);
                }
            });
        } catch (Exception e) {
            Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String result, final Headers headers) {
        try {
            final String decResult = EncryptUtil.decodeAES("YOUR_AES_KEY_16B", result);
            Log.e("result=", "" + decResult);
            gson = new Gson();
            cls = clazzInfo(this); //获取T的 Class
            final Object objResult = gson.fromJson(decResult, cls);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The cast to BaseBean needs T to extend it; if it does not, or headers is
                    // null, the exception is only printed, and onSuccessed below still runs in
                    // every case.
                    try {
                        // 接口返回失败时上报请求头、IP和返回结果
                        if (!((BaseBean) objResult).success) {
                            StringBuffer buffer = new StringBuffer().append(headers.toString()).append("ip=")
                                    .append(getIPAddress(mContext)).append("--result=")
                                    .append(decResult);
                            // The log text is prefixed with MainApplication.appmobile and a dash
                            // and filed under the APIERROR type.
                            UMCrash.generateCustomLog(MainApplication.appmobile + "-" + buffer.toString(), "APIERROR");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onSuccessed(objResult);
                }
            });
        } catch (Exception e) {
            Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取当前网络的IP地址
     *
     * @param context
     * @return
     */
    public static String getIPAddress(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // Returns null when there is no connected active network, when its type is neither
            // mobile nor Wi-Fi, or when any lookup throws.
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    try {
                        // On mobile data, the first non-loopback IPv4 address in interface
                        // enumeration order is returned, whichever interface it belongs to.
                        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                        while (networkInterfaces.hasMoreElements()) {
                            Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                            while (inetAddresses.hasMoreElements()) {
                                InetAddress address = inetAddresses.nextElement();
                                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                    return address.getHostAddress();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    // On Wi-Fi, the address is the int the WifiManager reports for the current
                    // connection, converted to dotted form.
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    return intIP2StringIP(wifiManager.getConnectionInfo().getIpAddress());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将int型IP转换为字符串
     *
     * @param ip
     * @return
     */
    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    @Override
    public void onFailure(final Exception e) {
        // A null exception only posts onFailured. A non-null one is classified on the main thread
        // with the most specific types first, because SocketTimeoutException and
        // ConnectTimeoutException are InterruptedIOExceptions and all of them are IOExceptions.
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
                        // A cancelled request returns here, so neither the toast nor onFailured
                        // fires.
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
     * Reads T from the first type argument of the runtime class's generic superclass, e.g. new
     * HttpCallBack<Bean>(ctx){...} yields Bean; if the superclass is not parameterized, the cast
     * throws inside the onSuccess try blocks and the parse-failure toast shows.
     */
    public static <T> Class<?> clazzInfo(Object o) {
        return (Class<T>)
                ((ParameterizedType) o.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Called on the main thread with the parsed object, typed as Object.
     */
    public abstract void onSuccessed(Object object);

    public abstract void onFailured();
}
