package com.bradetro.frame.moudle.http.base;

/**
 * The legacy reply envelope {errno, errmsg, data, isEncrypt}: errno 0 is success, data is JSON text
 * that the caller parses to its own type, and isEncrypt "1" marks data as AES text
 * (FastConverterResponseBody decrypts it).
 */
public class RespEntity implements BaseNoMixBean {

    public Integer errno;
    public String errmsg;
    public String data;
    public String isEncrypt;

    public RespEntity() {
    }

    public Integer getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RespEntity{errno=" + errno + ", errmsg='" + errmsg + "', data=" + data + ", isEncrypt=" + isEncrypt + '}';
    }
}
