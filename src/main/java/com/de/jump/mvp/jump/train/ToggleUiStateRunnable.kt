/*
 * Runs from the background timer thread and hands the UI reset over to the main thread.
 */
package com.de.jump.mvp.jump.train

internal class ToggleUiStateRunnable(val activity: JumpBaseActivity) : Runnable {
    override fun run() {
        activity.runOnUiThread(ToggleUiStateUiRunnable(this))
    }

}
