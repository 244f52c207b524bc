/*
 * Stand-in for jaaksi/pickerview 3.0.x (not served by any registry): only the members this app calls.
 * A picker is a horizontal row of wheels in a LinearLayout, shown in the dialog that the global
 * dialog creator makes.
 */
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.dialog.IGlobalDialogCreator;
import org.jaaksi.pickerview.dialog.IPickerDialog;

public abstract class BasePicker {
    public static IGlobalDialogCreator sDefaultDialogCreator;

    protected final Context mContext;
    protected final LinearLayout mPickerContainer;
    private IPickerDialog mPickerDialog;

    public BasePicker(Context context) {
        mContext = context;
        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    public LinearLayout view() {
        return mPickerContainer;
    }

    /** Whether a selection may be confirmed now. */
    public boolean canSelected() {
        return true;
    }

    public abstract void onConfirm();
}
