/*
 * Puts a pickerview picker in a bottom-anchored dialog with cancel and ok buttons. onCreate builds
 * the top bar and dialog, and showDialog shows it. showDialog does nothing before onCreate,
 * because dialog is still null.
 */
package com.de.jump.widget

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.de.jump.R

import org.jaaksi.pickerview.dialog.IPickerDialog
import org.jaaksi.pickerview.picker.BasePicker

class BasePickerDialog : IPickerDialog {
    private var dialog: Dialog? = null

    /**
     * Both buttons act only while picker.canSelected() is true. Ok dismisses the dialog first,
     * then calls onConfirm.
     */
    override fun onCreate(picker: BasePicker) {
        val context = picker.view().context
        val topbar = LayoutInflater.from(context).inflate(R.layout.base_pickerview_topbar, null) as ViewGroup
        topbar.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            if (picker.canSelected()) {
                dialog?.dismiss()
            }
        }
        topbar.findViewById<TextView>(R.id.tvOk).setOnClickListener {
            if (picker.canSelected()) {
                dialog?.dismiss()
                picker.onConfirm()
            }
        }
        dialog = object : Dialog(context, R.style.dialog_pickerview) {
            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                // Window setup runs in the dialog's own onCreate, on first show. By then the outer
                // dialog field already holds this instance.
                dialog?.window?.apply {
                    setWindowAnimations(R.style.picker_dialog_anim)
                    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setGravity(Gravity.BOTTOM)
                }
            }
        }
        // The picker view is added after the top bar's existing children, and the whole bar
        // becomes the dialog content.
        topbar.addView(picker.view())
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setContentView(topbar)
    }

    override fun showDialog() {
        dialog?.show()
    }
}
