/*
 * Drives the profile ("mine") tab of MainActivity against StandInServer. Each test seeds the
 * logged-in home with loggedInHome, may override the reply for one path, opens the tab through
 * openMine and taps its views. Results are read from three places: the request fields the server
 * recorded, toasts, and the queue of activities main started, which next pops and checks one at a
 * time. The login flag in MySharedpreferences is flipped partway through some tests to show which
 * entries sit behind the login gate and which do not. openMine must run before next, because
 * openMine is what assigns main.
 */
package com.ixnelin.ixinghui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitydayclasses.MoneyActivity;
import com.ixnelin.ixinghui.activity.activityhome.SwitchToBYoukeLoginActivity;
import com.ixnelin.ixinghui.activity.activitylogin.LoginActivity;
import com.ixnelin.ixinghui.activity.activitymine.CollectionActivity;
import com.ixnelin.ixinghui.activity.activitymine.MyInfluenceActivity;
import com.ixnelin.ixinghui.activity.activitymine.SettingActivity;
import com.ixnelin.ixinghui.chat.ChatActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterprisemodeMainActivity;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.ixnelin.ixinghui.MainJobsTest.hasText;
import static com.ixnelin.ixinghui.MainJobsTest.loggedInHome;
import static com.ixnelin.ixinghui.MainJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MineJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Tail of a success reply. It closes an err object with code 0 and then the outer object, so a
     * body is written as "{...fields...," + OK, and "{" + OK alone gives {"err":{"code":0}}.
     */
    private static final String OK = "\"err\":{\"code\":0}}";

    /**
     * Assigned by openMine, and next reads the activities this instance started, so it is null
     * until openMine runs.
     */
    private MainActivity main;

    /**
     * Opens MainActivity and waits for its request to app/myIndexNew so the profile reply has been
     * answered. It then taps the mine tab, lets the looper run 500 ms, and returns the view of the
     * fragment tagged "mine". If that fragment is missing, getView is called on null and the test
     * fails with a NullPointerException.
     */
    private View openMine() {
        main = open(server, new Intent()).get();
        server.await("app/myIndexNew");
        main.findViewById(R.id.mine).performClick();
        StandInServer.idle(500);
        return main.getSupportFragmentManager().findFragmentByTag("mine").getView();
    }

    /**
     * Pops the next activity main started and asserts its class. If nothing was started, next is
     * null and getComponent throws, which fails the test. Each call consumes one entry, so calls
     * must follow the order of the taps.
     */
    private Intent next(Class<?> expected) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void mineHubShowsTheProfileAndOpensItsEntriesBehindTheLoginGate() {
        loggedInHome(server);
        // isDistribution 1 is the case where the commission-withdrawal entry is expected, as
        // asserted below. The task has taskId 4, score 5 and status 0, and the user has id 7 and
        // one medal.
        server.reply("app/myIndexNew", "{\"isDistribution\":1,\"task\":{\"taskId\":4,\"score\":5,\"status\":0},"
                + "\"userInfo\":{\"user\":{\"userId\":\"7\",\"name\":\"张三\",\"userMedalList\":[{\"medalId\":\"2\"}]},"
                + "\"positionName\":\"经理\"}," + OK);
        View mine = openMine();
        assertTrue(hasText(mine, "张三"));
        assertTrue(hasText(mine, "经理"));
        assertTrue(hasText(mine, "佣金提现"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.lin_mine_course).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.lin_mine_article).getVisibility());
        // 3 is the unread count produced by the default home setup, the same value PushJobsTest
        // reads from unReadCountC after opening the home.
        assertEquals("3", ((TextView) mine.findViewById(R.id.red_new)).getText().toString());

        // While logged in, each entry opens its own screen: money, collection with type "1", and
        // the chat with the fixed userId "admin".
        mine.findViewById(R.id.rel_mine_money).performClick();
        next(MoneyActivity.class);
        mine.findViewById(R.id.lin_mine_collection).performClick();
        assertEquals("1", next(CollectionActivity.class).getStringExtra("type"));
        mine.findViewById(R.id.play_information).performClick();
        assertEquals("admin", next(ChatActivity.class).getStringExtra("userId"));

        // Once logged out, the money entry goes to LoginActivity, while settings still opens
        // directly because it is not behind the login gate.
        MySharedpreferences.putOtherBoolean("isLogin", false);
        mine.findViewById(R.id.rel_mine_money).performClick();
        next(LoginActivity.class);
        mine.findViewById(R.id.lin_mine_setting).performClick();
        next(SettingActivity.class);
    }

    @Test
    public void dailySignInScoresOnceThenOpensInfluence() {
        loggedInHome(server);
        View mine = openMine();
        // No reply is overridden here, so the sign-in posts the task and user of the profile
        // loaded by openMine.
        mine.findViewById(R.id.signin_button_mine).performClick();
        server.await("app/insertTask");
        assertEquals("4", server.fields("app/insertTask").get("taskId"));
        assertEquals("5", server.fields("app/insertTask").get("score"));
        assertEquals("7", server.fields("app/insertTask").get("userId"));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // A second tap after a successful sign-in opens MyInfluenceActivity instead of posting
        // insertTask again.
        mine.findViewById(R.id.signin_button_mine).performClick();
        next(MyInfluenceActivity.class);
    }

    @Test
    public void signInFailureAndLoggedOutUser() {
        loggedInHome(server);
        // A non-zero err code makes insertTask fail, so the tap shows the network-failure toast
        // instead of the success one.
        server.reply("app/insertTask", "{\"err\":{\"code\":1,\"msg\":\"x\"}}");
        View mine = openMine();
        mine.findViewById(R.id.signin_button_mine).performClick();
        server.await("app/insertTask");
        assertTrue(ShadowToast.showedToast("网络异常，领取失败"));
        // With the login flag cleared, the same button goes to LoginActivity instead of sending
        // the request.
        MySharedpreferences.putOtherBoolean("isLogin", false);
        mine.findViewById(R.id.signin_button_mine).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void signInTapAfterTheProfileFailedToLoadSendsNothing() {
        loggedInHome(server);
        // A failed profile load leaves no task loaded, so the sign-in tap has nothing to post.
        server.reply("app/myIndexNew", "{\"err\":{\"code\":1,\"msg\":\"x\"}}");
        View mine = openMine();
        mine.findViewById(R.id.signin_button_mine).performClick();
        // 300 ms gives any request or activity start time to appear before the test checks that
        // neither happened.
        StandInServer.idle(300);
        assertFalse(server.asked("app/insertTask"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void switchToEnterpriseLogsOutAndStoresTheCompanyLogin() {
        loggedInHome(server);
        // userId 88 and companyId 9 are numbers in the JSON but are read back below as the strings
        // "88" and "9".
        server.reply("app/switchB", "{\"loginCompany\":{\"userId\":88,\"companyId\":9,\"token\":\"tk\",\"welcomeMsg\":\"欢迎\",\"role\":1}," + OK);
        View mine = openMine();
        mine.findViewById(R.id.switch_to_B_tv).performClick();
        server.await("app/switchB");
        // The switch is followed by a logout of the consumer session, and both requests are
        // awaited in that order.
        server.await("app/logout");
        assertEquals("7", server.fields("app/switchB").get("userId"));
        assertEquals("", server.fields("app/logout").get("deviceToken"));
        // After the switch the consumer flag is off and the enterprise flag is on, and userId,
        // company id and token hold the company login's values.
        assertFalse(MySharedpreferences.getOtherBoolean("isLogin"));
        assertTrue(MySharedpreferences.getOtherBoolean("isQYLogin"));
        assertEquals("88", MySharedpreferences.getString("userId"));
        assertEquals("9", MySharedpreferences.getString("QYCompanyId"));
        assertEquals("tk", MySharedpreferences.getString("token"));
        next(EnterprisemodeMainActivity.class);
        // main finishes itself after starting the enterprise home.
        assertTrue(main.isFinishing());
    }

    @Test
    public void switchWithoutCompanyAccountOrLoginGoesOtherWays() {
        loggedInHome(server);
        // With code -314 the app opens SwitchToBYoukeLoginActivity as the only new screen, sends
        // no logout and leaves isLogin set.
        server.reply("app/switchB", "{\"err\":{\"code\":-314}}");
        View mine = openMine();
        mine.findViewById(R.id.switch_to_B_tv).performClick();
        server.await("app/switchB");
        Intent guest = next(SwitchToBYoukeLoginActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(server.asked("app/logout"));
        assertTrue(MySharedpreferences.getOtherBoolean("isLogin"));
        // The guest screen is built from the very intent main sent. Its image is then tapped
        // twice, first against a failing logout and then against a succeeding one.
        Activity youke = Robolectric.buildActivity(SwitchToBYoukeLoginActivity.class, guest).setup().get();
        server.reply("app/logout", "{\"err\":{\"code\":1,\"msg\":\"x\"}}");
        youke.findViewById(R.id.youkelogin_img).performClick();
        server.await("app/logout");
        // A failed logout shows the toast and keeps isLogin true.
        assertTrue(ShadowToast.showedToast("退出登录失败，请检查网络"));
        assertTrue(MySharedpreferences.getOtherBoolean("isLogin"));
        server.reply("app/logout", "{" + OK);
        youke.findViewById(R.id.youkelogin_img).performClick();
        // After the successful logout, 1000 ms of idling lets the guest screen clear isLogin and
        // start the enterprise home.
        StandInServer.idle(1000);
        assertFalse(MySharedpreferences.getOtherBoolean("isLogin"));
        assertEquals(EnterprisemodeMainActivity.class.getName(),
                shadowOf(youke).getNextStartedActivity().getComponent().getClassName());

        // Without a consumer login, the switch entry opens the enterprise home straight away, with
        // no switchB request awaited. Clearing main's queue first makes next see only this tap.
        MySharedpreferences.putOtherBoolean("isLogin", false);
        shadowOf(main).clearNextStartedActivities();
        mine.findViewById(R.id.switch_to_B_tv).performClick();
        next(EnterprisemodeMainActivity.class);
    }
}
