package com.ixnelin.ixinghui.enterprisemode;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

/**
 * The signed-in state EnterpriseLoginActivity stores, and list helpers for the enterprise tests.
 */
public class EnterpriseSession {

    public static void login(String role) {
        MySharedpreferences.putOtherBoolean("isQYLogin", true);
        MySharedpreferences.putString("userId", "7");
        MySharedpreferences.putString("QYCompanyId", "3");
        MySharedpreferences.putString("token", "t");
        MySharedpreferences.putString("QYWelcomeMsg", "欢迎");
        MySharedpreferences.putString("QYRole", role);
        UserHelper.getHelper().setToken("t");
    }

    /** Empty lists for the home tab's requests, so a screen under test can sit on the host. */
    public static void quietHome(com.ixnelin.ixinghui.StandInServer server) {
        server.reply("company/indexBanner", "{\"bannerList\":[],\"err\":{\"code\":0}}");
        server.reply("company/getAlbumListForApp", "{\"albumList\":[],\"err\":{\"code\":0}}");
        server.reply("company/getSpecialCourseListForApp", "{\"specialCourseList\":[],\"err\":{\"code\":0}}");
        server.reply("app/company/getAlbumListForAppBought", "{\"albumList\":[],\"err\":{\"code\":0}}");
        server.reply("app/company/getSpecialCourseListForAppBought", "{\"specialCourseList\":[],\"err\":{\"code\":0}}");
        server.reply("app/company/getRandomProduct", "{\"albumList\":[],\"specialCourseList\":[],\"err\":{\"code\":0}}");
        server.reply("app/company/getIndexByRole", "{\"albumList\":[],\"specialCourseList\":[],\"err\":{\"code\":0}}");
        server.reply("company/getIndexByRole", "{\"albumList\":[],\"specialCourseList\":[],\"err\":{\"code\":0}}");
    }

    /** Scrolls the list to the row and returns the row's view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        com.ixnelin.ixinghui.StandInServer.idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the first view under root that shows the text (buttons built in code). */
    public static boolean clickText(View root, String text) {
        if (root instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger tap on the row, as SupperRecyclerView's item click sees it. */
    public static void tap(RecyclerView list, int position) {
        View child = row(list, position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + Math.min(child.getHeight() / 2f, 5);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
    }
}
