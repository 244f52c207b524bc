/*
 * String map whose addParams returns this: Build().addParams("a","1").addParams("a","2") keeps
 * only "2".
 */
package com.bradetro.frame.moudle.http.base;

import java.util.HashMap;

public class ParamsMap extends HashMap<String, String> {

    public ParamsMap addParams(String key, String value) {
        put(key, value);
        return this;
    }

    public static ParamsMap Build() {
        return new ParamsMap();
    }

}
