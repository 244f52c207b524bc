package com.bradetro.frame.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live screens: each screen pushes itself when created and pops itself when
 * destroyed.
 */
public class ActivitiesManager {

    private static final ActivitiesManager activitiesManager = new ActivitiesManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivitiesManager getActivitiesManager() {
        return activitiesManager;
    }

    /**
     * null and an activity already on the stack are ignored.
     */
    public void pushActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes and removes every live screen of that class.
     */
    public void popSpecialActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
