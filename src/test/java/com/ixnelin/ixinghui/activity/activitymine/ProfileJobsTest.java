/*
 * Robolectric tests for the profile and account-security screens. They cover editing the profile
 * through its sub-screens, taking and uploading a new avatar, validating and saving the form,
 * changing the bound phone in two SMS-verified steps, and resetting the password. The tests work
 * through the MineUi helpers: start a screen, click or type, follow the activity it starts, and
 * return with back. Meanwhile the StandInServer rule queues replies and records the fields each
 * request sent. login() runs before every test, and later asserts expect user id 7 in the
 * requests.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.Manifest;
import android.app.Activity;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

import sdk.md.com.mdlibrary.tools.MD5;

import static com.ixnelin.ixinghui.activity.activitymine.MineUi.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * JUnit creates a fresh server per test method, so replies and recorded fields do not carry
     * between tests.
     */
    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        login();
    }

    @Test
    public void editProfileWithItsSubScreensSavesTheForm() throws Exception {
        // A user with sex "1" and a full company, position and area fills the form before any
        // change.
        server.reply("app/myIndex", "{\"userInfo\":{\"user\":{\"name\":\"张三\",\"sex\":\"1\",\"phoneNo\":\"13800000000\"},"
                + "\"companyName\":\"旧公司\",\"positionName\":\"经理\",\"areaName\":\"北京市-东城区\"},\"err\":{\"code\":0}}");
        EditUserActivity edit = start(EditUserActivity.class);
        server.await("app/myIndex");
        assertEquals("张三", text(edit, R.id.et_real_name));
        assertEquals("13800000000", text(edit, R.id.tv_tel));

        // Tapping 女 saves at once through changeSex with sex "2", apart from the final form save.
        click(edit, R.id.rel_sex_edit_user);
        tap(edit, "女");
        server.await("app/my/changeSex");
        assertEquals("2", server.fields("app/my/changeSex").get("sex"));

        click(edit, R.id.rel_xinhuino_edit_user);
        Activity number = follow(edit);
        // The number must be 6 to 20 letters or digits. "abc" has 3 and is refused with a toast,
        // while "abc12345" has 8, is accepted, and shows back on the edit screen.
        type(number, R.id.ixinghui, "abc");
        tap(number, "保存");
        assertEquals("幸会号必须是6-20的字母或数字", ShadowToast.getTextOfLatestToast());
        type(number, R.id.ixinghui, "abc12345");
        tap(number, "保存");
        back(edit, number);
        assertEquals("abc12345", text(edit, R.id.tv_xinhuino));

        click(edit, R.id.rel_personal_desp_edit_user);
        Activity intro = follow(edit);
        // An empty introduction is refused. The counter shows characters typed out of 250, so the
        // five characters typed give 5/250.
        tap(intro, "保存");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(intro, R.id.et, "做教育十年");
        assertEquals("5/250", text(intro, R.id.tv_suggest));
        tap(intro, "保存");
        back(edit, intro);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(edit, R.id.rel_work_address_edit_user);
        Activity area = follow(edit);
        ListView provinces = (ListView) area.findViewById(R.id.list_left);
        ListView cities = (ListView) area.findViewById(R.id.list_right);
        // The picker lists 4 provinces. Item 1 on the left and item 2 on the right pick 上海市-浦东新区,
        // which the final save sends as area 310115.
        assertEquals(4, provinces.getCount());
        provinces.performItemClick(null, 1, 1);
        cities.performItemClick(null, 2, 2);
        tap(area, "确定");
        back(edit, area);
        assertEquals("上海市-浦东新区", text(edit, R.id.tv_work_address));

        // Only name and company are typed on the main form. The save must merge them with the
        // number, introduction and area chosen on the sub-screens, then toast and close.
        type(edit, R.id.et_real_name, "李四");
        type(edit, R.id.et_company, "新公司");
        tap(edit, "保存");
        server.await("app/updateUserProperties");
        Map<String, String> sent = server.fields("app/updateUserProperties");
        assertEquals("李四", sent.get("realName"));
        assertEquals("新公司", sent.get("companyName"));
        assertEquals("abc12345", sent.get("imeetId"));
        assertEquals("做教育十年", sent.get("introduce"));
        assertEquals("310115", sent.get("area"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aNewAvatarIsTakenCroppedShownAndUploaded() throws Exception {
        // The token is a prefix plus a Base64 URL-encoded JSON part, and the upload must send this
        // exact string as its token field.
        String token = "ak:sign:"
                + Base64.getUrlEncoder().encodeToString("{\"scope\":\"head\",\"deadline\":2000000000}".getBytes());
        server.reply("app/my/head/getQiNiuUpToken", "{\"token\":\"" + token + "\",\"err\":{\"code\":0}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EditUserActivity edit = start(EditUserActivity.class);
        // With external storage removed, the head row only toasts. Mounting storage again lets the
        // photo menu open.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(edit, R.id.rel_head_edit_user);
        assertEquals("没有SD卡!", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(edit, R.id.rel_head_edit_user);
        tap(edit, "拍照");
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera runs, so the test writes a 40 by 30 PNG to the file named in EXTRA_OUTPUT,
        // creating its folders first. It then returns RESULT_OK with no data, so the photo must be
        // found by that path.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);

        Activity clip = follow(edit);
        // The crop screen gets the photo's path as its path extra. Confirming it returns to the
        // edit screen, which asks for the upload token with user id 7 and shows the image.
        assertEquals(photo.getPath(), clip.getIntent().getStringExtra("path"));
        click(clip, R.id.clip_ok);
        back(edit, clip);
        server.await("app/my/head/getQiNiuUpToken");
        assertEquals("7", server.fields("app/my/head/getQiNiuUpToken").get("userId"));
        assertNotNull(((ImageView) edit.findViewById(R.id.img_head)).getDrawable());
        server.await(StandInServer.UPLOAD);
        assertEquals(token, server.fields(StandInServer.UPLOAD).get("token"));
        File[] sent = Environment.getExternalStorageDirectory().listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(".png");
            }
        });
        // Exactly one PNG in external storage and one stored upload with equal bytes show that the
        // file written there is the one that was uploaded.
        assertEquals(1, sent.length);
        assertEquals(1, server.stored().size());
        assertArrayEquals(Files.readAllBytes(sent[0].toPath()), server.stored().values().iterator().next());
    }

    @Test
    public void editProfileFillsTheFormOfAUserWithoutSex() {
        // Sex is left out of this user, and the other fields must still show.
        server.reply("app/myIndex", "{\"userInfo\":{\"user\":{\"name\":\"张三\",\"phoneNo\":\"13800000000\"},"
                + "\"companyName\":\"旧公司\",\"positionName\":\"经理\",\"areaName\":\"北京市-东城区\"},\"err\":{\"code\":0}}");
        EditUserActivity edit = start(EditUserActivity.class);
        server.await("app/myIndex");
        assertEquals("旧公司", text(edit, R.id.et_company));
        assertEquals("经理", text(edit, R.id.tv_career));
        assertEquals("北京市-东城区", text(edit, R.id.tv_work_address));
        assertEquals("13800000000", text(edit, R.id.tv_tel));
    }

    @Test
    public void editProfileChecksNameAndCompanyAndReportsAFailedSave() {
        EditUserActivity edit = start(EditUserActivity.class);
        // Each case is a name, a company and the expected toast. "Tom" fails because a name must
        // be 2 to 10 Chinese characters, and "A&B" fails for its special character.
        String[][] cases = {{"", "公司", "姓名不能为空"}, {"Tom", "公司", "姓名只能为2-10个汉字"},
                {"李四", "A&B", "公司名不能有特殊字符"}, {"李四", "", "公司名不能为空"}};
        for (String[] c : cases) {
            type(edit, R.id.et_real_name, c[0]);
            type(edit, R.id.et_company, c[1]);
            tap(edit, "保存");
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(server.asked("app/updateUserProperties"));
        // The last case leaves 李四 in the name field, so typing only a company now makes the form
        // valid. The failing reply must toast and keep the screen open.
        server.reply("app/updateUserProperties", "{\"err\":{\"code\":1,\"msg\":\"x\"}}");
        type(edit, R.id.et_company, "公司");
        tap(edit, "保存");
        server.await("app/updateUserProperties");
        assertTrue(ShadowToast.showedToast("保存失败，请检查网络"));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void changeTheBoundPhoneInTwoSteps() throws Exception {
        server.reply("SMSCode", "{\"codeId\":\"c1\",\"err\":{\"code\":0}}");
        Activity edit = start(EditUserActivity.class);
        click(edit, R.id.rel_tel_edit_user);
        // From the edit screen, the phone row's dialog only starts ChangeMobileActivity. The flow
        // itself is then driven from SafetyActivity.
        tap(edit, "修改手机号");
        assertEquals(".activity.activitymine.ChangeMobileActivity", started(edit));
        Activity safety = start(SafetyActivity.class);
        click(safety, R.id.changephone);
        Activity old = follow(safety);
        type(old, R.id.et_old_pwd_change_mobile, "13800000000");
        // The SMSCode reply's codeId c1 is kept by the screen and sent back to applyChangePhoneNo
        // with the typed code and the old number.
        click(old, R.id.tv_get_code);
        server.await("SMSCode");
        type(old, R.id.et_code, "1234");
        click(old, R.id.btn_next_change_mobile);
        server.await("app/applyChangePhoneNo");
        Map<String, String> sent = server.fields("app/applyChangePhoneNo");
        assertEquals("13800000000", sent.get("phoneNo"));
        assertEquals("1234", sent.get("code"));
        assertEquals("c1", sent.get("codeId"));

        // A successful first step opens the second and closes the first. The second step sends the
        // new number and its own code to changePhoneNo.
        Activity step2 = follow(old);
        assertTrue(old.isFinishing());
        type(step2, R.id.phone, "13900000000");
        click(step2, R.id.code);
        server.await("SMSCode");
        type(step2, R.id.et_code, "5678");
        click(step2, R.id.next);
        server.await("app/changePhoneNo");
        assertEquals("13900000000", server.fields("app/changePhoneNo").get("phoneNo"));
        assertEquals("5678", server.fields("app/changePhoneNo").get("code"));
        assertEquals("修改手机号成功", ShadowToast.getTextOfLatestToast());
        assertTrue(step2.isFinishing());
    }

    @Test
    public void resetThePasswordChecksTheFormAndSendsItsMd5() throws Exception {
        Activity safety = start(SafetyActivity.class);
        click(safety, R.id.changepwd);
        Activity pwd = follow(safety);
        // The cases run in checking order: phone, code, a password under 8 characters ("abc123"
        // has 6), then an all-digit one. Each must toast without sending.
        String[][] cases = {{"", "1", "abcd1234", "账号不能为空"}, {"13800000000", "", "abcd1234", "验证码不能为空"},
                {"13800000000", "1", "abc123", "密码不能少于8位"}, {"13800000000", "1", "12345678", "密码不能为纯数字"}};
        for (String[] c : cases) {
            type(pwd, R.id.phone, c[0]);
            type(pwd, R.id.et_code, c[1]);
            type(pwd, R.id.pwd, c[2]);
            click(pwd, R.id.finish);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(server.asked("app/resetpwd"));
        // The first reply fails and toasts. The second succeeds, and the password field must then
        // hold the MD5 of "abcd1234", not the plain text.
        server.reply("app/resetpwd", "{\"err\":{\"code\":1,\"msg\":\"验证码错误\"}}");
        type(pwd, R.id.pwd, "abcd1234");
        click(pwd, R.id.finish);
        server.await("app/resetpwd");
        assertTrue(ShadowToast.showedToast("修改失败，请检查网络"));
        server.reply("app/resetpwd", "{\"err\":{\"code\":0}}");
        click(pwd, R.id.finish);
        StandInServer.idle(500);
        assertEquals(MD5.md5("abcd1234"), server.fields("app/resetpwd").get("password"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.isFinishing());
    }
}
