/*
 * Adapts a Runnable to an RxJava timer Consumer and ignores the emitted tick value.
 */
package com.de.jump.mvp.jump.train

import io.reactivex.rxjava3.functions.Consumer

internal class PostDelayedConsumer(private val r: Runnable) : Consumer<Long> {
    @Throws(Throwable::class)
    override fun accept(l: Long) {
        r.run()
    }
}
