/*
 * Holds one process-wide instance, created lazily under a lock, that stores a base Activity;
 * MainActivity sets it to itself in onCreate, and getbaseActivity reads it later.
 */
package com.fenvezo.freelogomaker;

import android.app.Activity;

public class CommonModelClass {
    private static CommonModelClass singletonObject;
    private Activity baseActivity;

    public static synchronized CommonModelClass getSingletonObject() {
        if (singletonObject == null) {
            singletonObject = new CommonModelClass();
        }
        return singletonObject;
    }

    public Activity getbaseActivity() {
        return baseActivity;
    }

    public void setbaseActivity(Activity baseActivity) {
        this.baseActivity = baseActivity;
    }
}
