/*
 * Collects a URL, JSON body and tag, then request builds an OkHttp POST whose URL comes from
 * ViseHttp.resolve and hands it to ViseHttp.enqueue.
 */
package com.belrovio.http.request;

import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST 请求, 内容为 JSON
 */
public class PostRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final String mUrl;
    /**
     * Empty by default, so a request without setJson posts an empty body with the JSON media type.
     */
    private String mJson = "";
    /**
     * Matched by ViseHttp.cancelTag.
     */
    private Object mTag;

    public PostRequest(String url) {
        mUrl = url;
    }

    public PostRequest setJson(String json) {
        mJson = json;
        return this;
    }

    public PostRequest tag(Object tag) {
        mTag = tag;
        return this;
    }

    public <T> void request(ACallback<T> callback) {
        Request request = new Request.Builder()
                .url(ViseHttp.resolve(mUrl))
                .tag(mTag)
                .post(RequestBody.create(JSON, mJson))
                .build();
        ViseHttp.enqueue(request, callback);
    }
}
