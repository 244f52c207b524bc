/*
 * Stand-in for HiPermission (me.weyye.hipermission, a local fork; not served by any registry): only
 * the members this app calls.
 * A transparent activity that asks Android for the permissions HiPermission hands it, passes the
 * answer back and closes. The app manifest declares it.
 */
package me.weyye.hipermission;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x4850;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HiPermission pending = HiPermission.sPending;
        HiPermission.sPending = null;
        finish();
        if (requestCode == REQUEST_CODE && pending != null) {
            pending.onResult(permissions, grantResults);
        }
    }
}
