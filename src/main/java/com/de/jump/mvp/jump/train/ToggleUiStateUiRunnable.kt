/*
 * On the main thread, restores the radial button and clears the jump data view, completing the
 * delayed reset from toggleUiState0.
 */
package com.de.jump.mvp.jump.train

import com.de.jump.R
import com.de.jump.widget.JumpDataView

internal class ToggleUiStateUiRunnable(private val toggleRunnable: ToggleUiStateRunnable) :
    Runnable {
    override fun run() {
        toggleRunnable.activity.btnRestore()
        toggleRunnable.activity.findViewById<JumpDataView>(R.id.jumpDataView).clearData()
    }
}
