/*
 * Lazily created process-wide holder for one Activity reference; getActivity() returns whatever
 * setActivity() last stored.
 */
package com.ixnelin.ixinghui;

import android.app.Activity;

/**
 * The running MainActivity, null when there is none.
 */
public class MainSingleInstance {

    private static MainSingleInstance instance;
    /**
     * Null until setActivity() is first called.
     */
    private Activity activity;

    public static synchronized MainSingleInstance getInstance() {
        if (instance == null) {
            instance = new MainSingleInstance();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
