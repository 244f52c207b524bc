/*
 * Wraps one LoadingDialog and calls show or dismiss only when that changes whether it is showing.
 */
package com.bradetro.frame.dialog

import android.content.Context

class LoadingDialogManager(context: Context) {

    val dialog: LoadingDialog = LoadingDialog(context)

    fun diss() {
        if (dialog.isShowing)
            dialog.dismiss()
    }

    fun show() {
        if (!dialog.isShowing) dialog.show()
    }

}
