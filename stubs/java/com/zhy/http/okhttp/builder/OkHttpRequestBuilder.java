// Stand-in for okhttputils 2.6.2 (com.zhy.http.okhttp), written for this project on top of okhttp 3.
package com.zhy.http.okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {
    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public B url(String url) {
        this.url = url;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B params(Map<String, String> params) {
        // Merges into any earlier params, whereas the library replaces the whole map.
        if (params != null) this.params.putAll(params);
        return (B) this;
    }
}
