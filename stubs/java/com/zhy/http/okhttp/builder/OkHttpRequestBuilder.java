/* Stand-in for okhttputils (com.zhy.http.okhttp): the url and headers common to both builders. */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    private final Request.Builder request = new Request.Builder();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        request.url(url);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String name, String value) {
        request.addHeader(name, value);
        return (T) this;
    }

    protected abstract RequestBody body();

    /**
     * The library's builders also offer id() and tag(); neither exists here.
     */
    public RequestCall build() {
        return new RequestCall(request.post(body()).build());
    }
}
