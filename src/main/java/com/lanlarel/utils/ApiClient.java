package com.lanlarel.utils;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's okhttp client for JSON posts: post builds the call, and the caller enqueues it.
 */
public class ApiClient {

    private static ApiClient instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Call post(String url, String json) {
        RequestBody body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
        return client.newCall(new Request.Builder().url(url).post(body).build());
    }
}
