/*
 * Wraps OkHttp for an Android UI: each loadOk overload builds a fresh client, sends one
 * asynchronous GET, JSON POST or multipart upload, and hands the result back on the activity's UI
 * thread through CallBack. The text-response overloads share one pipeline: read the body on the
 * OkHttp thread, post to the UI thread, close any loading dialog, reject bodies that do not look
 * like JSON, parse them into Root, then call timeOut with an error message or flush with the raw
 * JSON. The caller's flag string goes into every callback so one CallBack can serve several
 * requests. Most overloads first call isExist and isConnect, and they post nothing back once the
 * activity is finishing.
 */
package com.example.shopmrt.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.root.Root;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds only static helpers and no shared state, so each call is independent of the others.
 */
public class HttpUtil {

    /**
     * Reports whether an active network exists and is available; a null context or no active
     * network yields false.
     */
    public static boolean isConnect(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        boolean netstate = false;
        // Without a context there is no ConnectivityManager to ask, so the method falls through to
        // the initial false.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取网络连接信息
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, for example in airplane
            // mode; that case keeps netstate false.
            if (info != null) {
                netstate = info.isAvailable();
            }

        }
        return netstate;
    }

    /**
     * Sends a GET whose query string is built from map by getUrl, then runs the shared validate,
     * parse and dispatch pipeline on the UI thread.
     */
    public static void loadOk(final Activity activity, final String url, Map<String, String> map,
                              final HttpUtil.CallBack cb, final String flag) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setLoadingText("加载中...")
                .setSuccessText("加载成功")
                .setFailedText("加载失败")
                .setShowTime(500);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        String newUrl = getUrl(url, map);
        Request request = new Request.Builder().url(newUrl).build();
        // Logs the full URL including the encoded query, which makes mismatched parameters easy to
        // spot in logcat.
        Log.e("GET---URL","url--"+newUrl);
        // enqueue returns at once; both callbacks below run on an OkHttp worker thread, not the UI
        // thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // CallBack implementations may touch views, so every result is posted to the UI
                // thread rather than delivered on the worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A connect or read failure, including the 10-second timeouts above,
                        // reaches the caller as this fixed message.
                        cb.timeOut(flag, "网络异常，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread, because reading it inside the UI
                // runnable would do network I/O on the main thread.
                final String json = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("flag>>>" + flag, json);
                        // Treats the body as unusable when it is empty, contains "Exception",
                        // "Error" or "<body>", or has no "{" at all. An HTML error page fails on
                        // "<body>", and a JSON body that merely contains the word "Error" in some
                        // field is also rejected.
                        if (TextUtils.isEmpty(json) || json.contains("Exception")
                                || json.contains("Error") || json.contains("<body>") || !json.contains("{")) {
                            cb.timeOut(flag, "请到应用市场下载最新版本");
                        } else {
                            try {
                                // Only Root's status fields are inspected here; the caller
                                // receives the untouched json string and parses its own payload.
                                Root root = JSON.parseObject(json, Root.class);
                                // A nonzero code is a server-side error; result is shown when it
                                // is non-empty, otherwise msg. For code 3 with result "" and msg
                                // "no stock", timeOut gets "no stock".
                                if (root.getCode() != 0) {
                                    if (TextUtils.isEmpty(root.getResult())) {
                                        cb.timeOut(flag, root.getMsg());
                                    } else {
                                        cb.timeOut(flag, root.getResult());
                                    }
                                } else if(root.getRstFlag()!=0){
                                    // Even with code 0, a nonzero rstFlag marks a business
                                    // failure, and its text comes from errMsg instead of msg.
                                    cb.timeOut(flag, root.getErrMsg());
                                }else {
                                    // Success path: only here does the caller get flush, with the
                                    // original JSON text.
                                    cb.flush(json, flag);
                                }
                            } catch (Exception e) {
                                // Catches both a parse failure and any exception thrown by the
                                // caller's flush, so errors inside CallBack code also end up in
                                // timeOut with the exception message.
                                cb.timeOut(flag, e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends a GET to url with id appended as one path segment, showing a loading dialog for the
     * duration of the call.
     */
    public static void loadOk(final Activity activity, String url, String id, final HttpUtil.CallBack cb, final String flag) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setLoadingText("加载中...")
                .setSuccessText("加载成功")
                .setFailedText("加载失败")
                .setShowTime(500);
        // The dialog is shown right away with no isExist or isConnect check, so activity must
        // still be valid when this is called.
        loadingDialog.show();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        String newUrl = url + "/" + id;
        Request request = new Request.Builder().url(newUrl).build();
        Log.e("GET---URL","url--"+newUrl);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed before the callback so a CallBack that opens its
                        // own UI does not stack it under the spinner.
                        loadingDialog.close();
                        cb.timeOut(flag, "网络异常，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("flag>>>" + flag, json);
                        // Closing happens before validation so the spinner goes away on every
                        // outcome, including the rejected and exception branches.
                        loadingDialog.close();
                        if (TextUtils.isEmpty(json) || json.contains("Exception")
                                || json.contains("Error") || json.contains("<body>") || !json.contains("{")) {
                            cb.timeOut(flag, "请到应用市场下载最新版本");
                        } else {
                            try {
                                Root root = JSON.parseObject(json, Root.class);
                                if (root.getCode() != 0) {
                                    if (TextUtils.isEmpty(root.getResult())) {
                                        cb.timeOut(flag, root.getMsg());
                                    } else {
                                        cb.timeOut(flag, root.getResult());
                                    }
                                } else if(root.getRstFlag()!=0){
                                    cb.timeOut(flag, root.getErrMsg());
                                }else {
                                    cb.flush(json, flag);
                                }
                            } catch (Exception e) {
                                cb.timeOut(flag, e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * POSTs content as a JSON body, optionally behind a loading dialog, and adds a code 666
     * success shortcut to the shared response pipeline.
     */
    public static void loadOk(final Activity activity, final String url, String content,
                              final CallBack cb, final String flag, boolean isShowDialog) {
        Log.i("json>>>" + flag, content);
        // A null or finishing activity ends the call silently; no callback of either kind is made.
        if (!isExist(activity)) {
            return;
        }
        Log.e("isConnect",isConnect(activity)+"-------------------------");
        // When offline, timeOut runs synchronously on the caller's thread and no request is sent.
        if (!isConnect(activity)) {
            cb.timeOut(flag, "网络异常，请检查网络");
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setLoadingText("加载中...")
                .setSuccessText("加载成功")
                .setFailedText("加载失败")
                .setShowTime(500);
        // The dialog is only shown while the activity is alive, because showing a dialog on a
        // finishing activity can fail.
        if (isShowDialog && activity != null && !activity.isFinishing()) {
            loadingDialog.show();
        }
        // This overload uses 30-second timeouts, longer than the 10 seconds the other overloads
        // use.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // JSON 请求体
        RequestBody formBody =
                FormBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        // content is sent unchanged as the body; the caller must pass already serialized JSON.
        Request request = new Request.Builder().url(url).post(formBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The activity is checked again here because it may have finished while the
                // request was in flight; if so the result is dropped.
                if (isExist(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The same conditions as at show time decide whether to close, so the
                            // dialog is never closed unless it may have been shown.
                            if (isShowDialog && loadingDialog != null && activity != null && !activity.isFinishing()) {
                                loadingDialog.close();
                            }
                            cb.timeOut(flag, "网络异常，请检查网络");
                            // Rechecks connectivity after the failure, which helps tell a dropped
                            // network from a server that did not answer.
                            Log.e("isConnect",isConnect(activity)+"---------onFailure----------------");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the worker thread before the isExist check, so the body is consumed even
                // when the result will be dropped.
                final String json = response.body().string();
                if (isExist(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowDialog && loadingDialog != null && activity != null && !activity.isFinishing()) {
                                loadingDialog.close();
                            }
                            Log.i("flag>>>" + flag, json);
                            // Same body validation as the other JSON overloads, with an extra log
                            // line when the body is rejected.
                            if (TextUtils.isEmpty(json) || json.contains("Exception")
                                    || json.contains("Error") || json.contains("<body>") || !json.contains("{")) {
                                Log.i("flag>>>" + flag, "请下载最新版本APP");
                                cb.timeOut(flag, "请到应用市场下载最新版本");
                            } else {
                                try {
                                    Root root = JSON.parseObject(json, Root.class);
                                    // Code 666 is passed to flush before any other check, so
                                    // rstFlag and errMsg are ignored for it; for example code 666
                                    // with rstFlag 1 still reaches flush.
                                    if(root.getCode()==666){
                                        cb.flush(json, flag);
                                        return;
                                    }
                                    // For all other codes the order matches the GET overloads:
                                    // nonzero code first, then rstFlag, then success.
                                    if (root.getCode() != 0) {
                                        if (TextUtils.isEmpty(root.getResult())) {
                                            cb.timeOut(flag, root.getMsg());
                                        } else {
                                            cb.timeOut(flag, root.getResult());
                                        }
                                    } else if(root.getRstFlag()!=0){
                                        cb.timeOut(flag, root.getErrMsg());
                                    }else {
                                        cb.flush(json, flag);
                                    }
                                } catch (Exception e) {
                                    // Exceptions thrown by the caller's flush are reported through
                                    // timeOut like parse errors.
                                    cb.timeOut(flag, e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 拼接url
     */
    private static String getUrl(String mUrl,Map<String,String> map) {
        // Builds mUrl plus "?" plus key=value pairs. The map must be non-null, because keySet is
        // called on it.
        String url = mUrl;
        if(!url.endsWith("?")){
            url=url+"?";
        }
        // Pairs follow the map's iteration order; a HashMap gives no fixed parameter order.
        for(String key:map.keySet()){
            String value=map.get(key);
            try {
                 // Only values are URL-encoded, while keys go in as given. For key "q" and value
                 // "a b" the pair is "q=a+b&".
                 url=url+key+"="+ URLEncoder.encode(value,"utf-8")+"&";
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, that pair is skipped and the rest of the query is still
                // built.
                e.printStackTrace();
            }
        }
        return url.substring(0,url.length()-1);
    }

    /**
     * Sends a plain GET and hands back the raw response bytes, with no JSON validation or Root
     * parsing, for payloads such as images or files.
     */
    public static void loadOk(Activity activity, String url, final CallBack cb, final String flag, boolean isShowDialog) {
        if (!isExist(activity)) {
            return;
        }
        if (!isConnect(activity)) {
            cb.timeOut(flag, "网络异常，请检查网络");
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setLoadingText("加载中...")
                .setSuccessText("加载成功")
                .setFailedText("加载失败")
                .setShowTime(500);
        // The dialog shows only on request, and the close calls below are guarded by the same
        // flag.
        if (isShowDialog) {
            loadingDialog.show();
        }
        // No write timeout is set here, so the client keeps its default for writes.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (isExist(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowDialog) {
                                loadingDialog.close();
                            }
                            cb.timeOut(flag, "网络异常，请检查网络");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as bytes on the worker thread; any HTTP status, including error
                // pages, is passed on as data.
                final byte[] b = response.body().bytes();
                if (isExist(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowDialog) {
                                loadingDialog.close();
                            }
                            try {
                                // Uses the byte[] variant of flush; an exception it throws is
                                // turned into a timeOut with that exception's message.
                                cb.flush(b, flag);
                            } catch (Exception e) {
                                cb.timeOut(flag, e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends a multipart form with each map entry as a text field and each image path in list as a
     * file part, with a loading dialog always shown.
     */
    public static void loadOk(final Activity activity, String url, HashMap<String, String> map,
                              final CallBack cb, final String flag, final ArrayList<HashMap<String, String>> list) {
        if (!isExist(activity)) {
            return;
        }
        Log.e("isConnect",isConnect(activity)+"-------------------------");
        if (!isConnect(activity)) {
            cb.timeOut(flag, "网络异常，请检查网络");
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setLoadingText("加载中...")
                .setSuccessText("加载成功")
                .setFailedText("加载失败")
                .setShowTime(100);
        // Unlike the flag-driven overloads, the dialog is shown unconditionally here and closed
        // unconditionally in both callbacks.
        loadingDialog.show();
        OkHttpClient okHttp = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        MultipartBody.Builder mbody = new MultipartBody.Builder();
        mbody.setType(MultipartBody.FORM);
        // Every entry becomes a text part named after its key; toString on a String returns the
        // same value.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            mbody.addFormDataPart(entry.getKey().toString(), entry.getValue().toString());
        }
        // Each HashMap in list must hold a file path under "img"; every file goes into a part
        // named "files", so the server receives them as one repeated field.
        for (HashMap<String, String> item : list) {
            File file = new File(item.get("img"));
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            mbody.addFormDataPart("files", file.getName(), body);
        }
        Request request = new Request.Builder().url(url).post(mbody.build()).build();
        okHttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (isExist(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.close();
                            cb.timeOut(flag, "网络异常，请检查网络");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                if (isExist(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.close();
                            Log.i("flag>>>" + flag, json);
                            if (TextUtils.isEmpty(json) || json.contains("Exception")
                                    || json.contains("Error") || json.contains("<body>") || !json.contains("{")) {
                                cb.timeOut(flag, "请到应用市场下载最新版本");
                            } else {
                                try {
                                    Root root = JSON.parseObject(json, Root.class);
                                    // On a nonzero code only msg is reported, without the result
                                    // fallback the GET and JSON POST overloads use.
                                    if (root.getCode() != 0) {
                                        cb.timeOut(flag, root.getMsg());
                                    } else if(root.getRstFlag()!=0){
                                        cb.timeOut(flag, root.getErrMsg());
                                    }else{
                                        cb.flush(json, flag);
                                    }
                                } catch (Exception e) {
                                    cb.timeOut(flag, e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Uploads one image file next to the form fields in map, with the dialog shown only on
     * request.
     */
    public static void loadOk(final Activity activity, String url, HashMap<String, String> map,
                              final CallBack cb, final String flag, String img_path, boolean isShowDialog) {
        if (!isExist(activity)) {
            return;
        }
        if (!isConnect(activity)) {
            cb.timeOut(flag, "网络异常，请检查网络");
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setLoadingText("加载中...")
                .setSuccessText("加载成功")
                .setFailedText("加载失败")
                .setShowTime(100);
        if (isShowDialog) {
            loadingDialog.show();
        }
        OkHttpClient okHttp = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        MultipartBody.Builder mbody = new MultipartBody.Builder();
        mbody.setType(MultipartBody.FORM);
        //添加表单数据
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Text fields are added before the file part, so they come first in the multipart
            // body.
            mbody.addFormDataPart(entry.getKey().toString(), entry.getValue().toString());
        }
        // img_path must name a readable file; the part is named "file" (singular), unlike the list
        // overload's "files".
        File file = new File(img_path);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        mbody.addFormDataPart("file", file.getName(), body);


        Request request = new Request.Builder().url(url).post(mbody.build()).build();
        okHttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (isExist(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowDialog) {
                                loadingDialog.close();
                            }
                            cb.timeOut(flag, "网络异常，请检查网络");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                if (isExist(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowDialog) {
                                loadingDialog.close();
                            }
                            Log.i("flag>>>" + flag, json);
                            if (TextUtils.isEmpty(json) || json.contains("Exception")
                                    || json.contains("Error") || json.contains("<body>") || !json.contains("{")) {
                                cb.timeOut(flag, "请到应用市场下载最新版本");
                            } else {
                                try {
                                    Root root = JSON.parseObject(json, Root.class);
                                    // Same status handling as the list upload: code first, then
                                    // rstFlag, with msg as the only code-error text.
                                    if (root.getCode() != 0) {
                                        cb.timeOut(flag, root.getMsg());
                                    } else if(root.getRstFlag()!=0){
                                        cb.timeOut(flag, root.getErrMsg());
                                    }else {
                                        cb.flush(json, flag);
                                    }
                                } catch (Exception e) {
                                    cb.timeOut(flag, e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Uploads a single image file as part "file" with no other form fields.
     */
    public static void loadOk(final Activity activity, String url,
                              final CallBack cb, final String flag, String img_path, boolean isShowDialog) {
        if (!isExist(activity)) {
            return;
        }
        if (!isConnect(activity)) {
            cb.timeOut(flag, "网络异常，请检查网络");
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setLoadingText("加载中...")
                .setSuccessText("加载成功")
                .setFailedText("加载失败")
                .setShowTime(100);
        if (isShowDialog) {
            loadingDialog.show();
        }
        OkHttpClient okHttp = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        MultipartBody.Builder mbody = new MultipartBody.Builder();
        mbody.setType(MultipartBody.FORM);
        // The File only wraps the path; its contents are streamed when OkHttp writes the request
        // body.
        File file = new File(img_path);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        mbody.addFormDataPart("file", file.getName(), body);
        Request request = new Request.Builder().url(url).post(mbody.build()).build();
        okHttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (isExist(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Close checks match the show condition and also skip a finishing
                            // activity, where closing a dialog could fail.
                            if (isShowDialog && loadingDialog != null && activity != null && !activity.isFinishing()) {
                                loadingDialog.close();
                            }
                            cb.timeOut(flag, "网络异常，请检查网络");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                if (isExist(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowDialog && loadingDialog != null && activity != null && !activity.isFinishing()) {
                                loadingDialog.close();
                            }
                            Log.i("flag>>>" + flag, json);
                            if (TextUtils.isEmpty(json) || json.contains("Exception")
                                    || json.contains("Error") || json.contains("<body>") || !json.contains("{")) {
                                cb.timeOut(flag, "请到应用市场下载最新版本");
                            } else {
                                try {
                                    Root root = JSON.parseObject(json, Root.class);
                                    if (root.getCode() != 0) {
                                        cb.timeOut(flag, root.getMsg());
                                    } else if(root.getRstFlag()!=0){
                                        cb.timeOut(flag, root.getErrMsg());
                                    }else {
                                        cb.flush(json, flag);
                                    }
                                } catch (Exception e) {
                                    cb.timeOut(flag, e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Uploads a file from img_list as part "file", with the dialog always shown.
     */
    public static void loadOk(final Activity activity, String url,
                              final CallBack cb, final String flag, ArrayList<File> img_list) {
        if (!isExist(activity)) {
            return;
        }
        if (!isConnect(activity)) {
            cb.timeOut(flag, "网络异常，请检查网络");
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setLoadingText("加载中...")
                .setSuccessText("加载成功")
                .setFailedText("加载失败")
                .setShowTime(500);
        loadingDialog.show();
        OkHttpClient okHttp = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        MultipartBody.Builder mbody = new MultipartBody.Builder();
        mbody.setType(MultipartBody.FORM);
        // Only the first file is sent; later entries are ignored, and the list must hold at least
        // one entry because get(0) throws on an empty list.
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), img_list.get(0));
        mbody.addFormDataPart("file", img_list.get(0).getName(), body);
        Request request = new Request.Builder().url(url).post(mbody.build()).build();
        okHttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (isExist(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog was shown unconditionally, so only the activity's state
                            // decides whether it is closed.
                            if (loadingDialog != null && activity != null && !activity.isFinishing()) {
                                loadingDialog.close();
                            }
                            cb.timeOut(flag, "网络异常，请检查网络");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                if (isExist(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && activity != null && !activity.isFinishing()) {
                                loadingDialog.close();
                            }
                            Log.i("flag>>>" + flag, json);
                            // This overload rejects bodies containing "html" instead of "<body>",
                            // and it uses its own wording for the "update the app" message.
                            if (TextUtils.isEmpty(json) || json.contains("Exception")
                                    || json.contains("Error") || json.contains("html") || !json.contains("{")) {
                                cb.timeOut(flag, "请下载最新版本APP");
                            } else {
                                try {
                                    Root root = JSON.parseObject(json, Root.class);
                                    // rstFlag is not checked here, so a body with code 0 reaches
                                    // flush whatever its rstFlag.
                                    if (root.getCode() != 0) {
                                        cb.timeOut(flag, root.getMsg());
                                    } else {
                                        cb.flush(json, flag);
                                    }
                                } catch (Exception e) {
                                    cb.timeOut(flag, e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * 检查网络
     *
     * @param activity
     */
    public static void checkNet(final Activity activity) {
        // Posts to the UI thread because Toast must be created there, which lets this be called
        // from a network callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a network the user is told to check the connection; with one, the same
                // failure is blamed on the server.
                if (!isConnect(activity)) {
                    Toast.makeText(activity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "服务器异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 判断activity是否存在
     *
     * @param activity
     * @return
     */
    private static boolean isExist(Activity activity) {
        // Returns false for a null activity or one that is finishing; callers use this to skip
        // requests and to drop late results.
        return !(activity == null || activity.isFinishing());
    }

    /**
     * Receives every outcome of a loadOk call, always on the UI thread for results that arrive
     * after the request has been sent.
     */
    public interface CallBack {
        /**
         * Gets the raw JSON of a successful response; an exception thrown here is caught by
         * HttpUtil and sent back through timeOut.
         */
        public void flush(String json, String flag) throws Exception;

        /**
         * Receives every failure, not only timeouts: network errors, rejected bodies, server error
         * codes and exceptions.
         */
        public void timeOut(String flag, String msg);

        /**
         * Called only by the GET overload that returns raw bytes; exceptions thrown here are
         * reported through timeOut as well.
         */
        public void flush(byte[] b, String flag) throws Exception;
    }
}
