/*
 * Stand-in for HiPermission (me.weyye.hipermission, a local fork; not served by any registry): only
 * the members this app calls.
 * Asks Android for the listed permissions that are not granted yet, through PermissionActivity
 * (declare it in the app manifest), and reports each answer to the callback.
 */
package me.weyye.hipermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {
    /** The check whose PermissionActivity is asking. */
    static HiPermission sPending;

    private final Context mContext;
    private List<PermissionItem> mItems = new ArrayList<>();
    private int mAnimStyle;
    private PermissionCallback mCallback;

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission permissions(List<PermissionItem> items) {
        mItems = items;
        return this;
    }

    /** Window animations of the explanation dialog. */
    public HiPermission animStyle(int animStyle) {
        mAnimStyle = animStyle;
        return this;
    }

    /** Accepted for the library's look; the stand-in's dialog keeps the platform's colours. */
    public HiPermission filterColor(int color) {
        return this;
    }

    /** Accepted for the library's look; the stand-in's dialog keeps the platform's style. */
    public HiPermission style(int style) {
        return this;
    }

    /**
     * Asks for the permissions not granted yet, after a dialog naming them when showDialog is
     * true; with all of them granted already, it calls onFinish at once.
     */
    public void checkMutiPermission(boolean showDialog, PermissionCallback callback) {
        mCallback = callback;
        List<String> missing = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (PermissionItem item : mItems) {
            if (ContextCompat.checkSelfPermission(mContext, item.permission) != PackageManager.PERMISSION_GRANTED
                    && !missing.contains(item.permission)) {
                missing.add(item.permission);
                names.add(item.permissionName);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        String[] permissions = missing.toArray(new String[0]);
        if (!showDialog) {
            request(permissions);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setItems(names.toArray(new String[0]), null)
                .setPositiveButton(android.R.string.ok, (d, which) -> request(permissions))
                .setNegativeButton(android.R.string.cancel, (d, which) -> callback.onClose())
                .setCancelable(false)
                .create();
        if (mAnimStyle != 0) {
            dialog.getWindow().setWindowAnimations(mAnimStyle);
        }
        dialog.show();
    }

    private void request(String[] permissions) {
        sPending = this;
        Intent intent = new Intent(mContext, PermissionActivity.class)
                .putExtra(PermissionActivity.EXTRA_PERMISSIONS, permissions);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /** Android's answer: one call per permission, then onFinish if all are granted, else onClose. */
    void onResult(String[] permissions, int[] grantResults) {
        boolean allGranted = grantResults.length > 0;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            int position = 0;
            while (position < mItems.size() && !mItems.get(position).permission.equals(permissions[i])) {
                position++;
            }
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                mCallback.onGuarantee(permissions[i], position);
            } else {
                allGranted = false;
                mCallback.onDeny(permissions[i], position);
            }
        }
        if (allGranted) {
            mCallback.onFinish();
        } else {
            mCallback.onClose();
        }
    }
}
