/*
 * Robolectric tests for the enterprise profile editor. open logs in, queues a getIndex reply with
 * company, name, sex and phone, builds the page and waits for that load. The tests then check the
 * loaded fields, the name checks before saving and both save outcomes. They also follow the sex
 * dialog and the avatar flow through the storage check, camera and crop to the upload-token
 * request. TemporaryFolder supplies a real PNG file as the crop result.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.enterprisemode.EnterpriseSession;
import com.ixnelin.ixinghui.head.ClipActivity;
import com.ixnelin.ixinghui.view.MyTitle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileJobsTest {

    @Rule
    public StandInServer server = new StandInServer();
    /**
     * The folder is created fresh for each test and removed after it, so the cropped image never
     * outlives its test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private EnterpriseEditUserActivity open() {
        EnterpriseSession.login("2");
        server.reply("app/company/getIndex", "{\"user\":{\"companyName\":\"某公司\",\"name\":\"张三\",\"sex\":\"1\","
                + "\"phoneNo\":\"13800000000\"},\"err\":{\"code\":0}}");
        EnterpriseEditUserActivity page = Robolectric.buildActivity(EnterpriseEditUserActivity.class).setup().get();
        server.await("app/company/getIndex");
        return page;
    }

    @Test
    public void saveTheNameAfterItsChecks() {
        EnterpriseEditUserActivity page = open();
        EditText name = (EditText) page.findViewById(R.id.et_real_name);
        assertEquals("张三", name.getText().toString());
        // The sex code "1" from the reply is displayed as 男.
        assertEquals("男", ((TextView) page.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("13800000000", ((TextView) page.findViewById(R.id.tv_tel)).getText().toString());
        TextView save = ((MyTitle) page.findViewById(R.id.my_title_edit_user)).getRightTextView();

        // The name checks run in order: an empty name first, then a Latin name that fails the
        // character rule. No save request is awaited until a valid name is entered.
        name.setText("");
        save.performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("Tom");
        save.performClick();
        assertEquals("姓名只能为2-10个汉字", ShadowToast.getTextOfLatestToast());

        // Error code 1 counts as failure: the page shows the failure toast and stays open. The
        // code 0 reply that follows saves the name and finishes the page.
        server.reply("app/company/updateUserForCompany", "{\"err\":{\"code\":1}}");
        name.setText("李四");
        save.performClick();
        server.await("app/company/updateUserForCompany");
        assertEquals("保存失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        server.reply("app/company/updateUserForCompany", "{\"err\":{\"code\":0}}");
        // The field still holds 李四, and sex is sent as "1" from the loaded profile.
        save.performClick();
        server.await("app/company/updateUserForCompany");
        assertEquals("李四", server.fields("app/company/updateUserForCompany").get("name"));
        assertEquals("1", server.fields("app/company/updateUserForCompany").get("sex"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void chooseSexAndAvatar() throws Exception {
        EnterpriseEditUserActivity page = open();
        page.findViewById(R.id.rel_sex_edit_user).performClick();
        // clickText finds and clicks the option in the dialog's view tree. Choosing 女 sends
        // changeSex with sex "2" and updates the label.
        assertTrue(EnterpriseSession.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女"));
        server.await("app/my/changeSex");
        assertEquals("2", server.fields("app/my/changeSex").get("sex"));
        assertEquals("女", ((TextView) page.findViewById(R.id.tv_sex)).getText().toString());

        // While storage reports removed, the avatar click stops at a toast. Mounting it and
        // granting the camera permission lets the chooser dialog open.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        page.findViewById(R.id.rel_head_edit_user).performClick();
        assertEquals("没有SD卡!", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.findViewById(R.id.rel_head_edit_user).performClick();
        assertTrue(EnterpriseSession.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        Intent camera = shadowOf(page).getNextStartedActivity();
        // A successful camera result with an empty intent makes the page start ClipActivity for
        // cropping.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent clip = shadowOf(page).getNextStartedActivity();
        assertEquals(ClipActivity.class.getName(), clip.getComponent().getClassName());

        // A 4x4 PNG is written so the crop result's "path" extra points at a real image file.
        File cropped = folder.newFile("head.png");
        FileOutputStream out = new FileOutputStream(cropped);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        server.reply("app/my/head/getQiNiuUpToken", "{\"token\":\"qn\",\"err\":{\"code\":0}}");
        // Receiving the crop result starts the upload, which first requests an upload token
        // carrying userId "7".
        shadowOf(page).receiveResult(clip, Activity.RESULT_OK, new Intent().putExtra("path", cropped.getPath()));
        server.await("app/my/head/getQiNiuUpToken");
        assertEquals("7", server.fields("app/my/head/getQiNiuUpToken").get("userId"));
    }
}
