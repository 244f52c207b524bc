/*
 * Context helpers that get a LayoutInflater and inflate layouts, plus a lazily created main-looper
 * Handler that runOnMainThread posts blocks to.
 */
package com.bradetro.extensions

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

val Context.layoutInflater: LayoutInflater
    get() {
        return LayoutInflater.from(this)
    }

fun Context.inflate(resource: Int, root: ViewGroup?, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(this).inflate(resource, root, attachToRoot)
}

val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
fun runOnMainThread(f: () -> Unit) {
    // post always queues f, even when called on the main thread, so f runs after the current
    // message finishes.
    handler.post {
        f()
    }
}
