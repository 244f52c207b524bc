package com.bradetro.frame.moudle.base

import com.de.jump.utils.coroutine.BaseLifecycle

/**
 * A presenter follows its screen's lifecycle: the screen adds it as an observer, and the
 * screen's events reach onCreate/onStart/onResume/onPause/onStop/onDestroy/onAny.
 */
interface IBasePresenter : BaseLifecycle {

    fun registerRxBus()

    fun removeRxBus()
}
