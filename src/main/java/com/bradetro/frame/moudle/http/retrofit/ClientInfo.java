/*
 * Lazily builds one shared ClientInfoBean and serializes it to JSON with fastjson.
 * getInstance(context) must run before getJsonString, or there is no bean to serialize.
 */
package com.bradetro.frame.moudle.http.retrofit;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bradetro.frame.moudle.beanlogic.ClientInfoBean;

public class ClientInfo {

    static ClientInfo clientInfo;
    static ClientInfoBean clientInfoBean;

    public static ClientInfo getInstance(Context context) {
        if (clientInfo == null) {
            clientInfo = new ClientInfo();
        }
        if (clientInfoBean == null) {
            // The bean is built from the application context once and is never rebuilt, even when
            // a later call passes another context.
            clientInfoBean = new ClientInfoBean().build(context.getApplicationContext());
        }
        return clientInfo;
    }

    public ClientInfo() {
    }

    public String getJsonString() {
        return JSON.toJSONString(clientInfoBean);
    }
}
