package com.ixnelin.ixinghui.activity;

import android.app.Activity;

import com.ixnelin.ixinghui.activity.activitylogin.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens to be finished together. add() puts a screen on the list; every BaseActivity is also
 * known while it lives, so clearAll() can close the whole app before a logout or a switch.
 */
public class ActivityManager {

    private static ActivityManager instance;
    private List<Activity> list = new ArrayList<>();
    private List<Activity> all = new ArrayList<>();

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void add(Activity activity) {
        if (!list.contains(activity)) {
            list.add(activity);
        }
    }

    public int getListSize() {
        return list.size();
    }

    /**
     * Finishes the added screens and empties the list.
     */
    public void clear() {
        for (Activity activity : new ArrayList<>(list)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        list.clear();
    }

    /**
     * Finishes the added screens except LoginActivity, which stays on the list.
     */
    public void clearButLogin() {
        for (Activity activity : new ArrayList<>(list)) {
            if (!(activity instanceof LoginActivity)) {
                list.remove(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Finishes every open screen.
     */
    public void clearAll() {
        clear();
        for (Activity activity : new ArrayList<>(all)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        all.clear();
    }

    /**
     * Called by BaseActivity when a screen is created and destroyed.
     */
    public void onCreated(Activity activity) {
        all.add(activity);
    }

    public void onDestroyed(Activity activity) {
        all.remove(activity);
        list.remove(activity);
    }
}
