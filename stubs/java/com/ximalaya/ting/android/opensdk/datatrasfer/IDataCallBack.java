/*
 * Stand-in for the Ximalaya open SDK (not served by any registry): only the members this app calls.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

/** The answer of a request, delivered on the main thread. */
public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
