/*
 * Retrofit converter factory that accepts every body type. Responses go through
 * FastConverterResponseBody, built for the declared return type, and request bodies go through
 * FastConverterRequestBody. Because it never returns null, Retrofit consults no converter factory
 * added after it. String conversion is left to the base class.
 */
package com.bradetro.frame.moudle.http.retrofit.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class FastConverterFactory extends Converter.Factory {
    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return super.stringConverter(type, annotations, retrofit);
    }

    public static FastConverterFactory create() {
        return new FastConverterFactory();
    }

    /**
     * Private, so instances come only from create().
     */
    private FastConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The declared type, e.g. RespEntity or String, is passed on so the response converter
        // knows what to produce.
        return new FastConverterResponseBody<Object>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Handles any @Body parameter, such as the Map in RequestTestApi.login3.
        return new FastConverterRequestBody<Object>();
    }
}
