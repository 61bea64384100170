package com.ixnelin.ixinghui.activity.activitymine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Drives the mine screens as a user would: start, type, tap by label. */
public final class MineUi {

    private MineUi() {
    }

    /** A signed-in user 7, as the login screen leaves it. */
    static void login() {
        MySharedpreferences.putOtherBoolean("isLogin", true);
        MySharedpreferences.putString("userId", "7");
        MySharedpreferences.putString("token", "t7");
        UserHelper.getHelper().setUserId("7");
        UserHelper.getHelper().setToken("t7");
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        StandInServer.idle(100);
        return activity;
    }

    /** Starts the activity the given one started last, with its intent. */
    static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        StandInServer.idle(100);
    }

    /** Taps the view showing this label in the latest dialog, or else in the activity. */
    static void tap(Activity activity, String label) {
        View view = null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (boolean clickable : new boolean[]{true, false}) {
            if (view == null && dialog != null && dialog.isShowing()) {
                view = find(dialog.getWindow().getDecorView(), label, clickable);
            }
            if (view == null) {
                view = find(activity.getWindow().getDecorView(), label, clickable);
            }
        }
        if (view == null) {
            throw new AssertionError("nothing shows " + label);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        StandInServer.idle(100);
    }

    /** The view showing this label, a tappable one when asked. */
    static View find(View root, String label, boolean clickable) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())
                && (!clickable || root.isClickable())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), label, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the sub-screen's result back to the screen that started it for a result. */
    static void back(Activity parent, Activity sub) {
        shadowOf(parent).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        StandInServer.idle(100);
    }

    /** The rows a list shows, headers and footers left out. */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of one row as the list draws it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** Taps a row of the list. */
    static void tapRow(ListView list, int position) {
        int at = position + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
        StandInServer.idle(100);
    }

    static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lays the list out tall enough for every row, then gives the row at this position. */
    public static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on a row of a list that reads taps itself (SupperRecyclerView). */
    static void tapItem(RecyclerView list, int position) {
        View row = item(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StandInServer.idle(100);
    }

    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName();
    }

    /** Pulls the list up past its end, as a finger does: the list asks its listener for the next page. */
    static void pullUp(PullToRefreshBase<?> list) throws Exception {
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) listener.get(list)).onPullUpToRefresh(list);
        StandInServer.idle(300);
    }
}
