/*
 * Covers the mine tab of EnterprisemodeMainActivity: the profile and unread count for a manager,
 * the login redirect for a visitor, and three outcomes of switching to a consumer account. A
 * successful switch stores the new userId, token and login flags, logs out of the company account
 * and opens MainActivity. Error code -313 opens the phone-binding screen instead and keeps the
 * enterprise login. A visitor who switches is registered as a tourist.
 */
package com.ixnelin.ixinghui.enterprisemode.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitylogin.EnterpriseLoginActivity;
import com.ixnelin.ixinghui.enterprisemode.EnterpriseSession;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseEditUserActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseSettingActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterprisemodeMainActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.MyCourseActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.QYXiaoXiActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.SwitchToCBindPhoneNumActivity;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseMineJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Each test opens the page the same way: EnterpriseSession.quietHome is applied to the server
     * before the activity is built, then the mine tab is selected.
     */
    private EnterprisemodeMainActivity openMine() {
        EnterpriseSession.quietHome(server);
        EnterprisemodeMainActivity main = Robolectric.buildActivity(EnterprisemodeMainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        return main;
    }

    /**
     * Returns the class name of the next started activity, or null when none is queued, so a
     * second call can show that only one activity was started.
     */
    private String next(EnterprisemodeMainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void profileTabShowsTheUserAndUnreadCount() {
        EnterpriseSession.login("1");
        server.reply("app/company/getIndex", "{\"user\":{\"companyName\":\"某公司\",\"name\":\"张三\"},\"err\":{\"code\":0}}");
        server.reply("app/getUnReadMessage", "{\"unReadMessageCount\":3,\"err\":{\"code\":0}}");
        EnterprisemodeMainActivity main = openMine();
        server.await("app/company/getIndex");
        server.await("app/getUnReadMessage");
        // The unread-message request is sent with type 2, and the count 3 is both stored under
        // unReadCountB and shown on the red dot.
        assertEquals("2", server.fields("app/getUnReadMessage").get("type"));
        assertEquals("某公司", ((TextView) main.findViewById(R.id.head_name)).getText().toString());
        assertEquals("张三", ((TextView) main.findViewById(R.id.personName)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.myorder).getVisibility());
        assertEquals("3", MySharedpreferences.getString("unReadCountB"));
        assertEquals("3", ((TextView) main.findViewById(R.id.reddot)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_dots).getVisibility());

        // Each item opens its own screen, and opening the messages hides the red dot.
        main.findViewById(R.id.click_for_edit).performClick();
        assertEquals(EnterpriseEditUserActivity.class.getName(), next(main));
        main.findViewById(R.id.mycourse).performClick();
        assertEquals(MyCourseActivity.class.getName(), next(main));
        main.findViewById(R.id.setting).performClick();
        assertEquals(EnterpriseSettingActivity.class.getName(), next(main));
        main.findViewById(R.id.chat).performClick();
        assertEquals(QYXiaoXiActivity.class.getName(), next(main));
        assertEquals(View.GONE, main.findViewById(R.id.reddot).getVisibility());
    }

    @Test
    public void visitorItemsGoToTheEnterpriseLogin() {
        // No login call here, so the page is in visitor mode and the order item is hidden.
        EnterprisemodeMainActivity main = openMine();
        assertEquals(View.GONE, main.findViewById(R.id.myorder).getVisibility());
        // For a visitor the setting item goes to the enterprise login and finishes the main
        // activity.
        main.findViewById(R.id.setting).performClick();
        assertEquals(EnterpriseLoginActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void switchToTheConsumerAccount() {
        EnterpriseSession.login("2");
        server.reply("app/switchC", "{\"user\":{\"userId\":\"70\",\"phoneNo\":\"13800000000\"},\"token\":\"tc\",\"err\":{\"code\":0}}");
        EnterprisemodeMainActivity main = openMine();
        main.findViewById(R.id.switch_to_C_tv).performClick();
        server.await("app/switchC");
        server.await("app/logout");
        // The switch sends the company userId 7; the reply's userId 70 and token tc replace the
        // stored ones, and the flags move from the enterprise login to the consumer login.
        assertEquals("7", server.fields("app/switchC").get("userId"));
        assertEquals("70", MySharedpreferences.getString("userId"));
        assertEquals("tc", MySharedpreferences.getString("token"));
        assertTrue(MySharedpreferences.getOtherBoolean("isLogin"));
        assertFalse(MySharedpreferences.getOtherBoolean("isQYLogin"));
        assertEquals(MainActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void switchAskingForAPhoneOpensTheBindScreen() {
        EnterpriseSession.login("2");
        // Error code -313 comes with a message asking for a phone number to be bound first.
        server.reply("app/switchC", "{\"err\":{\"code\":-313,\"msg\":\"请先绑定手机号\"}}");
        EnterprisemodeMainActivity main = openMine();
        main.findViewById(R.id.switch_to_C_tv).performClick();
        server.await("app/switchC");
        // The bind screen is the only activity started; the second call returns null.
        assertEquals(SwitchToCBindPhoneNumActivity.class.getName(), next(main));
        assertNull(next(main));
        assertFalse(server.asked("app/logout"));
        assertTrue(MySharedpreferences.getOtherBoolean("isQYLogin"));
    }

    @Test
    public void visitorSwitchLogsInAsTourist() {
        // Without a session the switch registers a tourist instead: userId 80 is stored and the
        // tourist flag is set before MainActivity opens.
        server.reply("app/insertTourists", "{\"userId\":\"80\",\"token\":\"ty\",\"name\":\"游客\",\"err\":{\"code\":0}}");
        EnterprisemodeMainActivity main = openMine();
        main.findViewById(R.id.switch_to_C_tv).performClick();
        server.await("app/insertTourists");
        assertEquals("80", MySharedpreferences.getString("userId"));
        assertTrue(MySharedpreferences.getOtherBoolean("isYkLogin"));
        assertEquals(MainActivity.class.getName(), next(main));
    }
}
