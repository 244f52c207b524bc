/*
 * Loading dialog that puts the dialog_loading layout into an AlertDialog, using the
 * CustDialogStyle theme unless another theme is given.
 */
package com.bradetro.frame.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bradetro.frame.widget.R;

public class LoadingDialog extends AlertDialog {
    public LoadingDialog(Context context) {
        super(context, R.style.CustDialogStyle);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null,false);
        // The view must be set before super.onCreate, because AlertDialog builds its layout there
        // from the view already set.
        this.setView(view);
        super.onCreate(savedInstanceState);
    }
}
