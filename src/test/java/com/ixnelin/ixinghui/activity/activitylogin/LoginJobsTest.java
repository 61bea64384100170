/*
 * Robolectric tests drive the sign-in screens end to end. Each test sets the replies the server
 * rule gives for request paths, builds an activity, types or clicks, and waits for the expected
 * request. It then checks the sent form fields, the next started activity, toasts and the values
 * kept in MySharedpreferences. The intent returned by next is passed to Robolectric.buildActivity
 * for the following screen, which chains code entry, WeChat binding and password reset through to
 * MainActivity. The WeChat profile set on UMShareAPI is shared state that signOut clears after
 * every test.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MainJobsTest;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.PeopleTestUi;
import com.ixnelin.ixinghui.activity.activitynews.GroupInfoActivity;
import com.ixnelin.ixinghui.activity.activitynews.GroupJobsTest;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyEditText;
import com.umeng.socialize.UMShareAPI;

import cn.jpush.android.api.JPushInterface;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import sdk.md.com.mdlibrary.tools.MD5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Eleven digits; the SMS test shows that a ten-digit prefix of it leaves the login button
     * disabled while the full number enables it.
     */
    static final String PHONE = "13800000000";
    /**
     * The %s sits inside the user object, after phoneNo, so extra user fields can be added; for
     * example, String.format(USER, ",\"hxpwd\":\"hx\"") yields a user with userId 7, the phone and
     * hxpwd "hx". The status tests add a top-level status by replacing "\"err\"" with
     * "\"status\":N,\"err\"".
     */
    static final String USER = "{\"token\":\"t1\",\"user\":{\"userId\":\"7\",\"phoneNo\":\"" + PHONE + "\"%s},\"err\":{\"code\":0}}";
    /**
     * The six single-character code boxes, in on-screen order; enterCode fills them by index.
     */
    static final int[] BOXES = {R.id.code_num_1, R.id.code_num_2, R.id.code_num_3, R.id.code_num_4, R.id.code_num_5, R.id.code_num_6};

    /**
     * Each test registers its replies here and reads back what the screens sent through await,
     * fields and asked.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Clearing the WeChat profile matters because weChatSignInThenBindAPhoneRegistersTheAccount
     * expects that no profile is signed in when it first taps the WeChat button.
     */
    @After
    public void signOut() {
        UMShareAPI.setSignedInProfile(SHARE_MEDIA.WEIXIN, null);
    }

    /**
     * Some inputs are MyEditText wrappers, so the inner EditText from getEt() receives the text;
     * any other view is cast straight to EditText.
     */
    static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        (view instanceof MyEditText ? ((MyEditText) view).getEt() : (EditText) view).setText(text);
    }

    /**
     * Puts one character per box and blanks the rest. For example, "12345" fills boxes one to five
     * and leaves box six empty, so the length check fires; "12345a" puts "a" in box six.
     */
    static void enterCode(Activity activity, String code) {
        for (int i = 0; i < BOXES.length; i++) {
            ((EditText) activity.findViewById(BOXES[i])).setText(i < code.length() ? code.substring(i, i + 1) : "");
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls on one activity
     * check successive starts, as the chooser test does with two clicks. The returned intent
     * carries the extras the next screen is built from.
     */
    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * setup() runs the activity through create, start and resume, so its views exist before the
     * test touches them.
     */
    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void chooserOpensTheConsumerOrTheCompanyLogin() {
        ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
        choose.findViewById(R.id.person_login).performClick();
        next(choose, LoginActivity.class);
        choose.findViewById(R.id.company_login).performClick();
        next(choose, EnterpriseLoginActivity.class);

        // the orphan variant: login or register
        LoginAndResiteActivity welcome = Robolectric.buildActivity(LoginAndResiteActivity.class).setup().get();
        // Only setting up the welcome screen comes before this check, so the flag must be true
        // once setup ends.
        assertTrue(MySharedpreferences.getOtherBoolean("isFrist_time"));
        welcome.findViewById(R.id.welcome_login111).performClick();
        next(welcome, LoginActivity.class);
        // A newly set-up welcome screen is used for the register button, so that click does not
        // start from the screen whose login button was already pressed.
        welcome = Robolectric.buildActivity(LoginAndResiteActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_regist).performClick();
        next(welcome, RegistActivity.class);
    }

    @Test
    public void smsCodeLoginStoresTheSessionAndOpensTheHome() {
        // A registered phone sends the login button to the SMS code screen; the codeId from the
        // SMSCode reply travels there as an extra.
        server.reply("app/getPhoneNoIsRegist", "{\"isRegist\":true,\"err\":{\"code\":0}}");
        server.reply("SMSCode", "{\"codeId\":\"c1\",\"err\":{\"code\":0}}");
        server.reply("app/loginCode", String.format(USER, ""));
        LoginActivity login = openLogin();
        View button = login.findViewById(R.id.login);
        type(login, R.id.phone, "1380000000");
        assertFalse(button.isEnabled());
        type(login, R.id.phone, PHONE);
        assertTrue(button.isEnabled());
        button.performClick();
        server.await("SMSCode");
        Intent intent = next(login, LoginByCodeActivity.class);
        assertEquals("c1", intent.getStringExtra("codeId"));

        LoginByCodeActivity byCode = Robolectric.buildActivity(LoginByCodeActivity.class, intent).setup().get();
        enterCode(byCode, "123456");
        byCode.findViewById(R.id.commit).performClick();
        server.await("app/loginCode");
        Map<String, String> sent = server.fields("app/loginCode");
        // The code screen sends the phone from the login screen, the six digits typed into the
        // boxes and the codeId it was started with.
        assertEquals(Arrays.asList(PHONE, "123456", "c1"), Arrays.asList(sent.get("phoneNo"), sent.get("code"), sent.get("codeId")));
        next(byCode, MainActivity.class);
        assertEquals("7", MySharedpreferences.getString("userId"));
        assertEquals("t1", MySharedpreferences.getString("token"));
        // This reply has no hxpwd, so the stored chat password is the MD5 of the phone number.
        assertEquals(MD5.md5(PHONE), MySharedpreferences.getString("Hxpsw"));
        assertTrue(MySharedpreferences.getOtherBoolean("isLogin"));
        assertEquals("7", UserHelper.getHelper().getUserId());
        // The push alias is "C" followed by the stored userId, so user 7 gives "C7".
        assertEquals("C7", JPushInterface.getAlias());
    }

    @Test
    public void codeScreenChecksTheCodeAndUsesTheResentCodeId() {
        server.reply("SMSCode", "{\"codeId\":\"c2\",\"err\":{\"code\":0}}");
        server.reply("app/loginCode", String.format(USER, ""));
        // This builds the code screen straight from an intent carrying the extras the login screen
        // would pass, starting with codeId c1.
        Intent intent = new Intent().putExtra("PhoneNum", PHONE).putExtra("codeId", "c1");
        LoginByCodeActivity byCode = Robolectric.buildActivity(LoginByCodeActivity.class, intent).setup().get();
        View commit = byCode.findViewById(R.id.commit);
        enterCode(byCode, "12345");
        commit.performClick();
        // The length check comes first: five digits plus an empty box gives this toast.
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        enterCode(byCode, "12345a");
        commit.performClick();
        // With six characters present, a non-digit in any box gives the digits-only toast.
        assertEquals("验证码需为纯数字", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) byCode.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "code 1"));
        byCode.findViewById(R.id.paste_code).performClick();
        // Clipboard text that is not a six-digit code is rejected with a toast and leaves the
        // boxes unchanged.
        assertEquals("请复制正确的验证码", ShadowToast.getTextOfLatestToast());
        clipboard.setPrimaryClip(ClipData.newPlainText("", "654321"));
        byCode.findViewById(R.id.paste_code).performClick();
        // The pasted "654321" is split across the boxes, so the last box holds "1".
        assertEquals("1", ((EditText) byCode.findViewById(R.id.code_num_6)).getText().toString());
        // Pasting only fills the boxes; it sends no login request.
        assertFalse(server.asked("app/loginCode"));

        // Resending replaces the stored codeId with c2, so the following commit sends the pasted
        // code together with the new id instead of c1.
        byCode.findViewById(R.id.resend).performClick();
        server.await("SMSCode");
        commit.performClick();
        server.await("app/loginCode");
        assertEquals("654321", server.fields("app/loginCode").get("code"));
        assertEquals("c2", server.fields("app/loginCode").get("codeId"));
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensTheHome() throws Exception {
        // user 17, whom the chat client has not seen in this process
        server.reply("app/loginNew", String.format(USER, ",\"hxpwd\":\"hx\"").replace("\"7\"", "\"17\"")
                .replace("\"err\"", "\"status\":0,\"err\""));
        // the home's replies; the login screen clears the session this leaves
        MainJobsTest.loggedInHome(server);
        LoginActivity login = openLogin();
        login.findViewById(R.id.password_login).performClick();
        type(login, R.id.phone, PHONE);
        type(login, R.id.password, "abcd123");
        // A seven-character password keeps the login button disabled, while an eight-character one
        // lets the click go through.
        assertFalse(login.findViewById(R.id.login).isEnabled());
        type(login, R.id.password, "abcd1234");
        login.findViewById(R.id.login).performClick();
        server.await("app/loginNew");
        Map<String, String> sent = server.fields("app/loginNew");
        assertEquals(PHONE, sent.get("phoneNo"));
        // The password is sent as its MD5 hash, never as typed.
        assertEquals(MD5.md5("abcd1234"), sent.get("password"));
        assertEquals("android", sent.get("phoneType"));
        Intent home = next(login, MainActivity.class);
        assertEquals("17", MySharedpreferences.getString("userId"));
        // Here the reply carries hxpwd "hx", and the stored chat password is its MD5 hash, not the
        // phone-based value used when hxpwd is missing.
        assertEquals(MD5.md5("hx"), MySharedpreferences.getString("Hxpsw"));
        assertTrue(MySharedpreferences.getOtherBoolean("isLogin"));

        // the home signs the chat client in as the user, who then owns a group they create
        MainJobsTest.open(server, home);
        assertEquals("17", EMClient.getInstance().getCurrentUser());
        // Granting the camera permission lets the head picker that opens on the head click run
        // inside GroupJobsTest.takeHead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        server.reply("app/groupTalk", "{\"groupTalkId\":\"g9\",\"err\":{\"code\":0}}");
        // The upload-token reply carries error code 1, yet the test still expects creation to
        // reach app/groupTalk.
        server.reply("app/my/grouptalkhead/getQiNiuUpToken", "{\"err\":{\"code\":1}}");
        GroupInfoActivity create = Robolectric.buildActivity(GroupInfoActivity.class,
                new Intent().putExtra("userIdsStr", "51")).setup().get();
        ((EditText) create.findViewById(R.id.group_name)).setText("营销群");
        ((EditText) create.findViewById(R.id.edit)).setText("交流");
        create.findViewById(R.id.head).performClick();
        GroupJobsTest.takeHead(create);
        PeopleTestUi.clickText(create.findViewById(R.id.my_title), "完成");
        server.await("app/groupTalk");
        String imGroup = server.fields("app/groupTalk").get("huanXinGroupId");
        // The chat group id sent to the app server is looked up on the chat client, and its owner
        // must be the signed-in user 17.
        assertEquals("17", EMClient.getInstance().groupManager().getGroupFromServer(imGroup).getOwner());
    }

    @Test
    public void passwordLoginChecksTheInputAndShowsTheServersError() {
        LoginActivity login = openLogin();
        View button = login.findViewById(R.id.login);
        type(login, R.id.phone, PHONE);
        login.findViewById(R.id.password_login).performClick();
        button.performClick();
        // Password checks run on click in this order: empty, then shorter than eight, then all
        // digits. None of them sends a request.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password, "abcd1234");
        type(login, R.id.password, "abcd");
        button.performClick();
        assertEquals("密码至少为8位", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password, "12345678");
        button.performClick();
        assertEquals("密码不能为纯数字", ShadowToast.getTextOfLatestToast());
        assertFalse(server.asked("app/loginNew"));

        // A nonzero error code shows the server's msg as a toast; no screen is started and isLogin
        // stays false.
        server.reply("app/loginNew", "{\"err\":{\"code\":1,\"msg\":\"密码错误\"}}");
        type(login, R.id.password, "abcd1234");
        button.performClick();
        server.await("app/loginNew");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(MySharedpreferences.getOtherBoolean("isLogin"));
    }

    @Test
    public void loginsRouteByTheAccountsStatus() {
        // With status 1 the login goes to CompleteInfoActivity, and with status 2 it goes to
        // NewFieldActivity instead of the home.
        server.reply("app/loginNew", String.format(USER, "").replace("\"err\"", "\"status\":1,\"err\""));
        LoginActivity login = openLogin();
        login.findViewById(R.id.password_login).performClick();
        type(login, R.id.phone, PHONE);
        type(login, R.id.password, "abcd1234");
        login.findViewById(R.id.login).performClick();
        server.await("app/loginNew");
        next(login, CompleteInfoActivity.class);

        server.reply("app/loginNew", String.format(USER, "").replace("\"err\"", "\"status\":2,\"err\""));
        login = openLogin();
        login.findViewById(R.id.password_login).performClick();
        type(login, R.id.phone, PHONE);
        type(login, R.id.password, "abcd1234");
        login.findViewById(R.id.login).performClick();
        server.await("app/loginNew");
        next(login, NewFieldActivity.class);

        // a WeChat account already bound to a phone logs in directly; with no chat password in the
        // reply, the chat password is derived from the bound phone
        UMShareAPI.setSignedInProfile(SHARE_MEDIA.WEIXIN, profile());
        // A binding reply with state 1 carries the session inside outs. The account logs in
        // directly with token t1, and because outs has no hxpwd the chat password is the MD5 of
        // the bound phone.
        server.reply("app/getIsBinding", "{\"state\":1,\"outs\":{\"token\":\"t1\",\"status\":0,\"user\":{\"userId\":\"7\",\"phoneNo\":\"" + PHONE + "\"}},\"err\":{\"code\":0}}");
        login = openLogin();
        login.findViewById(R.id.weixin_login).performClick();
        server.await("app/getIsBinding");
        next(login, MainActivity.class);
        assertTrue(MySharedpreferences.getOtherBoolean("isLogin"));
        assertEquals("t1", MySharedpreferences.getString("token"));
        assertEquals(MD5.md5(PHONE), MySharedpreferences.getString("Hxpsw"));
    }

    @Test
    public void guestLoginOpensTheHomeAsAGuest() {
        server.reply("app/insertTourists", "{\"userId\":\"g1\",\"token\":\"tg\",\"name\":\"游客\",\"err\":{\"code\":0}}");
        LoginActivity login = openLogin();
        login.findViewById(R.id.youke).performClick();
        server.await("app/insertTourists");
        // The guest request sends the device ID as imei; concatenating with "" turns it into the
        // string form compared here.
        assertEquals(MathUtil.getDeviceID() + "", server.fields("app/insertTourists").get("imei"));
        next(login, MainActivity.class);
        assertEquals("g1", MySharedpreferences.getString("userId"));
        assertEquals("tg", MySharedpreferences.getString("token"));
        assertEquals("游客", MySharedpreferences.getString("realName"));
        assertTrue(MySharedpreferences.getOtherBoolean("isYkLogin"));
        // A guest session sets isYkLogin but not isLogin, and realName comes from the reply's
        // name.
        assertFalse(MySharedpreferences.getOtherBoolean("isLogin"));
    }

    /**
     * The WeChat profile given to UMShareAPI: openid becomes the request's openId and unionid its
     * Unionid, and nickname is forwarded under the same key. It is public so other tests can sign
     * in the same way.
     */
    public static Map<String, String> profile() {
        Map<String, String> profile = new HashMap<>();
        profile.put("nickname", "小王");
        profile.put("sex", "1");
        profile.put("headimgurl", "http://img.example/h.png");
        profile.put("openid", "o1");
        profile.put("unionid", "u1");
        return profile;
    }

    @Test
    public void weChatSignInThenBindAPhoneRegistersTheAccount() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.weixin_login).performClick();
        // With no profile signed in (signOut cleared it), the WeChat tap must not reach the server
        // even after idling.
        StandInServer.idle(200);
        assertFalse(server.asked("app/getIsBinding"));

        UMShareAPI.setSignedInProfile(SHARE_MEDIA.WEIXIN, profile());
        server.reply("app/getIsBinding", "{\"state\":0,\"err\":{\"code\":0}}");
        login.findViewById(R.id.weixin_login).performClick();
        server.await("app/getIsBinding");
        assertEquals("o1", server.fields("app/getIsBinding").get("openId"));
        // The WeChat sign-in is identified to the server by type "1" along with the openid.
        assertEquals("1", server.fields("app/getIsBinding").get("type"));
        Intent intent = next(login, BindPhoneNumActivity.class);

        server.reply("SMSCode", "{\"codeId\":\"c1\",\"err\":{\"code\":0}}");
        BindPhoneNumActivity bindPhone = Robolectric.buildActivity(BindPhoneNumActivity.class, intent).setup().get();
        type(bindPhone, R.id.phone, PHONE);
        bindPhone.findViewById(R.id.code).performClick();
        server.await("SMSCode");
        intent = next(bindPhone, BindSetPasswordActivity.class);
        ArrayList<String> user = intent.getStringArrayListExtra("user");
        // The bind screen passes the user details on as a string list whose last element is the
        // phone number.
        assertEquals(PHONE, user.get(user.size() - 1));

        server.reply("app/getPhoneNoIsRegist", "{\"isRegist\":false,\"err\":{\"code\":0}}");
        server.reply("app/registThirdParty", String.format(USER, ",\"hxpwd\":\"hx\"").replace("\"err\"", "\"status\":0,\"err\""));
        BindSetPasswordActivity setPassword = Robolectric.buildActivity(BindSetPasswordActivity.class, intent).setup().get();
        // One click clears the agreement box, so the commit is refused with the agreement toast;
        // the second click ticks it again.
        setPassword.findViewById(R.id.choosexieyi).performClick();
        enterCode(setPassword, "123456");
        setPassword.findViewById(R.id.commit).performClick();
        assertEquals("需要同意协议才能完成注册", ShadowToast.getTextOfLatestToast());
        setPassword.findViewById(R.id.choosexieyi).performClick();
        setPassword.findViewById(R.id.commit).performClick();
        server.await("app/registThirdParty");
        // The code is checked against app/validationCode with the codeId from the bind screen
        // before registration is sent.
        assertEquals("c1", server.fields("app/validationCode").get("codeId"));
        Map<String, String> sent = server.fields("app/registThirdParty");
        assertEquals(Arrays.asList("o1", "1", "小王", "u1", PHONE),
                Arrays.asList(sent.get("openId"), sent.get("type"), sent.get("nickname"), sent.get("Unionid"), sent.get("phoneNo")));
        next(setPassword, MainActivity.class);
        assertTrue(MySharedpreferences.getOtherBoolean("isLogin"));
        // After third-party registration the hxpwd from the reply is stored as is, unlike password
        // login, which stores its MD5.
        assertEquals("hx", MySharedpreferences.getString("Hxpsw"));
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndLogsIn() {
        server.reply("SMSCode", "{\"codeId\":\"c1\",\"err\":{\"code\":0}}");
        server.reply("app/loginNew", String.format(USER, "").replace("\"err\"", "\"status\":0,\"err\""));
        LoginActivity login = openLogin();
        type(login, R.id.phone, PHONE);
        login.findViewById(R.id.forget).performClick();
        // The phone typed on the login screen goes along to the code screen, which sends the SMS
        // request without asking for it again.
        Intent intent = next(login, GetCodeActivity.class);

        GetCodeActivity getCode = Robolectric.buildActivity(GetCodeActivity.class, intent).setup().get();
        getCode.findViewById(R.id.code).performClick();
        server.await("SMSCode");
        intent = next(getCode, ResetPassWordSucceseActivity.class);

        ResetPassWordSucceseActivity enter = Robolectric.buildActivity(ResetPassWordSucceseActivity.class, intent).setup().get();
        enterCode(enter, "123456");
        enter.findViewById(R.id.commit).performClick();
        server.await("app/validationCode");
        assertEquals("c1", server.fields("app/validationCode").get("codeId"));
        intent = next(enter, ResetPassWordActivity.class);

        ResetPassWordActivity reset = Robolectric.buildActivity(ResetPassWordActivity.class, intent).setup().get();
        View commit = reset.findViewById(R.id.commit);
        // The new password box on the reset screen has the id R.id.phone. Its checks run in order:
        // under eight characters, then all digits.
        type(reset, R.id.phone, "abcd123");
        commit.performClick();
        assertEquals("密码不能少于8位", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.phone, "12345678");
        commit.performClick();
        assertEquals("密码不能为纯数字", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.phone, "abcd1234");
        commit.performClick();
        // A valid password first sends app/resetpwdNew with the phone and the MD5 hash, then logs
        // in through app/loginNew.
        server.await("app/loginNew");
        assertEquals(PHONE, server.fields("app/resetpwdNew").get("phoneNo"));
        assertEquals(MD5.md5("abcd1234"), server.fields("app/resetpwdNew").get("password"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        next(reset, MainActivity.class);
        // After a reset login the stored pwd is empty, while isLogin is set.
        assertEquals("", MySharedpreferences.getString("pwd"));
        assertTrue(MySharedpreferences.getOtherBoolean("isLogin"));
    }
}
