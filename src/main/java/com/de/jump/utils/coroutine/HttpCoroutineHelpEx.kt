/*
 * Helpers that unwrap BaseResponse results and run network code in coroutines, catching failures
 * in one place. check() turns an unsuccessful response or missing data into a ResponseException.
 * safeLaunch and safeAsync catch that or any other throwable, print it, show a toast for known
 * network or response errors, then call the fail callback. ViewModel.launch runs on viewModelScope
 * with toast defaults taken from the global flags. LifecycleOwner.launch builds its own
 * main-thread scope and closes it from a lifecycle observer's onDestroy.
 */
package com.de.jump.utils.coroutine

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradetro.frame.moudle.base.BaseApplication
import com.bradetro.frame.moudle.http.base.BaseResponse
import com.bradetro.frame.utils.ToastUtils
import com.de.jump.utils.ResponseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * 用法
 * viewModelScope.safeLaunch({接口回调}, {处理异常})
 */


inline fun <reified T> BaseResponse<T>.check(): T {
    if (!isResponse) {
        // A null code is reported as -1, so callers can always read a number.
        throw ResponseException(code ?: -1, msg)
    }
    // Null data throws when the call's data type is not nullable; an endpoint declared
    // BaseResponse<Any?> carries no data, so its success passes.
    return data ?: if (null is T) null as T else throw ResponseException(-1, "response data is null")
}

/**
 * Both check functions compile to a static check(BaseResponse) on the JVM, because the extension
 * receiver becomes the first parameter; the JvmName keeps the two signatures apart.
 */
@JvmName("checkResponse")
inline fun <reified T> check(response: BaseResponse<T>): T = response.check()

/**
 * 全局设置网络异常
 */
private var GLOBAL_TOAST_NETWORK_ERROR = true
/**
 * These flags are read only as ViewModel.launch defaults; defaults are evaluated per call, so a
 * change affects later calls that don't pass the flag.
 */
private var GLOBAL_TOAST_RESPONSE_ERROR = true

/**
 * 全局设置网络异常
 */
fun setGlobalToastNetworkError(globalToastNetworkError: Boolean) {
    com.de.jump.utils.coroutine.GLOBAL_TOAST_NETWORK_ERROR = globalToastNetworkError
}

/**
 * 全局设置Response异常
 */
fun setGlobalToastResponseError(globalToastResponseError: Boolean) {
    com.de.jump.utils.coroutine.GLOBAL_TOAST_RESPONSE_ERROR = globalToastResponseError
}

/**java.net.SocketTimeoutException 超时异常
java.net.ConnectException 连接意外中断
java.net.UnknownHostException Host 错误
retrofit2.HttpException 连接错误*/
fun checkToastNetWorkError(t: Throwable) {
    // Throwable types not matched here show no toast, and SocketTimeoutException and
    // ConnectException share one message; for example, an HttpException with code 500 falls to the
    // else branch.
    when (t) {
        is SocketTimeoutException -> {
            ToastUtils.show(BaseApplication.application, "连接超时")
        }
        is ConnectException -> {
            ToastUtils.show(BaseApplication.application, "连接超时")
        }
        is UnknownHostException -> {
            ToastUtils.show(BaseApplication.application, "Host 错误")
        }
        is HttpException -> {
            when(t.code()){
                401->{
                    ToastUtils.show(BaseApplication.application, "401")
                }
                404->{
                    ToastUtils.show(BaseApplication.application, "404")
                }
                else->{
                    ToastUtils.show(BaseApplication.application, "连接错误")
                }
            }

        }
    }
}
fun checkToastResponseError(t: Throwable) {
    when (t) {
        is ResponseException -> {
            // Only ResponseException, as thrown by check(), produces a toast here, showing its
            // responseMessage.
            ToastUtils.show(BaseApplication.application,t.responseMessage)
        }
    }
}
fun CoroutineScope.safeLaunch(
    block: suspend CoroutineScope.() -> Unit,
    fail: (error: Throwable) -> Unit = {},
    toastNetWorkError: Boolean = true,
    toastResponseError: Boolean = true,
) = launch {
    try {
        block()
    } catch (e: Throwable) {
        // A cancelled scope (its screen gone) is no failure: cancellation goes on, fail is not called.
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (toastNetWorkError)
            // Toasts are shown before fail runs, so fail sees the error after the user has been
            // told.
            checkToastNetWorkError(e)
        if (toastResponseError)
            checkToastResponseError(e)
        fail(e)
    }
}

fun <T> CoroutineScope.safeAsync(
    block: suspend () -> T,
    fail: (error: Throwable) -> Unit = {},
    toastNetWorkError: Boolean = true,
    toastResponseError: Boolean = true,
) = async {
    try {
        block()
    } catch (e: Throwable) {
        // A cancelled scope (its screen gone) is no failure: cancellation goes on, fail is not called.
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (toastNetWorkError)
            checkToastNetWorkError(e)
        if (toastResponseError)
            checkToastResponseError(e)
        fail(e)
        // The catch yields null, so the Deferred's value is T? and a failure reads as null from
        // await().
        null
    }
}

fun ViewModel.launch(
    executeMethod: suspend CoroutineScope.() -> Unit,
    error: (error: Throwable) -> Unit = {},
    toastNetWorkError: Boolean = com.de.jump.utils.coroutine.GLOBAL_TOAST_NETWORK_ERROR,
    toastResponseError: Boolean = com.de.jump.utils.coroutine.GLOBAL_TOAST_RESPONSE_ERROR,
) = viewModelScope.safeLaunch(executeMethod, error, toastNetWorkError, toastResponseError)

/**
 * The same with the error handler as a trailing lambda: launch({ ... }) { error -> ... }.
 */
fun ViewModel.launch(executeMethod: suspend CoroutineScope.() -> Unit, error: (error: Throwable) -> Unit) =
    launch(executeMethod, error, GLOBAL_TOAST_NETWORK_ERROR, GLOBAL_TOAST_RESPONSE_ERROR)

fun LifecycleOwner.launch(
    block: suspend CoroutineScope.() -> Unit,
    fail: (error: Throwable) -> Unit = {},
    toastNetWorkError: Boolean = true,
    toastResponseError: Boolean = true,
): Job {
    // Dispatchers.Main means the block starts on the main thread.
    val scope = CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main)
    val job = scope.safeLaunch(block, fail, toastNetWorkError, toastResponseError)

    object :BaseSimpleLifecycleObserver(this) {
        override fun onDestroy() {
            super.onDestroy()
            // The scope is closed once the owner is destroyed, so it does not outlive the owner.
            scope.close()
        }
    }
    // The job is returned so the caller can cancel the work before onDestroy.
    return job
}
