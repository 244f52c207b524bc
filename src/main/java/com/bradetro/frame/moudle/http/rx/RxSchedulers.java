/*
 * Supplies RxJava 3 schedulers and a reusable transformer, so callers can choose threads without
 * importing the Android and core scheduler classes themselves.
 */
package com.bradetro.frame.moudle.http.rx;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxSchedulers {

    /**
     * Apply with compose: the upstream work, such as a network call, is subscribed on the IO pool,
     * and every emission, error and completion is then delivered on the Android main thread, so
     * subscribers may touch views.
     */
    public static <T> ObservableTransformer<T, T> io2MainTransformer(){
        return new ObservableTransformer<T, T>() {

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * get main thread scheduler
     */
    public static Scheduler mainThread(){
        return AndroidSchedulers.mainThread();
    }
    /**
     * get io thread scheduler
     */
    public static Scheduler ioThread(){
        return Schedulers.io();
    }

    public static Scheduler newThread() {
        return Schedulers.newThread();
    }

    public static Scheduler computationThread() {
        return Schedulers.computation();
    }
}
