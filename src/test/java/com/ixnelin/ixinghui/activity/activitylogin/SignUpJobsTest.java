/*
 * Robolectric tests for the screens after sign-up: completing a profile with a cropped photo and a
 * two-level industry pick, choosing fields of interest, and following suggested experts. The
 * StandInServer rule answers each endpoint path with canned JSON, and the setup seeds a user id
 * and token so that requests carry userId 7. Screens are chained by taking the intent that one
 * screen started and building the next from it with Robolectric. Where a screen returns a result,
 * the result is fed back with receiveResult, so the steps mirror the real order. Two helpers press
 * the custom title's right button and find and click a view by its text.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.head.ClipActivity;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.view.Flow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import static com.ixnelin.ixinghui.activity.activitylogin.LoginJobsTest.next;
import static com.ixnelin.ixinghui.activity.activitylogin.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpJobsTest {

    /**
     * Six realms with ids 31 to 36 in list order; the tests pick by position, so icon_one and
     * icon_three mean 31 and 33, and flow child 1 means 32.
     */
    static final String REALMS = "{\"realmList\":[{\"realmId\":\"31\",\"name\":\"渠道\"},{\"realmId\":\"32\",\"name\":\"品牌\"},"
            + "{\"realmId\":\"33\",\"name\":\"市场\"},{\"realmId\":\"34\",\"name\":\"用户\"},{\"realmId\":\"35\",\"name\":\"零售\"},"
            + "{\"realmId\":\"36\",\"name\":\"销售\"}],\"err\":{\"code\":0}}";

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void signedIn() {
        // Seeded before every test so that the screens see a signed-in user; the userId 7 checked
        // in the posted fields comes from here.
        MySharedpreferences.putString("userId", "7");
        MySharedpreferences.putString("token", "t1");
    }

    /**
     * The right text of MyTitle is the confirm or next button on these screens.
     */
    private static void clickTitleButton(Activity activity) {
        ((MyTitle) activity.findViewById(R.id.my_title)).getRightTextView().performClick();
    }

    /**
     * Depth-first search that clicks the first TextView whose whole text equals the given text. A
     * match whose performClick returns false is reported as false, so the search goes on to the
     * next children.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void completeProfileWithCroppedPhotoAndIndustryThenPickFields() throws Exception {
        // With these permissions granted the avatar flow can go straight to the camera intent
        // instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        server.reply("app/my/head/getQiNiuUpToken", "{\"token\":\"qn\",\"imageUrl\":\"http://img.example/h.png\",\"err\":{\"code\":0}}");
        server.reply("app/getIndustyList", "{\"industyList\":[{\"industyId\":\"1\",\"name\":\"零售\",\"children\":"
                + "[{\"industyId\":\"11\",\"name\":\"超市\"},{\"industyId\":\"12\",\"name\":\"便利店\"}]}],\"err\":{\"code\":0}}");
        CompleteInfoActivity complete = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();

        // avatar: camera, then the crop screen
        complete.findViewById(R.id.head).performClick();
        // The avatar click opens a dialog sheet, and its camera entry is found by its label inside
        // the dialog's decor view.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(clickText(sheet.getWindow().getDecorView(), "拍照"));
        Intent camera = shadowOf(complete).getNextStartedActivity();
        // EXTRA_OUTPUT names the file the screen will read back, so a 40x30 PNG is written there
        // as the taken photo.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(photo.getPath());
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // RESULT_OK comes with no data intent; the screen must read the photo from the output file
        // and then start the crop screen.
        shadowOf(complete).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = next(complete, ClipActivity.class);
        ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, crop).setup().get();
        clip.findViewById(R.id.clip_ok).performClick();
        Intent clipped = shadowOf(clip).getResultIntent();
        // The crop result goes back with ClipActivity's own result code and intent, and that
        // triggers the upload token request.
        shadowOf(complete).receiveResult(crop, shadowOf(clip).getResultCode(), clipped);
        server.await("app/my/head/getQiNiuUpToken");
        assertEquals("7", server.fields("app/my/head/getQiNiuUpToken").get("userId"));
        // The cropped file's path is kept as headImgUrl, and the file must hold real bytes.
        assertEquals(clipped.getStringExtra("path"), MySharedpreferences.getString("headImgUrl"));
        assertTrue(new File(clipped.getStringExtra("path")).length() > 0);

        // industry: two-level list, confirm
        complete.findViewById(R.id.business).performClick();
        Intent pick = next(complete, SelectBusinessActivity.class);
        SelectBusinessActivity select = Robolectric.buildActivity(SelectBusinessActivity.class, pick).setup().get();
        server.await("app/getIndustyList");
        ListView right = (ListView) select.findViewById(R.id.list_right);
        // The right list shows the children of the first industry, which has two in the reply.
        assertEquals(2, right.getAdapter().getCount());
        // Position 1 is the second child, industyId 12, which is later posted as industyId and
        // shown as parent name, hyphen, child name.
        right.performItemClick(null, 1, 1);
        clickTitleButton(select);
        assertTrue(select.isFinishing());
        shadowOf(complete).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("零售-便利店", ((TextView) complete.findViewById(R.id.tv_business)).getText().toString());

        type(complete, R.id.et_name, "王小明");
        type(complete, R.id.et_company, "幸会科技");
        type(complete, R.id.tv_job, "运营总监");
        // Name, company, industry and job are all set, so the title button submits the profile.
        clickTitleButton(complete);
        server.await("app/updateUserProperties");
        Map<String, String> sent = server.fields("app/updateUserProperties");
        assertEquals(Arrays.asList("7", "王小明", "幸会科技", "12", "运营总监"), Arrays.asList(sent.get("userId"),
                sent.get("realName"), sent.get("companyName"), sent.get("industyId"), sent.get("positionName")));
        next(complete, NewFieldActivity.class);
        assertEquals("零售-便利店", MySharedpreferences.getString("business"));
        assertEquals("运营总监", MySharedpreferences.getString("positionName"));
    }

    @Test
    public void completeProfileChecksItsFields() {
        // Each check below stops the submit, so the test breaks one field at a time while it keeps
        // the others valid.
        CompleteInfoActivity complete = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        type(complete, R.id.et_name, "王小明");
        clickTitleButton(complete);
        // With only the name filled the empty-field toast comes first.
        assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());
        // with no photo a generated avatar is still uploaded
        server.await("app/my/head/getQiNiuUpToken");
        ((TextView) complete.findViewById(R.id.tv_business)).setText("零售-便利店");
        type(complete, R.id.et_company, "幸会科技");
        type(complete, R.id.tv_job, "运营总监");
        type(complete, R.id.et_name, "Tom");
        clickTitleButton(complete);
        assertEquals("真实姓名只能为2-10位", ShadowToast.getTextOfLatestToast());
        type(complete, R.id.et_name, "王小明");
        type(complete, R.id.et_company, "幸会@科技");
        clickTitleButton(complete);
        assertEquals("公司名不能有特殊字符", ShadowToast.getTextOfLatestToast());
        type(complete, R.id.et_company, "幸会科技");
        type(complete, R.id.tv_job, "运营/总监");
        clickTitleButton(complete);
        assertEquals("职位不能有特殊字符", ShadowToast.getTextOfLatestToast());
        // None of the refused submits reached the profile endpoint.
        assertFalse(server.asked("app/updateUserProperties"));

        // An error code of 500 in the reply must turn into the network failure toast; showedToast
        // passes even if a later toast replaced it.
        server.reply("app/updateUserProperties", "{\"err\":{\"code\":500,\"msg\":\"服务器错误\"}}");
        type(complete, R.id.tv_job, "运营总监");
        clickTitleButton(complete);
        server.await("app/updateUserProperties");
        assertTrue(ShadowToast.showedToast("提交失败，请检查网络"));
    }

    @Test
    public void signUpFieldsSendThePickedRealmsAndOpenTheHomeWithTheGift() {
        server.reply("app/getRealmList", REALMS);
        NewFieldActivity field = Robolectric.buildActivity(NewFieldActivity.class).setup().get();
        server.await("app/getRealmList");
        // The realm list for this screen is asked for with type 0.
        assertEquals("0", server.fields("app/getRealmList").get("type"));
        field.findViewById(R.id.icon_one).performClick();
        field.findViewById(R.id.icon_three).performClick();
        field.findViewById(R.id.icon_four).performClick();
        // A second click on icon_four unselects it, so only realms 31 and 33 stay picked and the
        // button shows the finish label.
        field.findViewById(R.id.icon_four).performClick();
        assertEquals("完成", ((TextView) field.findViewById(R.id.next)).getText().toString());
        field.findViewById(R.id.next).performClick();
        server.await("app/insertUserRealm");
        Map<String, String> sent = server.fields("app/insertUserRealm");
        // The picked ids are joined with commas in list order, and this screen posts isRegist 1
        // and type 1.
        assertEquals(Arrays.asList("31,33", "1", "1"), Arrays.asList(sent.get("realmIds"), sent.get("isRegist"), sent.get("type")));
        // The home screen is opened with isGetNewPakage 1.
        assertEquals(1, next(field, MainActivity.class).getIntExtra("isGetNewPakage", 0));
    }

    @Test
    public void signUpFieldsTellWhenTheRealmsDoNotLoad() {
        // A non-zero error code leaves the realm list empty and shows the failure toast.
        server.reply("app/getRealmList", "{\"err\":{\"code\":1}}");
        NewFieldActivity field = Robolectric.buildActivity(NewFieldActivity.class).setup().get();
        server.await("app/getRealmList");
        assertEquals("获取数据失败，请检查网络", ShadowToast.getTextOfLatestToast());
        field.findViewById(R.id.icon_one).performClick();
        // With no realms loaded a click picks nothing, so the button keeps its skip label.
        assertEquals("跳过", ((TextView) field.findViewById(R.id.next)).getText().toString());
    }

    @Test
    public void fieldsScreenNeedsOneRealmThenSignsIn() {
        server.reply("app/getRealmList", REALMS);
        FieldActivity field = Robolectric.buildActivity(FieldActivity.class).setup().get();
        server.await("app/getRealmList");
        // Idling lets the Flow fill with one child per realm after the reply arrives.
        StandInServer.idle(300);
        Flow flow = (Flow) field.findViewById(R.id.field_flow_register);
        assertEquals(6, flow.getChildCount());
        clickTitleButton(field);
        // With no realm picked the title button is refused.
        assertEquals("至少关注一个领域", ShadowToast.getTextOfLatestToast());
        flow.getChildAt(1).performClick();
        clickTitleButton(field);
        server.await("app/insertUserRealm");
        // Child 1 is the second realm, id 32, and this screen posts isRegist 0, unlike the sign-up
        // fields screen.
        assertEquals("32", server.fields("app/insertUserRealm").get("realmIds"));
        assertEquals("0", server.fields("app/insertUserRealm").get("isRegist"));
        next(field, MainActivity.class);
        // A successful post also marks the user as logged in.
        assertTrue(MySharedpreferences.getOtherBoolean("isLogin"));
    }

    @Test
    public void suggestedExpertsAreListedAndFollowed() {
        server.reply("app/getMarketingUserListforlog", "{\"userList\":["
                + "{\"type\":2,\"positionName\":\"总监\",\"favoriteStatus\":\"1\",\"user\":{\"userId\":\"21\",\"name\":\"李雷\"}},"
                + "{\"type\":1,\"positionName\":\"经理\",\"favoriteStatus\":\"1\",\"user\":{\"userId\":\"22\",\"name\":\"韩梅\"}}],"
                + "\"err\":{\"code\":0}}");
        WenDaActivity wenDa = Robolectric.buildActivity(WenDaActivity.class).setup().get();
        server.await("app/getMarketingUserListforlog");
        ListView list = (ListView) wenDa.findViewById(R.id.list_daren_re);
        // The adapter reports one row more than the two users in the reply.
        assertEquals(3, list.getAdapter().getCount());
        // The first row is built directly through getView with no recycled view, so its name and
        // follow button can be read and clicked.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李雷", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Following from row 0 posts the first user's id, 21.
        row.findViewById(R.id.attention).performClick();
        server.await("app/favoriteUser");
        assertEquals("21", server.fields("app/favoriteUser").get("favoriteUserId"));
        clickTitleButton(wenDa);
        next(wenDa, MainActivity.class);
    }
}
