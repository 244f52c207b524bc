/*
 * Coroutine scope over a supplied context that can be closed like any Closeable. close cancels the
 * context's Job, if it has one, and with it every coroutine launched in the scope.
 */
package com.de.jump.utils.coroutine

import java.io.Closeable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CloseableCoroutineScope(context: CoroutineContext) : Closeable, CoroutineScope {
    override val coroutineContext: CoroutineContext = context
    override fun close() {
        coroutineContext.cancel()
    }
}
