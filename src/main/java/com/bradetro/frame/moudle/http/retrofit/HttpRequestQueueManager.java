/*
 * Tracks running Retrofit calls and Rx disposables per owner key and cancels them when that owner
 * goes away. Callers push each request under a key as it starts, then call pop with the same key.
 * pop cancels each call, disposes each disposable and drops the key from both maps. Keys are
 * matched by equals and hashCode, so any object such as an activity can serve.
 */
package com.bradetro.frame.moudle.http.retrofit;

import com.bradetro.frame.utils.EmptyUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * @name:接口请求列表
 * @describe :按上下文把接口请求放入队列中，退出时取消接口请求
 **/
public class HttpRequestQueueManager {
    static HttpRequestQueueManager instance;
    /**
     * The owner object is a strong map key, so it stays reachable until pop removes its entry.
     */
    HashMap<Object, List<Call>> map = new HashMap<>();
    HashMap<Object, List<Disposable>> disMap = new HashMap<>();

    public static HttpRequestQueueManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestQueueManager();
        }
        return instance;
    }

    /**
     * Appends to the owner's list and creates the list on first use; pushing the same call twice
     * stores it twice, and pop then skips it because it is already cancelled.
     */
    public void push(Object activity, Call call) {
        List<Call> calls = map.get(activity);
        if (calls != null) {
            calls.add(call);
        } else {
            calls = new ArrayList<>();
            calls.add(call);
            map.put(activity,calls);
        }
    }

    public void push(Object activity, Disposable disposable) {
        List<Disposable> disposables = disMap.get(activity);
        if (disposables != null) {
            disposables.add(disposable);
        } else {
            disposables = new ArrayList<>();
            disposables.add(disposable);
            disMap.put(activity,disposables);
        }
    }

    /**
     * 取消当前上下文的所有请求
     * @param activity
     */
    public void pop(Object activity) {
        // Calls and disposables are cleared independently, so a key holding only one kind still
        // has that kind cancelled and removed.
        List<Call> calls = map.get(activity);
        if (!EmptyUtil.isEmpty(calls)) {
            for (Call call : calls) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
            map.remove(activity);
        }
        // Disposables already disposed are left alone, which makes pop safe to repeat for the same
        // key.
        List<Disposable> disposables = disMap.get(activity);
        if (!EmptyUtil.isEmpty(disposables)) {
            for (Disposable disposable : disposables) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            disMap.remove(activity);
        }
    }
}
