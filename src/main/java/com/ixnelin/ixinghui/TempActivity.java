/*
 * Holds one lazily created, process-wide list of BaseActivity instances so they can be finished
 * singly or all at once.
 */
package com.ixnelin.ixinghui;

import java.util.ArrayList;
import java.util.List;

public class TempActivity {

    private static TempActivity instance;
    List<BaseActivity> list = new ArrayList<BaseActivity>();

    private TempActivity() {

    }


    public static TempActivity getInstance() {
        if (instance == null) {
            synchronized (TempActivity.class) {
                if (instance == null) {
                    instance = new TempActivity();
                }
            }
        }
        return instance;
    }

    public void add(BaseActivity activity) {
        list.add(activity);
    }

    public void remove(BaseActivity activity) {
        // Removes only the first equal entry, and finishes the activity even if it was never
        // listed.
        list.remove(activity);
        if (!activity.isFinishing())
            activity.finish();
    }

    /**
     * Finishes each listed activity not already finishing, then empties the list; an empty list is
     * left as is.
     */
    public void clear() {
        if (list.size() != 0) {

        for (BaseActivity activity : list) {
            if (!activity.isFinishing())
                activity.finish();
        }
        list.clear();
        }
    }

    public int getListSize(){
        return list.size();
    }


}
