/*
 * Tracks one activity for code that needs an activity context, such as the download dialog. Create
 * and resume both set it, and destroy clears it only when the destroyed activity is the one held.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity last created or resumed and not yet destroyed. AdUnionTool.init registers it
 * with the application.
 */
public final class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final UnionActivityUtils instance = new UnionActivityUtils();
    /**
     * A weak reference, so a finished activity is not kept alive by it; get can then return null
     * even before onActivityDestroyed runs.
     */
    private WeakReference<Activity> currentActivity;

    private UnionActivityUtils() {
    }

    public static UnionActivityUtils getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so destroying a background activity leaves the current one in
        // place. If B is destroyed over A, the field stays null until A's onActivityResumed sets
        // it again.
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }
}
