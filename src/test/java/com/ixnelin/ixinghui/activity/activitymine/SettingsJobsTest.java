/*
 * Robolectric tests for the settings screens: the blacklist, the phone privacy switch,
 * notification preferences, feedback, cache clearing with links to other pages, and logging out.
 * The tests start screens through the MineUi helpers and act on rows, switches or confirm dialogs.
 * They then check the request fields recorded by the StandInServer rule and the values stored in
 * MySharedpreferences. Error replies are queued before the action they affect. A failed request is
 * expected to leave stored values and switch states as they were.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitylogin.ChooseLoginActivity;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.MySwitch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.ixnelin.ixinghui.activity.activitymine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        login();
    }

    /**
     * One blacklist entry. String.format fills in the user id and then the name, and the test
     * joins rows with commas inside the balckList array.
     */
    private static final String BLACK_ROW = "{\"userWithProperties\":{\"user\":{\"userId\":\"%s\",\"name\":\"%s\"},\"positionName\":\"经理\"}}";

    /**
     * Each settings row is a CustomLinear whose switch is reached through getSwitch, so tests
     * toggle a row by its layout id.
     */
    private static MySwitch toggle(Activity activity, int row) {
        return ((CustomLinear) activity.findViewById(row)).getSwitch();
    }

    private static void confirm() {
        // Only the most recent dialog is looked at, so this must follow the click that opened it.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        StandInServer.idle(100);
    }

    @Test
    public void theBlacklistShowsItsRowsAndRemovesOne() throws Exception {
        // Two rows, ids 21 and 22. Removing row 0 must send 21 and leave only the second name in
        // the list.
        server.reply("app/myBlackList", "{\"hasMore\":false,\"balckList\":[" + String.format(BLACK_ROW, "21", "王五")
                + "," + String.format(BLACK_ROW, "22", "赵六") + "],\"err\":{\"code\":0}}");
        Activity settings = start(SettingActivity.class);
        click(settings, R.id.yinsi);
        Activity black = follow(settings);
        server.await("app/myBlackList");
        ListView list = ((PullToRefreshListView) black.findViewById(R.id.list_view)).getRefreshableView();
        assertEquals(2, rows(list));
        assertEquals("王五", label(row(list, 0), R.id.name));
        row(list, 0).findViewById(R.id.remove).performClick();
        server.await("app/removeFriendToBlacklist");
        assertEquals("21", server.fields("app/removeFriendToBlacklist").get("friendUserId"));
        assertEquals(1, rows(list));
        assertEquals("赵六", label(row(list, 0), R.id.name));

        // An empty list shows the empty-state text instead of rows.
        server.reply("app/myBlackList", "{\"hasMore\":false,\"balckList\":[],\"err\":{\"code\":0}}");
        Activity none = start(BlackActivity.class);
        server.await("app/myBlackList");
        assertEquals("您还没有黑名单", text(none, R.id.tv_empty));
    }

    @Test
    public void thePhonePrivacySwitchIsSavedAndRevertsOnError() {
        Activity privacy = start(YinSiActivity.class);
        MySwitch open = toggle(privacy, R.id.open_friend);
        // The switch starts off. Turning it on sends isOpen true and stores openPhone true.
        assertFalse(open.isSelected());
        open.performClick();
        server.await("app/setOpenPhoneNo");
        assertEquals("true", server.fields("app/setOpenPhoneNo").get("isOpen"));
        assertEquals("开放成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MySharedpreferences.getBoolean("openPhone"));

        // With an error reply, the next click sends isOpen false and toasts the failure. The
        // switch and the stored openPhone both stay on.
        server.reply("app/setOpenPhoneNo", "{\"err\":{\"code\":1,\"msg\":\"x\"}}");
        open.performClick();
        StandInServer.idle(500);
        assertEquals("false", server.fields("app/setOpenPhoneNo").get("isOpen"));
        assertTrue(ShadowToast.showedToast("关闭失败"));
        assertTrue(open.isSelected());
        assertTrue(MySharedpreferences.getBoolean("openPhone"));
    }

    @Test
    public void notificationPreferencesAreKeptAndSent() throws Exception {
        Activity settings = start(SettingActivity.class);
        click(settings, R.id.xiaoxi);
        Activity alerts = follow(settings);
        // Video alerts start on. Switching on wurao turns video and zhendong off and stores "2"
        // for both keys.
        assertTrue(toggle(alerts, R.id.video).isSelected());
        toggle(alerts, R.id.wurao).performClick();
        assertFalse(toggle(alerts, R.id.video).isSelected());
        assertFalse(toggle(alerts, R.id.zhendong).isSelected());
        assertEquals("2", MySharedpreferences.getString("msg_video"));
        assertEquals("2", MySharedpreferences.getString("msg_vibrate"));

        click(alerts, R.id.xiaoxi);
        Activity notices = follow(alerts);
        // Each switch here posts saveswitch with its own type: 2 for xinxiaoxi and 1 for
        // friendrequest. On success the matching key is stored as "2", and on failure msg_apply is
        // expected to stay empty.
        toggle(notices, R.id.xinxiaoxi).performClick();
        server.await("app/my/saveswitch");
        assertEquals("false", server.fields("app/my/saveswitch").get("isOn"));
        assertEquals("2", server.fields("app/my/saveswitch").get("type"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", MySharedpreferences.getString("msg_alert"));

        server.reply("app/my/saveswitch", "{\"err\":{\"code\":1,\"msg\":\"x\"}}");
        toggle(notices, R.id.friendrequest).performClick();
        StandInServer.idle(500);
        assertEquals("1", server.fields("app/my/saveswitch").get("type"));
        assertTrue(ShadowToast.showedToast("操作失败"));
        assertEquals("", MySharedpreferences.getString("msg_apply"));
    }

    @Test
    public void feedbackIsCheckedAndSent() throws Exception {
        Activity settings = start(SettingActivity.class);
        click(settings, R.id.suggest);
        Activity help = follow(settings);
        // The feedback text is checked before the contact, each with its own toast, and nothing is
        // sent until both are filled.
        click(help, R.id.suggest);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(help, R.id.et, "希望增加夜间模式");
        click(help, R.id.suggest);
        assertEquals("请输入邮箱或者电话不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(server.asked("app/advice/submit"));

        // A failing reply toasts and keeps the screen open. The retry with a good reply sends
        // advice and contact, thanks the user and closes.
        server.reply("app/advice/submit", "{\"err\":{\"code\":1,\"msg\":\"x\"}}");
        type(help, R.id.et_adress, "a@b.cn");
        click(help, R.id.suggest);
        server.await("app/advice/submit");
        assertTrue(ShadowToast.showedToast("建议发送失败，请检查网络"));
        server.reply("app/advice/submit", "{\"err\":{\"code\":0}}");
        click(help, R.id.suggest);
        StandInServer.idle(500);
        assertEquals("希望增加夜间模式", server.fields("app/advice/submit").get("advice"));
        assertEquals("a@b.cn", server.fields("app/advice/submit").get("contact"));
        assertEquals("多谢您对我们宝贵的建议，我们会尽快处理！", ShadowToast.getTextOfLatestToast());
        assertTrue(help.isFinishing());
    }

    @Test
    public void settingsClearTheCacheAndOpenAboutVendorAndInvoices() throws Exception {
        Activity settings = start(SettingActivity.class);
        // Writes 2048 bytes into the cache folder. The screen is then started again so its size
        // label is computed with the file present: 2048 / 1024 shows as 2.0KB.
        FileOutputStream cached = new FileOutputStream(new File(settings.getCacheDir(), "page.bin"));
        cached.write(new byte[2048]);
        cached.close();
        settings = start(SettingActivity.class);
        assertEquals("2.0KB", text(settings, R.id.tv_size));
        click(settings, R.id.clear);
        confirm();
        // Confirming the clear deletes the file, and the label then shows 0M, a different unit
        // from the 2.0KB before.
        assertFalse(new File(settings.getCacheDir(), "page.bin").exists());
        assertEquals("0M", text(settings, R.id.tv_size));

        // About and invoice only check the started Intent. The vendor page is built so its
        // WebView's loaded address can be checked.
        click(settings, R.id.guanyu);
        assertEquals(GuanYuActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.weimeng);
        Activity vendor = follow(settings);
        assertEquals("http://203.0.113.10/md/", shadowOf((WebView) vendor.findViewById(R.id.web)).getLastLoadedUrl());
        click(settings, R.id.invoice);
        assertEquals(InVoiceActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheSessionAndOpensLoginOrReportsTheError() {
        // The first logout fails, so the isLogin flag must stay set. The second succeeds and must
        // send user id 7, clear isLogin and the stored userId, open ChooseLoginActivity and finish
        // settings.
        server.reply("app/logout", "{\"err\":{\"code\":1,\"msg\":\"x\"}}");
        Activity settings = start(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_exit).getVisibility());
        click(settings, R.id.tv_exit);
        confirm();
        server.await("app/logout");
        assertTrue(ShadowToast.showedToast("退出登录失败，请检查网络"));
        assertTrue(MySharedpreferences.getOtherBoolean("isLogin"));

        server.reply("app/logout", "{\"err\":{\"code\":0}}");
        click(settings, R.id.tv_exit);
        confirm();
        StandInServer.idle(500);
        assertEquals("7", server.fields("app/logout").get("userId"));
        assertFalse(MySharedpreferences.getOtherBoolean("isLogin"));
        assertEquals("", MySharedpreferences.getString("userId"));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChooseLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
