/* Stand-in for okhttputils (com.zhy.http.okhttp): a POST with a form body. */
package com.zhy.http.okhttp.builder;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final FormBody.Builder form = new FormBody.Builder();

    public PostFormBuilder addParams(String key, String value) {
        form.add(key, value);
        return this;
    }

    @Override
    protected RequestBody body() {
        return form.build();
    }
}
