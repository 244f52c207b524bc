/*
 * Handles the end of the start countdown: it hides the dialog, then starts the session only if the
 * BLE device is connected and ready. Otherwise it calls showNoready(), which shows a toast and
 * gives up.
 */
package com.de.jump.mvp.jump.train

import com.bradetro.frame.utils.log4j.LogDebugUtil
import com.de.jump.mvp.jump.dialog.ReadyDialog

internal class OnStartDialogListener(
    private val indexListener: RadialIndexListener,
    private val dialog: ReadyDialog
) : ReadyDialog.OnListener {
    override fun onTimeDownCompleted() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        val activity = indexListener.activity
        if (activity.presenter.isBleConnect) {
            if (!activity.presenter.isReady) {
                activity.showNoready()
            } else {
                activity.start()
            }
        } else {
            LogDebugUtil.i(activity.tag, "it started but break")
            activity.showNoready()
        }
    }
}
