// Stand-in for okhttputils (com.zhy:okhttputils): the common part of its request builders.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    /**
     * Only a url is kept here, while okhttputils builders also set headers, tag and id.
     */
    protected String url;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public abstract RequestCall build();
}
