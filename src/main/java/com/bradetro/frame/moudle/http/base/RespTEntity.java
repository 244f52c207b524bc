package com.bradetro.frame.moudle.http.base;

/**
 * The legacy reply envelope with typed data: errno 0 is success, time is the server's clock in
 * seconds. is7cache and isHttpError are not sent by the server: a cache layer sets them on a
 * reply it serves from its store.
 */
public class RespTEntity<T> implements BaseNoMixBean {

    public Integer errno;
    public String errmsg;
    public T data;
    public long time;
    public boolean is7cache;
    public boolean isHttpError;

    public RespTEntity() {
    }

    public Integer getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RespTEntity{errno=" + errno + ", errmsg='" + errmsg + "', data=" + data + ", time=" + time + '}';
    }
}
