/*
 * Stores the running Application in a companion lateinit so code without a Context can reach it.
 * Reading it before onCreate throws.
 */
package com.bradetro.frame.moudle.base

import android.app.Application

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    companion object {

        lateinit var application: BaseApplication

        @JvmStatic
        val instance: BaseApplication
            get() = application
    }
}
