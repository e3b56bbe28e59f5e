package com.elrevik.diypi.plugin.http;

public interface HttpCallback {

    /**
     * 在主线程回调
     *
     * @param id       请求时传入的标识
     * @param response 响应内容，请求失败时为空字符串
     */
    void onResponse(Object id, String response);
}
