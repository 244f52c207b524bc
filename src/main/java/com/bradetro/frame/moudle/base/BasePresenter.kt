/*
 * AndroidViewModel-based presenter that asks its view to act through SingleLiveEvent streams:
 * loading dialog on or off, finish, start an activity with an optional Bundle, and HTTP error
 * codes. Its model is built lazily by Tutil on first use and cleared in onDestroy. The lifecycle
 * and RxBus callbacks are empty for subclasses to override.
 */
package com.bradetro.frame.moudle.base

import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bradetro.frame.moudle.rx.SingleLiveEvent

/**
 * The constructor reads BaseApplication.application, so BaseApplication.onCreate must have run
 * before any presenter exists, or the lateinit read throws.
 */
open class BasePresenter<M : BaseModel> : AndroidViewModel(BaseApplication.application), IBasePresenter {

    val TAG: String = javaClass.simpleName
    val tAG: String @JvmName("tAG") get() = TAG

    val loadingDialogEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val finishEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    val startActivityEvent: SingleLiveEvent<Pair<Class<*>, Bundle?>> = SingleLiveEvent()
    val httpErrorEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    val model: M by lazy {
        Tutil.getNewInstanceM(this@BasePresenter, 0)
    }

    fun showLoading() {
        loadingDialogEvent.value = true
    }

    fun dissLoading() {
        loadingDialogEvent.value = false
    }

    fun onHttpError(code: Int = -1) {
        httpErrorEvent.value = code
    }

    override fun onDestroy() {
        // If model was never used, this access creates it only to clear it.
        model.onCleared()
    }

    fun finish() {
        finishEvent.call()
    }

    fun startActivity(classT: Class<*>, bundle: Bundle? = null) {
        startActivityEvent.value = Pair(classT, bundle)
    }

    override fun onAny(owner: LifecycleOwner?, event: Lifecycle.Event?) {
    }

    override fun onCreate() {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun registerRxBus() {
    }

    override fun removeRxBus() {
    }

}
