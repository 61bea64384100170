/*
 * Robolectric tests that drive the phone registration flow against the StandInServer rule, which
 * is given a canned JSON reply per request path before the screens are used. The first test goes
 * from the login screen to registration, asks for an SMS code, then opens the code entry screen
 * and its agreement link and commits a six-digit code. It then checks the fields posted to the
 * registration endpoint and the user values left in MySharedpreferences. The second test checks
 * the refusals: a taken number, an unticked agreement and a short code. Each screen is built from
 * the intent the one before it started, so the steps must run in this order.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.Intent;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import sdk.md.com.mdlibrary.tools.MD5;

import static com.ixnelin.ixinghui.activity.activitylogin.LoginJobsTest.PHONE;
import static com.ixnelin.ixinghui.activity.activitylogin.LoginJobsTest.USER;
import static com.ixnelin.ixinghui.activity.activitylogin.LoginJobsTest.enterCode;
import static com.ixnelin.ixinghui.activity.activitylogin.LoginJobsTest.next;
import static com.ixnelin.ixinghui.activity.activitylogin.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegistJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void registerByCodeSignsInAndAsksForFields() {
        // All replies are set before the login screen is built, because the requests fire from the
        // clicks that follow.
        server.reply("app/getPhoneNoIsRegist", "{\"isRegist\":false,\"err\":{\"code\":0}}");
        server.reply("SMSCode", "{\"codeId\":\"c1\",\"err\":{\"code\":0}}");
        server.reply("app/registNew", String.format(USER, ""));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.regist_phone).performClick();
        // The registration screen is built from the intent the login screen started, so it opens
        // the way a real tap would.
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, next(login, RegistActivity.class)).setup().get();
        type(regist, R.id.phone, PHONE);
        regist.findViewById(R.id.code).performClick();
        // Awaiting before reading fields matters, since the request is made after the number check
        // reply comes back.
        server.await("SMSCode");
        assertEquals(PHONE, server.fields("SMSCode").get("phoneNo"));
        // The codeId from the SMSCode reply travels as an extra to the code screen, and it must
        // come back unchanged in the registration post.
        Intent intent = next(regist, CodeRegistucceseActivity.class);
        assertEquals("c1", intent.getStringExtra("codeId"));

        CodeRegistucceseActivity enter = Robolectric.buildActivity(CodeRegistucceseActivity.class, intent).setup().get();
        enter.findViewById(R.id.xieyineirong).performClick();
        next(enter, DealActivity.class);
        // DealActivity is built on its own only to show that it sets up; the flow continues on the
        // code screen.
        Robolectric.buildActivity(DealActivity.class).setup();
        enterCode(enter, "123456");
        enter.findViewById(R.id.commit).performClick();
        server.await("app/registNew");
        Map<String, String> sent = server.fields("app/registNew");
        // Comparing the three fields as one list reports all of them at once when any is wrong.
        assertEquals(Arrays.asList(PHONE, "123456", "c1"), Arrays.asList(sent.get("phoneNo"), sent.get("code"), sent.get("codeId")));
        next(enter, NewFieldActivity.class);
        assertEquals("7", MySharedpreferences.getString("userId"));
        assertEquals("t1", MySharedpreferences.getString("token"));
        assertEquals(PHONE, MySharedpreferences.getString("phone"));
        // The stored password value is the MD5 of the phone number, so it can be rebuilt from the
        // phone alone.
        assertEquals(MD5.md5(PHONE), MySharedpreferences.getString("Hxpsw"));
        assertTrue(MySharedpreferences.getOtherBoolean("isLogin"));
    }

    @Test
    public void registerChecksTakenNumbersAndTheAgreement() {
        server.reply("app/getPhoneNoIsRegist", "{\"isRegist\":true,\"err\":{\"code\":0}}");
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class,
                new Intent().putExtra("PhoneNum", PHONE)).setup().get();
        // Asking for a code first checks whether the number is registered; with isRegist true a
        // toast is shown and SMSCode is never requested.
        regist.findViewById(R.id.code).performClick();
        server.await("app/getPhoneNoIsRegist");
        assertEquals("该号码已被注册", ShadowToast.getTextOfLatestToast());
        assertFalse(server.asked("SMSCode"));
        regist.findViewById(R.id.havaCount).performClick();
        // The have-account link leads back to the login screen.
        next(regist, LoginActivity.class);

        // the code login of a number that is not registered goes to registration
        server.reply("app/getPhoneNoIsRegist", "{\"isRegist\":false,\"err\":{\"code\":0}}");
        server.reply("SMSCode", "{\"codeId\":\"c1\",\"err\":{\"code\":0}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, PHONE);
        login.findViewById(R.id.login).performClick();
        server.await("SMSCode");
        CodeRegistucceseActivity enter = Robolectric.buildActivity(CodeRegistucceseActivity.class,
                next(login, CodeRegistucceseActivity.class)).setup().get();
        // The agreement box starts ticked, so this first click unticks it and the commit below
        // must be refused with the agreement toast.
        enter.findViewById(R.id.choosexieyi).performClick();
        enterCode(enter, "123456");
        enter.findViewById(R.id.commit).performClick();
        assertEquals("需要同意协议才能完成注册", ShadowToast.getTextOfLatestToast());
        // The second click ticks it again, so that only the five-digit code is wrong on the next
        // commit.
        enter.findViewById(R.id.choosexieyi).performClick();
        enterCode(enter, "12345");
        enter.findViewById(R.id.commit).performClick();
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        // Idling gives a wrongly sent registration request time to reach the server before asked
        // is checked.
        StandInServer.idle(200);
        assertFalse(server.asked("app/registNew"));
    }
}
