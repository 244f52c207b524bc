package com.bradetro.frame.widget.tabbottom;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows one fragment at a time in a container: a fragment is added (tagged with its index) the
 * first time it is shown and only hidden and shown again after that, so it keeps its state.
 */
public class LogicFragmentSwitch {

    private final FragmentActivity activity;
    private final int containerId;
    private Fragment current;

    public LogicFragmentSwitch(FragmentActivity activity, @IdRes int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void showFragmentById(int index, Fragment fragment) {
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, String.valueOf(index));
        }
        // Run now, so a quick second tap sees the fragment as added.
        transaction.commitNow();
        current = fragment;
    }
}
