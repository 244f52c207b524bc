package com.bradetro.frame.moudle.rx

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-shot events: each value set reaches the observer once, and a screen that
 * starts observing later does not get the old event again. A value set off the main thread is
 * posted to it.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer<T> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    override fun setValue(value: T?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            postValue(value)
            return
        }
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Sends an event that carries no value.
     */
    fun call() {
        value = null
    }
}
