package com.bradetro.frame.moudle.http.retrofit.converter;

import com.alibaba.fastjson.JSON;
import com.bradetro.frame.moudle.http.AESUtil;
import com.bradetro.frame.moudle.http.base.RespEntity;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * A reply parsed with fastjson into the method's type. A RespEntity whose isEncrypt is "1" gets
 * its data decrypted (AESUtil), so callers always see plain JSON text with isEncrypt "0".
 */
final class FastConverterResponseBody<T> implements Converter<ResponseBody, T> {

    private final Type type;

    FastConverterResponseBody(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            T result = JSON.parseObject(value.string(), type);
            if (result instanceof RespEntity && "1".equals(((RespEntity) result).isEncrypt)) {
                RespEntity entity = (RespEntity) result;
                entity.data = AESUtil.decryptBase64(entity.data, AESUtil.KEY);
                entity.isEncrypt = "0";
            }
            return result;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            value.close();
        }
    }
}
