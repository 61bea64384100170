/*
 * Robolectric tests that drive the friend screens end to end: people search with its saved
 * history, accepting and rejecting friend requests, adding by QR code, and matching the phone's
 * address book. Each test scripts JSON replies by request path on the StandInServer rule before
 * the screen that calls that path starts. It then waits for the request with await and checks both
 * the form fields the app sent and what the views show. setUp signs in through PeopleTestUi.login
 * before every test, and user JSON comes from PeopleTestUi.user, whose fixed fields such as job
 * and area several assertions read back.
 */
package com.ixnelin.ixinghui.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.activity.activitynews.MyCode;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MySearchTitle;
import com.ixnelin.ixinghui.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

    /**
     * Each test sets a path's answer with reply(path, json), calls await(path) before reading
     * fields(path) or the views that show the reply, and can check asked or count for how often a
     * path was requested.
     */
    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        // Stores user 7 and a token in preferences and on the chat client; the chat message
        // checked in the request test relies on this chat login.
        PeopleTestUi.login();
    }

    private static String text(View root, int id) {
        // Fails the test by exception if the id is absent under root or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Data row i (from 0) of a pull-to-refresh list, which has a header row first. */
    private static View row(PullToRefreshListView list, int i) {
        ListView inner = list.getRefreshableView();
        // Position i + 1 skips the header row the pull-to-refresh list adds; each call builds a
        // fresh view from the adapter, so it reflects the adapter's current data rather than a
        // view already on screen.
        return inner.getAdapter().getView(i + 1, null, inner);
    }

    @Test
    public void peopleAreSearchedRememberedAndOpened() {
        ActivityController<AddFriendSecondActivity> controller = Robolectric.buildActivity(AddFriendSecondActivity.class).setup();
        AddFriendSecondActivity activity = controller.get();
        EditText search = ((MySearchTitle) activity.findViewById(R.id.my_search_title)).getEditText();
        // Whitespace-only text must not search: after idling 200 ms no myfriendslist request has
        // been recorded.
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInServer.idle(200);
        assertFalse(server.asked("app/myfriendslist"));

        // The reply is edited to claim more pages; the checks below still read only the first
        // returned row, user 42.
        server.reply("app/myfriendslist", PeopleTestUi.friends(PeopleTestUi.user("42", "张三", "")).replace("\"hasMore\":false", "\"hasMore\":true"));
        search.setText("张");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        server.await("app/myfriendslist");
        Map<String, String> fields = server.fields("app/myfriendslist");
        // The search request goes out with type 2 and the typed text as searchKey.
        assertEquals("2", fields.get("type"));
        assertEquals("张", fields.get("searchKey"));
        PullToRefreshListView results = (PullToRefreshListView) activity.findViewById(R.id.list);
        assertEquals("张三", text(row(results, 0), R.id.name));
        // The job line comes from positionName, which PeopleTestUi.user fixes to 经理 for every
        // user.
        assertEquals("经理", text(row(results, 0), R.id.job));
        ListView inner = results.getRefreshableView();
        // Position 1 of the inner list is the first data row because of the header; the click
        // opens that user's profile with userId 42.
        inner.performItemClick(row(results, 0), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeRenZhuYeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("userId"));

        // History is checked after the screen is destroyed: search_history holds only the
        // non-blank query, and the whitespace search before it was not kept.
        controller.pause().stop().destroy();
        assertEquals("[张]", MySharedpreferences.getListFromJson("search_history").toString());
        // A new screen lists the saved history in list_view, so the term outlives the activity
        // instance through shared preferences.
        AddFriendSecondActivity again = Robolectric.buildActivity(AddFriendSecondActivity.class).setup().get();
        ListView history = (ListView) again.findViewById(R.id.list_view);
        assertEquals("张", text(history.getAdapter().getView(0, null, history), R.id.tv));
    }

    @Test
    public void friendRequestsAreAcceptedOrRejected() {
        // Two pending requests: user 42 carries a verifyApply text and user 43 has none, so the
        // rows cover both ways the content line is filled.
        server.reply("app/applyfriendsList", "{\"myFriendsList\":["
                + "{\"status\":\"1\",\"verifyApply\":\"我是张三\",\"userWithProperties\":" + PeopleTestUi.user("42", "张三", "") + "},"
                + "{\"status\":\"1\",\"userWithProperties\":" + PeopleTestUi.user("43", "王五", "") + "}],"
                + "\"hasMore\":false,\"err\":{\"code\":0}}");
        RequestActivity activity = Robolectric.buildActivity(RequestActivity.class).setup().get();
        server.await("app/applyfriendsList");
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.request_list);
        assertEquals("我是张三", text(row(list, 0), R.id.content));
        // Without verifyApply the row shows the applicant's name followed by a fixed request
        // sentence.
        assertEquals("王五申请加你为好友", text(row(list, 1), R.id.content));

        // Accepting posts passfriendapply with the applicant as friendUserId, toasts success,
        // sends a chat text into conversation 42 and removes the row, so row 0 is then user 43.
        row(list, 0).findViewById(R.id.yes).performClick();
        server.await("app/passfriendapply");
        assertEquals("42", server.fields("app/passfriendapply").get("friendUserId"));
        assertEquals("添加好友成功", ShadowToast.getTextOfLatestToast());
        // Only the newest message in that conversation is checked, so earlier messages there do
        // not matter.
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("42").getAllMessages();
        assertEquals("我已添加你为好友，我们可以开始聊天了", sent.get(sent.size() - 1).getBody().getMessage());
        assertEquals("王五", text(row(list, 0), R.id.name));

        // Rejecting the remaining request sends its user 43 as applyUserId; with no rows left the
        // empty view is shown.
        row(list, 0).findViewById(R.id.no).performClick();
        server.await("app/rejectFriend");
        assertEquals("43", server.fields("app/rejectFriend").get("applyUserId"));
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void twoRequestsAcceptedAtOnceLeaveTheThird() throws Exception {
        // Three pending requests for users 42, 43 and 44, none with verifyApply.
        server.reply("app/applyfriendsList", "{\"myFriendsList\":["
                + "{\"status\":\"1\",\"userWithProperties\":" + PeopleTestUi.user("42", "张三", "") + "},"
                + "{\"status\":\"1\",\"userWithProperties\":" + PeopleTestUi.user("43", "王五", "") + "},"
                + "{\"status\":\"1\",\"userWithProperties\":" + PeopleTestUi.user("44", "李四", "") + "}],"
                + "\"hasMore\":false,\"err\":{\"code\":0}}");
        RequestActivity activity = Robolectric.buildActivity(RequestActivity.class).setup().get();
        server.await("app/applyfriendsList");
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.request_list);
        // Both row views are built before any tap, so the second tap acts on the view bound to
        // user 43 even after the first accept has removed user 42 from the data.
        View first = row(list, 0);
        View second = row(list, 1);
        first.findViewById(R.id.yes).performClick();
        // The second tap comes before the first reply is handled on the main thread.
        for (int i = 0; i < 1000 && server.count("app/passfriendapply") < 1; i++) {
            Thread.sleep(10);
        }
        // The main thread only sleeps here, so nothing posted to it runs before the second tap.
        Thread.sleep(300);
        second.findViewById(R.id.yes).performClick();
        // Waits until both passfriendapply requests are recorded, then idles 300 ms so both
        // replies get handled.
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.count("app/passfriendapply") == 2;
            }
        });
        StandInServer.idle(300);
        // The wrapped adapter's count leaves out the header row: exactly one request must remain,
        // user 44, so each accept removed its own row.
        assertEquals(1, ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount());
        assertEquals("李四", text(row(list, 0), R.id.name));
    }

    @Test
    public void reportWaitsForTheScannedPerson() {
        // Error code 1 for the friend lookup leaves the page without the scanned user's details.
        server.reply("app/getFriendNameAndImage", "{\"err\":{\"code\":1}}");
        SweepAddActivity add = Robolectric.buildActivity(SweepAddActivity.class, new Intent().putExtra("userId", "imeet:42")).setup().get();
        server.await("app/getFriendNameAndImage");
        // With no user loaded, the report action starts no screen and shows the failure toast
        // instead.
        PeopleTestUi.clickText(add.findViewById(R.id.my_title), "举报");
        assertNull(shadowOf(add).getNextStartedActivity());
        assertEquals("获取好友信息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCardIsScannedAndItsOwnerAdded() throws Exception {
        // The card screen encodes the given userId into a 500-pixel QR bitmap on the code image
        // view.
        MyCode code = Robolectric.buildActivity(MyCode.class, new Intent().putExtra("userId", "42")).setup().get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.code)).getDrawable()).getBitmap();
        assertEquals(500, bitmap.getWidth());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // ZXing decodes the bitmap's ARGB pixels; the text is the imeet: prefix followed by the
        // user id, 42 here.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("imeet:42", text);

        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Handing the decoded text to the scanner's result handler starts SweepAddActivity, and
        // that same intent opens it below.
        scanner.handleResult(text);
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(SweepAddActivity.class.getName(), next.getComponent().getClassName());

        // Status 0 is a user who is neither a friend nor waiting, so the button offers adding.
        server.reply("app/getFriendNameAndImage", PeopleTestUi.friendInfo("42", "张三", "0"));
        SweepAddActivity add = Robolectric.buildActivity(SweepAddActivity.class, next).setup().get();
        server.await("app/getFriendNameAndImage");
        // The prefix is stripped before the lookup: friendUserId is 42, not imeet:42.
        assertEquals("42", server.fields("app/getFriendNameAndImage").get("friendUserId"));
        assertEquals("张三", text(add.getWindow().getDecorView(), R.id.name));
        // The address line shows areaName from the user JSON.
        assertEquals("北京", text(add.getWindow().getDecorView(), R.id.address));
        assertEquals("添加好友", text(add.getWindow().getDecorView(), R.id.add));
        // Adding posts addFriend for user 42 and turns the button into the waiting label.
        add.findViewById(R.id.add).performClick();
        server.await("app/addFriend");
        assertEquals("42", server.fields("app/addFriend").get("friendUserId"));
        assertEquals("等待通过", text(add.getWindow().getDecorView(), R.id.add));
    }

    @Test
    public void scannedCodesAreCheckedAndAFriendOpens() {
        // A code without the imeet: prefix is refused with one toast; the prefix with an empty id
        // gets a different toast about its data.
        Robolectric.buildActivity(SweepAddActivity.class, new Intent().putExtra("userId", "http://x.example/1")).setup();
        assertEquals("二维码不是ixinghui生成的", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(SweepAddActivity.class, new Intent().putExtra("userId", "imeet:")).setup();
        assertEquals("二维码的编码数据不对", ShadowToast.getTextOfLatestToast());

        // Status 3 is an existing friend: the button says so and opens the profile instead of
        // sending a request.
        server.reply("app/getFriendNameAndImage", PeopleTestUi.friendInfo("42", "张三", "3"));
        SweepAddActivity add = Robolectric.buildActivity(SweepAddActivity.class, new Intent().putExtra("userId", "imeet:42")).setup().get();
        server.await("app/getFriendNameAndImage");
        assertEquals("已是好友", text(add.getWindow().getDecorView(), R.id.add));
        add.findViewById(R.id.add).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(GeRenZhuYeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("userId"));
    }

    /** The phone's address book: 1 张三 138 0000 0042, 2 王五 139-0000-0043. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Any URI under Contacts.CONTENT_URI gets the two contacts with ids 1 and 2; every other
         * URI is answered as a phone lookup with a one-row data1 cursor, where a selection ending
         * in =1 gets contact 1's number and all others get contact 2's.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.toString().startsWith(ContactsContract.Contacts.CONTENT_URI.toString())) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                cursor.addRow(new Object[]{"1", "张三"});
                cursor.addRow(new Object[]{"2", "王五"});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1"});
            // Numbers keep spaces, dashes and a bracketed country code so the screen's normalising
            // is exercised; (+86)139-0000-0043 must reach the server as 8613900000043.
            cursor.addRow(new Object[]{selection.endsWith("=1") ? "138 0000 0042" : "(+86)139-0000-0043"});
            return cursor;
        }

        /**
         * Only queries carry data; type lookups and writes answer null or 0 and change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneContactsAreMatchedAddedAndInvited() {
        // Without a usable SIM the contact screen stops with a toast.
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Robolectric.buildActivity(PhoneContectActivity.class).setup();
        assertEquals("SIM卡不可用", ShadowToast.getTextOfLatestToast());

        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        // Registers Contacts under the system contacts authority, so the screen's ContentResolver
        // queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The server knows one number, 13800000042, as user 42 with status 0 (not a friend); the
        // other contact is unknown to it and so lands in the invite list.
        server.reply("app/recommendfriend", "{\"phoneFriends\":[{\"status\":\"0\",\"userWithProperties\":"
                + PeopleTestUi.user("42", "张三", "").replace("\"headURL\"", "\"phoneNo\":\"13800000042\",\"headURL\"") + "}],\"err\":{\"code\":0}}");
        PhoneContectActivity activity = Robolectric.buildActivity(PhoneContectActivity.class).setup().get();
        server.await("app/recommendfriend");
        Map<String, String> fields = server.fields("app/recommendfriend");
        // type 3 is sent with the normalised numbers in phoneList.
        assertEquals("3", fields.get("type"));
        assertTrue(fields.get("phoneList"), fields.get("phoneList").contains("8613900000043"));
        // One contact matched but is not a friend, and one is not on the server at all.
        assertEquals("有1位联系人还不是你的好友", text(activity.getWindow().getDecorView(), R.id.tv_top));
        assertEquals("有1位联系人还不在识堂，邀请他们加入吧！", text(activity.getWindow().getDecorView(), R.id.no_ixh_tv));

        ListView friends = (ListView) activity.findViewById(R.id.no_friend_lv);
        // The state button on the not-yet-friend row sends addFriend and shows the waiting text
        // once the reply is handled.
        friends.getAdapter().getView(0, null, friends).findViewById(R.id.state).performClick();
        server.await("app/addFriend");
        assertEquals("42", server.fields("app/addFriend").get("friendUserId"));
        assertEquals("等待", text(friends.getAdapter().getView(0, null, friends), R.id.state));

        ListView invite = (ListView) activity.findViewById(R.id.no_ixh_lv);
        // The invite row is the contact the server did not know.
        View row = invite.getAdapter().getView(0, null, invite);
        assertEquals("王五", text(row, R.id.name));
        row.findViewById(R.id.state).performClick();
        // Under Robolectric the invitation's SMS step throws UnsupportedOperationException, which
        // surfaces through await; if await ever returns, the AssertionError says to assert the
        // sent message instead.
        try {
            server.await("app/invitedFriend");
            throw new AssertionError("an SMS service here now: assert the sent invitation instead");
        } catch (UnsupportedOperationException noSmsServiceUnderRobolectric) {
            assertEquals("Sms is not supported", noSmsServiceUnderRobolectric.getMessage());
        }
        // The invitedFriend request was still recorded, with the normalised number as
        // invitedPhoneNo.
        assertEquals("8613900000043", server.fields("app/invitedFriend").get("invitedPhoneNo"));
    }
}
