/*
 * Builds and shows custom toasts pinned to the top of the screen. A success or error layout is
 * inflated, its text is set, its container is sized to a fixed height plus the status bar, and the
 * toast window's animation is replaced by reflection on the toast's internal fields. Every public
 * method ends in the six-argument makeTextAnim and shows the result at once. String-resource
 * overloads resolve the text through the context first, and show moves to the main looper when
 * called from a thread without one.
 */
package com.bradetro.frame.widget.poptip;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.bradetro.frame.utils.DensityUtils;
import com.bradetro.frame.widget.R;

import java.lang.reflect.Field;

public class CustToastUtil {

    /**
     * When suc is true the success layout is used, otherwise the error layout. The 55 is the
     * content height in dp, before the status bar height is added on newer versions.
     */
    public static void show(Context context, String msg, boolean suc) {
        if (Looper.myLooper() == null) {
            // No looper on this thread: show the toast from the main thread
            new Handler(Looper.getMainLooper()).post(() -> {
                CustToastUtil.makeTextAnim(context, suc, msg, R.style.LiteAnimationToast, 55).show();
            });
        } else {
            CustToastUtil.makeTextAnim(context, suc, msg, R.style.LiteAnimationToast, 55).show();
        }
    }

    public static void show(Context context, @StringRes int id, boolean suc) {
        show(context, context.getString(id), suc);
    }

    /**
     * Shows an error toast at the short duration. It goes through show, so it also gets the move
     * to the main looper.
     */
    public static void showE(Context context, String msg) {
        show(context, msg, false);
    }

    public static void showE(Context context, @StringRes int id) {
        showE(context, context.getString(id));
    }

    public static void showEAlways(Context context, String msg) {
        // Passes Toast.LENGTH_LONG, the longest a toast stays, where the two-argument overload
        // passes Toast.LENGTH_SHORT.
        CustToastUtil.makeTextAnim(context, false, msg, R.style.LiteAnimationToast, 55, Toast.LENGTH_LONG).show();
    }

    private static Toast makeTextAnim(Context context, boolean success, CharSequence text, int anim, int heightDp) {
        return makeTextAnim(context, success, text, anim, heightDp, Toast.LENGTH_SHORT);
    }

    private static Toast makeTextAnim(Context context, boolean success, CharSequence text, int anim, int heightDp, int duration) {
        View view;
        if (success) {
            view = LayoutInflater.from(context).inflate(R.layout.toast_successful_layout, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.toast_error_layout, null);
        }
        TextView textView = view.findViewById(R.id.toast_text);
        textView.setText(text);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        // TOP combined with FILL_HORIZONTAL pins the toast to the top edge and stretches it across
        // the full width, with no x or y offset.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        View content_layout = view.findViewById(R.id.container);
        // From API 16 the layout-fullscreen flag lets the view extend under the status bar. The
        // status bar height is added to the dp height so the text still sits below it. Older
        // versions get only the dp height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewGroup.LayoutParams params = content_layout.getLayoutParams();
            params.height = DensityUtils.dp2px(context, heightDp) + DensityUtils.getStatusBarHeight(context);
            content_layout.setLayoutParams(params);
            toast.setView(view);
            toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            ViewGroup.LayoutParams params = content_layout.getLayoutParams();
            params.height = DensityUtils.dp2px(context, heightDp);
            content_layout.setLayoutParams(params);
            toast.setView(view);
        }
        // Override the toast window animation through the hidden TN params
        try {
            // The private field mTN is read from the toast, then mParams from that object. If
            // either is absent, the NoSuchFieldException lands in the catch and the toast keeps
            // its default window animation.
            Object mTN = getField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.windowAnimations = anim;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toast;
    }

    /**
     * getDeclaredField looks only at fields declared on the object's own runtime class, not its
     * superclasses. It throws NoSuchFieldException for an absent name rather than returning null.
     * setAccessible lifts the private access check so field.get can read the value.
     */
    private static Object getField(Object owner, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = owner.getClass().getDeclaredField(fieldName);
        if (null != field) {
            field.setAccessible(true);
            return field.get(owner);
        }
        return null;
    }

    /**
     * Uses the success layout at the long duration and calls makeTextAnim directly on the current
     * thread, without the looper check that show does.
     */
    public static void showPermissionRequestReason(Context context, String reason) {
        CustToastUtil.makeTextAnim(context, true, reason, R.style.LiteAnimationToast, 55, Toast.LENGTH_LONG).show();

    }
}
