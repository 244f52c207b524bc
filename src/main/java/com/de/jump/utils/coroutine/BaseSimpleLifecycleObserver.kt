/*
 * Lifecycle observer base class that registers itself with the given owner when it is constructed.
 * Its annotated overrides receive the create, start, resume, pause, stop and any-event callbacks
 * and pass each one to BaseLifecycle through super, so subclasses can override them. onDestroy
 * detaches the observer from the stored owner.
 */
package com.de.jump.utils.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

abstract class BaseSimpleLifecycleObserver protected constructor(owner: LifecycleOwner) :
    BaseLifecycle {
    private val mLifecycleOwner: LifecycleOwner
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    override fun onAny(owner: LifecycleOwner?, event: Lifecycle.Event?) {
        super.onAny(owner, event)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate() {
        super.onCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        super.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        super.onStop()
    }

    /**
     * Unlike the other overrides, this one has no lifecycle annotation in this class. It removes
     * the observer from the owner that init stored.
     */
    override fun onDestroy() {
        mLifecycleOwner.lifecycle.removeObserver(this)
    }

    /**
     * If the owner is already past CREATED, addObserver can deliver the missed events at once,
     * before any subclass constructor body has run.
     */
    init {
        mLifecycleOwner = owner
        owner.lifecycle.addObserver(this)
    }

}
