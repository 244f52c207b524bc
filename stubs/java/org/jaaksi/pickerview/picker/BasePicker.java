/*
 * Stand-in for jaaksi/pickerview 3.0.x (not served by any registry): only the members this app calls.
 * A picker is a horizontal row of wheels in a LinearLayout, shown in the dialog that the global
 * dialog creator makes.
 */
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.dialog.IGlobalDialogCreator;
import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePicker {
    /** Makes the dialog of every picker; the app installs it at start. */
    public static IGlobalDialogCreator sDefaultDialogCreator;

    /** Lets the app style each wheel (and its layout params) as the picker creates it. */
    public interface Interceptor {
        void intercept(PickerView pickerView, LinearLayout.LayoutParams params);
    }

    protected final Context mContext;
    protected final LinearLayout mPickerContainer;
    protected final List<PickerView<?>> mPickerViews = new ArrayList<>();
    protected Interceptor mInterceptor;
    private IPickerDialog mPickerDialog;

    public BasePicker(Context context) {
        mContext = context;
        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    /** Adds a wheel to the row, after the interceptor has seen it. */
    protected <T> PickerView<T> createPickerView() {
        PickerView<T> pickerView = new PickerView<>(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (mInterceptor != null) {
            mInterceptor.intercept(pickerView, params);
        }
        mPickerContainer.addView(pickerView, params);
        mPickerViews.add(pickerView);
        return pickerView;
    }

    public LinearLayout view() {
        return mPickerContainer;
    }

    /** Whether a selection may be confirmed now: not while a wheel is still moving. */
    public boolean canSelected() {
        for (PickerView<?> pickerView : mPickerViews) {
            if (pickerView.isScrolling()) {
                return false;
            }
        }
        return true;
    }

    public abstract void onConfirm();

    /** Shows the picker in its dialog, made by sDefaultDialogCreator on the first call. */
    public void show() {
        if (mPickerDialog == null) {
            mPickerDialog = sDefaultDialogCreator.create(mContext);
            mPickerDialog.onCreate(this);
        }
        mPickerDialog.showDialog();
    }

    /** The dialog, once show() has made it. */
    public IPickerDialog dialog() {
        return mPickerDialog;
    }
}
