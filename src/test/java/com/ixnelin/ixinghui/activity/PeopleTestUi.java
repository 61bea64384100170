package com.ixnelin.ixinghui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablelistview.IndexEntity;
import me.yokeyword.indexablelistview.IndexableStickyListView;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the people, group and chat job tests. */
public final class PeopleTestUi {

    private PeopleTestUi() {
    }

    /** Signs in as user 7 (李四 of 微梦). */
    public static void login() {
        MySharedpreferences.putOtherBoolean("isLogin", true);
        MySharedpreferences.putString("userId", "7");
        MySharedpreferences.putString("token", "t");
        UserHelper.getHelper().setUserId("7");
        UserHelper.getHelper().setToken("t");
        UserHelper.getHelper().setRealName("李四");
        UserHelper.getHelper().setCompanyName("微梦");
        EMClient.getInstance().login("7", "p", null);
    }

    /** A user with properties as the server sends it. */
    public static String user(String id, String name, String medals) {
        return "{\"realName\":\"" + name + "\",\"companyName\":\"甲公司\",\"positionName\":\"经理\",\"areaName\":\"北京\","
                + "\"industyName\":\"教育\",\"introduce\":\"你好\",\"user\":{\"userId\":\"" + id + "\",\"name\":\"" + name
                + "\",\"headURL\":\"\",\"userMedalList\":[" + medals + "]}}";
    }

    /** The reply of app/getFriendInfo and app/getFriendNameAndImage; status 3 friend, 1 waiting. */
    public static String friendInfo(String id, String name, String status) {
        return "{\"friendInfo\":{\"status\":\"" + status + "\",\"userWithProperties\":" + user(id, name, "")
                + "},\"fansCount\":\"3\",\"favoriteCount\":\"5\",\"favoriteStatus\":\"1\",\"err\":{\"code\":0}}";
    }

    /** Clicks the view under root that shows exactly this text. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A reply of app/myfriendslist with these friends, given as user(...) JSON. */
    public static String friends(String... users) {
        StringBuilder list = new StringBuilder();
        for (String user : users) {
            list.append(list.length() == 0 ? "" : ",").append("{\"status\":\"3\",\"userWithProperties\":").append(user).append('}');
        }
        return "{\"myFriendsList\":[" + list + "],\"hasMore\":false,\"err\":{\"code\":0}}";
    }

    /** The names a contact picker offers, in its order. */
    public static List<String> names(IndexableStickyListView contacts) {
        ListAdapter adapter = ((ListView) contacts.getChildAt(0)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof IndexEntity) {
                names.add(((IndexEntity) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    /** Taps the row of the contact with this name in a contact picker. */
    public static void pick(IndexableStickyListView contacts, String name) {
        ListView list = (ListView) contacts.getChildAt(0);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof IndexEntity && name.equals(((IndexEntity) item).getName())) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no contact " + name);
    }

    /** The content of the dialog shown last. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
