/*
 * Retrofit calls convert for each request body, and the call either sends the encrypted text or
 * fails with an IOException.
 */
package com.bradetro.frame.moudle.http.retrofit.converter;

import com.alibaba.fastjson.JSON;
import com.bradetro.frame.moudle.http.AESUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * A @Body value as fastjson JSON, sent AES-encrypted (AESUtil, Base64 text).
 */
final class FastConverterRequestBody<T> implements Converter<T, RequestBody> {

    /**
     * The body is Base64 cipher text rather than JSON, so it is labelled as plain UTF-8 text.
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("text/plain; charset=UTF-8");

    FastConverterRequestBody() {
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        try {
            return RequestBody.create(AESUtil.encryptBase64(JSON.toJSONString(value)), MEDIA_TYPE);
        } catch (Exception e) {
            // Serialization or cipher errors become an IOException, the only checked type convert
            // may throw.
            throw new IOException(e);
        }
    }
}
