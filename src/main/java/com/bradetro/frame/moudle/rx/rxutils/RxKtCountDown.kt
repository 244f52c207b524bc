/*
 * Emits a once-per-second countdown from the given seconds down to zero, ticking on a new thread
 * and delivering values on the Android main thread.
 */
package com.bradetro.frame.moudle.rx.rxutils

import com.bradetro.frame.moudle.http.rx.RxSchedulers
import com.bradetro.frame.utils.log4j.LogDebugUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * 倒计时通用封装
 */
object RxKtCountDown {

    var TAG = "RxKtCountDown"
        private set

    fun countdown(time: Int): Observable<Long> {
        var countTime = time
        if (countTime < 0) countTime = 0
        val captured = countTime
        // Negative input is clamped to 0, giving a single 0; time 3 emits 3, 2, 1, 0 and then
        // completes.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map { item ->
                LogDebugUtil.d(TAG, "item = $item");
                (captured - item)
            }
            .take(countTime + 1L)
    }
}
