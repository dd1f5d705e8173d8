/*
 * Builds OkHttp calls from one client shared through a lazily created singleton. Callers get a
 * Call that has not run yet, and they decide whether to execute it directly or enqueue it.
 */
package com.garvinex.Utils;

import com.garvinex.Interface.Interfaces;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求工具类，整个程序共用一个OkHttpClient
 */
public class HttpUtils {
    private static HttpUtils httpUtils;
    private OkHttpClient client = new OkHttpClient();

    /**
     * Synchronized so two threads calling this first at the same moment cannot create two clients.
     */
    public static synchronized HttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    /**
     * POST请求，json为请求体
     */
    public Call getPostResponse(String url, String json) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(Interfaces.MYTYPE, json)).build();
        return client.newCall(request);
    }

    /**
     * GET请求，query为url?后的参数
     */
    public Call getGetResponse(String url, String query) {
        // query is appended unchanged after "?"; an empty query still leaves the "?" on the URL.
        Request request = new Request.Builder().url(url + "?" + query).get().build();
        return client.newCall(request);
    }
}
