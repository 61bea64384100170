/*
 * Drives the company-mode sign-in screens end to end under Robolectric. Each test scripts JSON
 * replies on the StandInServer rule, clicks through EnterpriseLoginActivity and the activities it
 * starts, then checks the fields each request sent, the next started activity and the session
 * stored in MySharedpreferences. It covers password, SMS code, WeChat and guest entry, plus
 * binding a phone to a company user. The private helpers type into fields, fill the six code
 * boxes, pop and check the next started activity, and compare the stored session with the COMPANY
 * reply. The WeChat profile is a static setting, so signOut resets it after each test.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitylogin.EnterpriseLoginActivity;
import com.ixnelin.ixinghui.activity.activitylogin.GetCodeActivity;
import com.ixnelin.ixinghui.activity.activitylogin.LoginByCodeActivity;
import com.ixnelin.ixinghui.activity.activitylogin.ResetPassWordSucceseActivity;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyEditText;
import com.ixnelin.ixinghui.view.MyTitle;
import com.umeng.socialize.UMShareAPI;

import cn.jpush.android.api.JPushInterface;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import sdk.md.com.mdlibrary.tools.MD5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixnelin.ixinghui.activity.activitylogin.LoginJobsTest.profile;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseLoginJobsTest {

    private static final String PHONE = "13800000000";
    /**
     * A JSON member, not a whole object: tests splice it inside braces next to other members. Its
     * values 42, 5, tq, 欢迎 and 2 are the ones assertCompanySession expects under userId,
     * QYCompanyId, token, QYWelcomeMsg and QYRole.
     */
    private static final String COMPANY = "\"loginCompany\":{\"userId\":42,\"companyId\":5,\"token\":\"tq\",\"welcomeMsg\":\"欢迎\",\"role\":2}";
    /**
     * Ids of the six single-character code boxes, in entry order; enterCode fills them by index.
     */
    private static final int[] BOXES = {R.id.code_num_1, R.id.code_num_2, R.id.code_num_3, R.id.code_num_4, R.id.code_num_5, R.id.code_num_6};

    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void signOut() {
        // Clears the WeChat profile that some tests set, so a later test's WeChat click starts
        // with no signed-in user.
        UMShareAPI.setSignedInProfile(SHARE_MEDIA.WEIXIN, null);
    }

    /**
     * MyEditText wraps the real EditText, so the text goes in through getEt().
     */
    private static void type(Activity activity, int id, String text) {
        ((MyEditText) activity.findViewById(id)).getEt().setText(text);
    }

    private static void enterCode(Activity activity, String code) {
        // Puts character i of code into box i. The code must have at least six characters, or
        // substring throws StringIndexOutOfBoundsException.
        for (int i = 0; i < BOXES.length; i++) {
            ((EditText) activity.findViewById(BOXES[i])).setText(code.substring(i, i + 1));
        }
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Robolectric removes the intent from its queue of started activities, so the next call
        // sees the following start or null. A null here fails with a NullPointerException at
        // getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static EnterpriseLoginActivity openLogin() {
        // setup() takes the activity through create, start and resume, so click listeners and any
        // load requests are in place before the test acts.
        return Robolectric.buildActivity(EnterpriseLoginActivity.class).setup().get();
    }

    private static void assertCompanySession() {
        assertTrue(MySharedpreferences.getOtherBoolean("isQYLogin"));
        assertEquals(Arrays.asList("42", "5", "tq", "欢迎", "2"), Arrays.asList(MySharedpreferences.getString("userId"),
                MySharedpreferences.getString("QYCompanyId"), MySharedpreferences.getString("token"),
                MySharedpreferences.getString("QYWelcomeMsg"), MySharedpreferences.getString("QYRole")));
        // The push alias is B followed by the stored userId, so userId 42 gives B42.
        assertEquals("B42", JPushInterface.getAlias());
    }

    @Test
    public void passwordLoginStoresTheCompanySession() {
        UserHelper.getHelper().clearHelper(); // a fresh start: no session in memory
        // Seeds the personal login flag so the next assertion can show that opening the company
        // login clears it.
        MySharedpreferences.putOtherBoolean("isLogin", true);
        server.reply("app/loginCompany", "{" + COMPANY + ",\"err\":{\"code\":0}}");
        EnterpriseLoginActivity login = openLogin();
        assertFalse(MySharedpreferences.getOtherBoolean("isLogin"));
        type(login, R.id.phone, "qy001");
        type(login, R.id.password, "pw1");
        login.findViewById(R.id.login).performClick();
        server.await("app/loginCompany");
        Map<String, String> sent = server.fields("app/loginCompany");
        // The password goes out as the MD5 of what was typed, not as pw1 itself, and phoneType is
        // fixed to android.
        assertEquals(Arrays.asList("qy001", MD5.md5("pw1"), "android"),
                Arrays.asList(sent.get("account"), sent.get("passWord"), sent.get("phoneType")));
        Intent home = next(login, EnterprisemodeMainActivity.class);
        // A successful login finishes the login screen as it starts the company home.
        assertTrue(login.isFinishing());
        assertCompanySession();

        // the company home's requests carry the session's token
        Robolectric.buildActivity(EnterprisemodeMainActivity.class, home).setup();
        server.await("app/getUnReadMessage");
        assertEquals("tq", server.fields("app/getUnReadMessage").get("token"));
    }

    @Test
    public void loginChecksItsInputAndShowsTheServersError() {
        EnterpriseLoginActivity login = openLogin();
        View button = login.findViewById(R.id.login);
        // The checks run in order, empty account first and then empty password, and each shows its
        // own toast.
        button.performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone, "qy001");
        button.performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Switching to code mode relabels the same button, so the clicks that follow ask for a
        // code instead of logging in.
        login.findViewById(R.id.code_login).performClick();
        assertEquals("获取验证码", ((TextView) button).getText().toString());
        // Ten digits: code mode wants an 11-digit phone number, so this is refused before any
        // SMSCode request.
        type(login, R.id.phone, "1380000000");
        button.performClick();
        assertEquals("请输入11位电话号", ShadowToast.getTextOfLatestToast());
        // Lets time pass so that a request sent off the main thread would have arrived before the
        // test asserts that none was made.
        StandInServer.idle(200);
        assertFalse(server.asked("SMSCode"));

        // Error code 2 makes the app show err.msg as a toast and stay on the login screen without
        // storing a session.
        server.reply("app/loginCompany", "{\"err\":{\"code\":2,\"msg\":\"账号或密码错误\"}}");
        // Back in password mode, the same button logs in again.
        login.findViewById(R.id.password_login).performClick();
        type(login, R.id.phone, "qy001");
        type(login, R.id.password, "pw1");
        button.performClick();
        server.await("app/loginCompany");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(MySharedpreferences.getOtherBoolean("isQYLogin"));
    }

    @Test
    public void smsLoginOfAnUnboundPhoneBindsTheCompanyAccount() {
        // The codeId c1 returned here travels on through the intent and is sent back with the
        // typed code.
        server.reply("SMSCode", "{\"codeId\":\"c1\",\"err\":{\"code\":0}}");
        // status 0 sends the code screen to EnterpriseLoginBindIdActivity instead of the home.
        server.reply("app/loginCodeCompany", "{\"status\":0,\"err\":{\"code\":0}}");
        // status 2 together with the company member completes the bind and stores the same session
        // as a password login.
        server.reply("app/bindingPhoneCompany", "{\"status\":2," + COMPANY + ",\"err\":{\"code\":0}}");
        EnterpriseLoginActivity login = openLogin();
        login.findViewById(R.id.code_login).performClick();
        type(login, R.id.phone, PHONE);
        login.findViewById(R.id.login).performClick();
        server.await("SMSCode");
        Intent intent = next(login, LoginByCodeActivity.class);
        // loginMode 1 marks the code screen as serving the company login; the default 0 would show
        // if the extra were missing.
        assertEquals(1, intent.getIntExtra("loginMode", 0));

        LoginByCodeActivity byCode = Robolectric.buildActivity(LoginByCodeActivity.class, intent).setup().get();
        enterCode(byCode, "123456");
        byCode.findViewById(R.id.commit).performClick();
        server.await("app/loginCodeCompany");
        Map<String, String> sent = server.fields("app/loginCodeCompany");
        assertEquals(Arrays.asList("123456", "c1", PHONE), Arrays.asList(sent.get("code"), sent.get("codeId"), sent.get("phoneNo")));
        intent = next(byCode, EnterpriseLoginBindIdActivity.class);
        // status is passed on as a String extra, and the bind request sends it back as status 0.
        assertEquals("0", intent.getStringExtra("status"));

        EnterpriseLoginBindIdActivity bind = Robolectric.buildActivity(EnterpriseLoginBindIdActivity.class, intent).setup().get();
        // The bind screen repeats the login's empty-account and empty-password checks.
        bind.findViewById(R.id.login).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.phone, "qy001");
        bind.findViewById(R.id.login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.password, "pw1");
        bind.findViewById(R.id.login).performClick();
        server.await("app/bindingPhoneCompany");
        sent = server.fields("app/bindingPhoneCompany");
        // The bind request joins the typed company account and the hashed password with the phone
        // from the SMS step.
        assertEquals(Arrays.asList("qy001", MD5.md5("pw1"), PHONE, "0"),
                Arrays.asList(sent.get("account"), sent.get("passWord"), sent.get("phoneNo"), sent.get("status")));
        next(bind, EnterprisemodeMainActivity.class);
        assertCompanySession();
    }

    @Test
    public void weChatLoginOfAnUnboundAccountBindsTheCompanyAccount() {
        EnterpriseLoginActivity login = openLogin();
        // With no WeChat profile signed in, the click sends nothing to the server.
        login.findViewById(R.id.weixinlogin).performClick();
        StandInServer.idle(200);
        assertFalse(server.asked("app/getIsBindingCompany"));

        // profile() comes from LoginJobsTest; its openId o1, unionid u1 and the other profile
        // values are the ones checked below.
        UMShareAPI.setSignedInProfile(SHARE_MEDIA.WEIXIN, profile());
        // status 1 from the binding check leads to the bind screen rather than the home.
        server.reply("app/getIsBindingCompany", "{\"status\":1,\"err\":{\"code\":0}}");
        server.reply("app/bindingWxCompany", "{\"status\":2," + COMPANY + ",\"err\":{\"code\":0}}");
        login.findViewById(R.id.weixinlogin).performClick();
        server.await("app/getIsBindingCompany");
        assertEquals(Arrays.asList("o1", "u1"), Arrays.asList(server.fields("app/getIsBindingCompany").get("openId"),
                server.fields("app/getIsBindingCompany").get("unionid")));
        Intent intent = next(login, EnterpriseLoginBindIdActivity.class);
        // The WeChat path passes type 1 where the SMS path passed status, and the bind screen then
        // calls app/bindingWxCompany instead of the phone binding.
        assertEquals(1, intent.getIntExtra("type", 0));

        EnterpriseLoginBindIdActivity bind = Robolectric.buildActivity(EnterpriseLoginBindIdActivity.class, intent).setup().get();
        type(bind, R.id.phone, "qy001");
        type(bind, R.id.password, "pw1");
        bind.findViewById(R.id.login).performClick();
        server.await("app/bindingWxCompany");
        Map<String, String> sent = server.fields("app/bindingWxCompany");
        // The WeChat profile fields go out together with the company credentials. The key is
        // Unionid here but unionid in the binding check, and status carries the 1 from that check.
        assertEquals(Arrays.asList("小王", "u1", "o1", "1", "http://img.example/h.png", "qy001", MD5.md5("pw1"), "1"),
                Arrays.asList(sent.get("nickname"), sent.get("Unionid"), sent.get("openId"), sent.get("sex"),
                        sent.get("HeadURL"), sent.get("account"), sent.get("passWord"), sent.get("status")));
        next(bind, EnterprisemodeMainActivity.class);
        assertCompanySession();
    }

    @Test
    public void boundCodeAndWeChatLoginsOpenTheCompanyHome() {
        // status 2 on a code login skips the bind step and opens the home directly.
        server.reply("app/loginCodeCompany", "{\"status\":2," + COMPANY + ",\"err\":{\"code\":0}}");
        // Starts the code screen directly with the extras the login screen would pass, so no
        // SMSCode request is needed.
        Intent intent = new Intent().putExtra("loginMode", 1).putExtra("PhoneNum", PHONE).putExtra("codeId", "c1");
        LoginByCodeActivity byCode = Robolectric.buildActivity(LoginByCodeActivity.class, intent).setup().get();
        enterCode(byCode, "123456");
        byCode.findViewById(R.id.commit).performClick();
        server.await("app/loginCodeCompany");
        next(byCode, EnterprisemodeMainActivity.class);
        assertCompanySession();

        UMShareAPI.setSignedInProfile(SHARE_MEDIA.WEIXIN, profile());
        server.reply("app/getIsBindingCompany", "{\"status\":2," + COMPANY + ",\"err\":{\"code\":0}}");
        EnterpriseLoginActivity login = openLogin();
        // Opening the login clears isQYLogin even though a session was just stored, so the checks
        // below prove that the WeChat path stores it again.
        assertFalse(MySharedpreferences.getOtherBoolean("isQYLogin"));
        login.findViewById(R.id.weixinlogin).performClick();
        server.await("app/getIsBindingCompany");
        next(login, EnterprisemodeMainActivity.class);
        assertCompanySession();
    }

    @Test
    public void browseAsAGuestOpensTheCompanyHome() {
        EnterpriseLoginActivity login = openLogin();
        TextView browse = ((MyTitle) login.findViewById(R.id.my_title)).getRightTextView();
        assertEquals("随便看看", browse.getText().toString());
        // A double tap must start the home only once; the assertNull below proves there is no
        // second start.
        browse.performClick();
        browse.performClick();
        next(login, EnterprisemodeMainActivity.class);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.isFinishing());
        // Guest browsing stores no company session.
        assertFalse(MySharedpreferences.getOtherBoolean("isQYLogin"));
    }

    @Test
    public void companyUserBindsAPhoneByCode() {
        // The bind request takes userId from preferences, so it is seeded first.
        MySharedpreferences.putString("userId", "42");
        server.reply("SMSCode", "{\"codeId\":\"c1\",\"err\":{\"code\":0}}");
        server.reply("app/bindingCompanyPhone", "{" + COMPANY + ",\"err\":{\"code\":0}}");
        // QY 1 switches GetCodeActivity to company binding: havaCount is hidden and QY is passed
        // on to the code screen.
        GetCodeActivity getCode = Robolectric.buildActivity(GetCodeActivity.class, new Intent().putExtra("QY", 1)).setup().get();
        assertEquals(View.GONE, getCode.findViewById(R.id.havaCount).getVisibility());
        type(getCode, R.id.phone, PHONE);
        getCode.findViewById(R.id.code).performClick();
        server.await("SMSCode");
        Intent intent = next(getCode, ResetPassWordSucceseActivity.class);
        assertEquals(1, intent.getIntExtra("QY", 0));

        ResetPassWordSucceseActivity enter = Robolectric.buildActivity(ResetPassWordSucceseActivity.class, intent).setup().get();
        enterCode(enter, "123456");
        enter.findViewById(R.id.commit).performClick();
        server.await("app/bindingCompanyPhone");
        Map<String, String> sent = server.fields("app/bindingCompanyPhone");
        assertEquals(Arrays.asList(PHONE, "42", "123456", "c1"),
                Arrays.asList(sent.get("phoneNo"), sent.get("userId"), sent.get("code"), sent.get("codeId")));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        next(enter, EnterprisemodeMainActivity.class);
        // userId is still 42 after the reply's session has been applied.
        assertEquals("42", MySharedpreferences.getString("userId"));
    }
}
