package com.ixnelin.ixinghui.utils;

import com.ixnelin.ixinghui.MyApp;

public class IDUtils {

    /**
     * The id of the drawable of that name, 0 when there is none.
     */
    public static int getDrawableId(String name) {
        return MyApp.getContext().getResources().getIdentifier(name, "drawable", MyApp.getContext().getPackageName());
    }
}
