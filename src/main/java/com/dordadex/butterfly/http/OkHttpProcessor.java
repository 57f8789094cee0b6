/*
 * Sends HTTP requests through one shared OkHttpClient. It supports a query-string GET, a form
 * POST, a JSON POST, a multipart upload and a streamed download to external storage. Each request
 * method calls onStart on the caller's thread, builds the request with newRequest and passes it to
 * enqueue, whose callbacks run on OkHttp's background threads. Build errors, transport errors and
 * non-2xx statuses all end in fail. Every CallBack therefore gets exactly one onSuccess or
 * onFailure, followed by onFinish. Downloads report instead through a DownloadListener, which has
 * no start or finish events.
 */
package com.dordadex.butterfly.http;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * IHttpProcess的OkHttp实现，所有请求异步执行(enqueue)。
 * 回调顺序: onStart，然后onSuccess或onFailure，最后onFinish；非2xx响应以IOException走onFailure。
 */
public class OkHttpProcessor implements IHttpProcess {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static final MediaType STREAM = MediaType.get("application/octet-stream");

    /**
     * Shared by every call so OkHttp can reuse its connection pool and dispatcher threads.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    @Override
    public void get(String url, Map<String, Object> params, Object tag, Map<String, String> headerParams, CallBack callBack) {
        callBack.onStart();
        try {
            // 参数拼接到url
            okhttp3.HttpUrl.Builder urlBuilder = okhttp3.HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // addQueryParameter encodes each key and value. String.valueOf sends a null
                    // value as the text "null".
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            Request request = newRequest(urlBuilder.build().toString(), tag, headerParams).get().build();
            enqueue(request, callBack, false);
        } catch (RuntimeException e) {
            // A malformed url makes HttpUrl.get throw IllegalArgumentException; it ends up here
            // and is reported like a network failure.
            fail(callBack, e);
        }
    }

    @Override
    public void post(String url, Map<String, Object> params, Object tag, Map<String, String> headerParams, CallBack callBack) {
        callBack.onStart();
        try {
            // 表单参数
            FormBody.Builder body = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Values go through String.valueOf as in get, so a null value is sent as
                    // "null".
                    body.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            Request request = newRequest(url, tag, headerParams).post(body.build()).build();
            enqueue(request, callBack, false);
        } catch (RuntimeException e) {
            fail(callBack, e);
        }
    }

    @Override
    public void post(String url, String jsonParam, Object tag, Map<String, String> headerParams, CallBack callBack) {
        callBack.onStart();
        try {
            // json参数，结果带响应头回调
            RequestBody body = RequestBody.create(jsonParam, JSON);
            // RequestBody.create encodes the string with the charset of the JSON media type,
            // UTF-8.
            Request request = newRequest(url, tag, headerParams).post(body).build();
            enqueue(request, callBack, true);
        } catch (RuntimeException e) {
            fail(callBack, e);
        }
    }

    @Override
    public void uploadFile(String url, Map<String, Object> params, Object tag, Map<String, String> headerParams, CallBack callBack, File... files) {
        callBack.onStart();
        try {
            // multipart: 参数 + 文件
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            if (files != null) {
                for (File file : files) {
                    // Every file uses the part name "file" and the generic octet-stream type, with
                    // its own name as the filename. A null files array adds no file parts.
                    body.addFormDataPart("file", file.getName(), RequestBody.create(file, STREAM));
                }
            }
            Request request = newRequest(url, tag, headerParams).post(body.build()).build();
            enqueue(request, callBack, false);
        } catch (RuntimeException e) {
            fail(callBack, e);
        }
    }

    @Override
    public void downloadFile(String url, final String savePath, final String fileName, Object tag, Map<String, String> headerParams, final DownloadListener listener) {
        Request request;
        try {
            request = newRequest(url, tag, headerParams).get().build();
        } catch (RuntimeException e) {
            // Reported on the caller's thread here, unlike the later callbacks, which run on an
            // OkHttp thread.
            listener.onDownloadFailed();
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 保存到 外部存储/savePath/fileName
                File dir = new File(Environment.getExternalStorageDirectory(), savePath);
                File file = new File(dir, fileName);
                boolean saved = false;
                try (ResponseBody body = response.body()) {
                    // Checked inside the try so a non-2xx status takes the same path as a write
                    // error: any partial file is removed and onDownloadFailed is called.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    // contentLength is -1 when the server sends no length, and then no progress
                    // events are sent.
                    long total = body.contentLength();
                    long sum = 0;
                    int lastProgress = -1;
                    byte[] buf = new byte[8192];
                    int len;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Multiplying as a long avoids overflow. Progress fires only when
                                // the whole percent changes: with a total of 20000 and a first
                                // read of 8192, the value is 40, not 40.96.
                                int progress = (int) (sum * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    listener.onDownloading(progress);
                                }
                            }
                        }
                    }
                    saved = true;
                } catch (IOException e) {
                    // Deletes a partly written file so a failed download leaves nothing at the
                    // target path.
                    file.delete();
                    listener.onDownloadFailed();
                }
                // Success is reported after the streams have closed, so the file is complete when
                // the listener gets the path.
                if (saved) {
                    listener.onDownloadSuccess(file.getAbsolutePath());
                }
            }
        });
    }

    /**
     * url、请求头(非空时)、tag(非空时)
     */
    private Request.Builder newRequest(String url, Object tag, Map<String, String> headerParams) {
        // Request.Builder.url throws IllegalArgumentException for a malformed url; every caller
        // here wraps this call in a RuntimeException catch.
        Request.Builder builder = new Request.Builder().url(url);
        if (headerParams != null) {
            for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                // addHeader keeps repeated names instead of replacing them.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    /**
     * 异步执行；withHeaders为true时以onSuccess(String, Headers)回调
     */
    private void enqueue(Request request, final CallBack callBack, final boolean withHeaders) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport errors, cancellation and timeouts all arrive here as IOException.
                fail(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result;
                // try-with-resources closes the body on every path. body.string reads the whole
                // response into memory.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    result = body.string();
                } catch (IOException e) {
                    fail(callBack, e);
                    return;
                }
                // Kept outside the IO try, so an exception thrown by onSuccess does not turn into
                // onFailure, and the finally still calls onFinish.
                try {
                    if (withHeaders) {
                        callBack.onSuccess(result, response.headers());
                    } else {
                        callBack.onSuccess(result);
                    }
                } finally {
                    callBack.onFinish();
                }
            }
        });
    }

    /**
     * The finally makes onFinish run even if onFailure throws.
     */
    private static void fail(CallBack callBack, Exception e) {
        try {
            callBack.onFailure(e);
        } finally {
            callBack.onFinish();
        }
    }
}
