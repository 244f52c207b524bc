/*
 * Once the continue countdown finishes, hides the dialog if it is still showing and resumes the
 * session through the activity's continuel().
 */
package com.de.jump.mvp.jump.train

import com.de.jump.mvp.jump.dialog.ReadyDialog

internal class OnContinueDialogListener(
    private val indexListener: RadialIndexListener,
    private val dialog: ReadyDialog
) : ReadyDialog.OnListener {
    override fun onTimeDownCompleted() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        indexListener.activity.continuel()
    }
}
