/*
 * Builds a countdown in seconds whose values are delivered on the Android main thread.
 */
package com.bradetro.frame.moudle.rx.rxutils;

import com.bradetro.frame.moudle.http.rx.RxSchedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

public class RxCountDown {
    /**
     * 倒计时
     * @param countTime 设置结束的时间
     */
    public static Observable<Long> countdown(int countTime) {

        // Negative input is clamped so that take gets at least 1.
        if (countTime < 0) countTime = 0;

        final int finalTime = countTime;
        // interval emits 0, 1, 2 and so on, starting at once. Each tick t maps to finalTime - t,
        // and take keeps countTime + 1 items: for 3 that is 3, 2, 1, 0 over about three seconds,
        // then completion. For 0 or less it is a single 0.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.newThread())
                .observeOn((AndroidSchedulers.mainThread()))
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long t) throws Exception {
                        return finalTime - t;
                    }
                }).take(countTime + 1);
    }
}
