/*
 * Tests creating, editing, transferring, dissolving and leaving chat groups under Robolectric.
 * StandInServer answers the app endpoints, and the Hyphenate EMClient holds the chat-service side
 * of each group. setUp logs in, grants the camera permission and registers replies used by several
 * tests: a friends list of 51, 52 and 53, a lookup that maps any chat-group id to group "g1",
 * members 7, 51 and 52, and group info that allows invites. Group creation runs through
 * SelectContactActivity, GroupInfoActivity and takeHead's camera-and-crop round trip. The other
 * tests open GroupChatDetailsActivity through details() and drive its member grid and settings.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.GroupChatDetailsActivity;
import com.ixnelin.ixinghui.activity.MyGroupActivity;
import com.ixnelin.ixinghui.activity.PeopleTestUi;
import com.ixnelin.ixinghui.activity.SelectContactActivity;
import com.ixnelin.ixinghui.chat.ChatActivity;
import com.ixnelin.ixinghui.head.ClipActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import me.yokeyword.indexablelistview.IndexableStickyListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        PeopleTestUi.login();
        // The head picture is taken with the camera, so the permission is granted before any
        // screen asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        server.reply("app/myfriendslist", PeopleTestUi.friends(PeopleTestUi.user("51", "赵六", ""),
                PeopleTestUi.user("52", "钱七", ""), PeopleTestUi.user("53", "孙八", "")));
        server.reply("app/getGroupTalkIdByHuanXinGroupId", "{\"groupTalkId\":\"g1\",\"err\":{\"code\":0}}");
        // User "7" is in the member list and is the owner of groups this user creates, which makes
        // the logged-in user the owner in the details tests.
        server.reply("app/selecttalkgroupuser", "{\"userList\":[" + PeopleTestUi.user("7", "李四", "") + ","
                + PeopleTestUi.user("51", "赵六", "") + "," + PeopleTestUi.user("52", "钱七", "") + "],\"err\":{\"code\":0}}");
        server.reply("app/selecttalkgroupinfo", "{\"groupInfo\":{\"groupTalkId\":\"g1\",\"name\":\"营销群\",\"introduce\":\"交流\","
                + "\"allowInvites\":true},\"err\":{\"code\":0}}");
    }

    /**
     * Pops the next intent the activity started, so each call sees a later intent than the one
     * before.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The camera takes a picture into the file it was given, then the crop screen cuts it. */
    public static void takeHead(Activity activity) throws Exception {
        // Chooses "拍照" in the picture dialog, which starts the camera for a result with an
        // EXTRA_OUTPUT file uri.
        PeopleTestUi.clickText(PeopleTestUi.dialog(), "拍照");
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        // The picture is written as a PNG into the file named by EXTRA_OUTPUT, because the result
        // sent back below carries no data.
        FileOutputStream out = new FileOutputStream(new File(output.getPath()));
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // An OK camera result makes the activity start ClipActivity for a result next.
        ShadowActivity.IntentForResult clip = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ClipActivity.class.getName(), clip.intent.getComponent().getClassName());
        ClipActivity clipActivity = Robolectric.buildActivity(ClipActivity.class, clip.intent).setup().get();
        clipActivity.findViewById(R.id.clip_ok).performClick();
        // ClipActivity's own result code and intent are passed back unchanged, handing the cropped
        // head to the activity that asked for it.
        shadowOf(activity).receiveResult(clip.intent, shadowOf(clipActivity).getResultCode(), shadowOf(clipActivity).getResultIntent());
    }

    @Test
    public void aGroupIsCreatedFromPickedFriends() throws Exception {
        server.reply("app/getGroupTalkListByUserId", "{\"groupTalkList\":[{\"groupTalkId\":\"g0\",\"huanXinGroupId\":\"h0\","
                + "\"name\":\"老群\"}],\"err\":{\"code\":0}}");
        MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        server.await("app/getGroupTalkListByUserId");
        ListView list = (ListView) groups.findViewById(R.id.listview);
        // Tapping an existing group opens its chat with the huanXinGroupId as userId and chatType
        // 2.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent chat = next(groups);
        assertEquals("h0", chat.getStringExtra("userId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));

        PeopleTestUi.clickText(groups.findViewById(R.id.my_title), "新建");
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, next(groups)).setup().get();
        server.await("app/myfriendslist");
        IndexableStickyListView contacts = (IndexableStickyListView) select.findViewById(R.id.listview);
        PeopleTestUi.pick(contacts, "赵六");
        PeopleTestUi.pick(contacts, "钱七");
        // The confirm label counts the picks, so two picked friends make it read "确定(2)". The
        // picked ids are joined as "51,52".
        PeopleTestUi.clickText(select.findViewById(R.id.my_title), "确定(2)");
        Intent info = next(select);
        assertEquals("51,52", info.getStringExtra("userIdsStr"));

        GroupInfoActivity create = Robolectric.buildActivity(GroupInfoActivity.class, info).setup().get();
        PeopleTestUi.clickText(create.findViewById(R.id.my_title), "完成");
        // With no name, description or head, "完成" only shows the incomplete-information toast.
        assertEquals("创群的信息未完善，请填写完信息", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.group_name)).setText("营销群");
        ((EditText) create.findViewById(R.id.edit)).setText("交流");
        // The counter shows the description's length out of 100, so "交流" reads "2/100".
        assertEquals("2/100", ((TextView) create.findViewById(R.id.number)).getText().toString());
        PeopleTestUi.clickText(create.findViewById(R.id.my_title), "完成");
        // A name and description without a head picture are still refused.
        assertEquals("群头像，群名称或者群描述都不能为空", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.head).performClick();
        takeHead(create);
        server.reply("app/groupTalk", "{\"groupTalkId\":\"g9\",\"err\":{\"code\":0}}");
        // The upload-token request is answered with an error, yet the checks below show the chat
        // still opens.
        server.reply("app/my/grouptalkhead/getQiNiuUpToken", "{\"err\":{\"code\":1}}");
        PeopleTestUi.clickText(create.findViewById(R.id.my_title), "完成");
        server.await("app/groupTalk");
        server.await("app/moditalkgroupinfo");
        server.await("app/my/grouptalkhead/getQiNiuUpToken");
        // Before posting groupTalk, the activity has already created the chat-service group, and
        // it sends that group's id as huanXinGroupId with maxUsers 500.
        Map<String, String> fields = server.fields("app/groupTalk");
        assertEquals("51,52", fields.get("userIdsStr"));
        assertEquals("营销群", fields.get("name"));
        assertEquals("500", fields.get("maxUsers"));
        String imGroup = fields.get("huanXinGroupId");
        EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(imGroup);
        assertEquals("7", group.getOwner());
        assertEquals("[51, 52]", group.getMembers().toString());
        // The new groupTalkId "g9" from the groupTalk reply is used for both the info update and
        // the head-upload token request.
        assertEquals("g9", server.fields("app/moditalkgroupinfo").get("groupTalkId"));
        assertEquals("g9", server.fields("app/my/grouptalkhead/getQiNiuUpToken").get("groupTalkId"));
        chat = next(create);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(imGroup, chat.getStringExtra("userId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void aRejectedGroupIsUndoneInTheChatService() throws Exception {
        GroupInfoActivity create = Robolectric.buildActivity(GroupInfoActivity.class,
                new Intent().putExtra("userIdsStr", "51")).setup().get();
        ((EditText) create.findViewById(R.id.group_name)).setText("营销群");
        ((EditText) create.findViewById(R.id.edit)).setText("交流");
        create.findViewById(R.id.head).performClick();
        takeHead(create);
        // An error reply to groupTalk must undo the chat-service group that was already created.
        server.reply("app/groupTalk", "{\"err\":{\"code\":1,\"msg\":\"群已存在\"}}");
        PeopleTestUi.clickText(create.findViewById(R.id.my_title), "完成");
        server.await("app/groupTalk");
        // Waits so the removal in the chat service can finish before the group is looked up.
        StandInServer.idle(300);
        String imGroup = server.fields("app/groupTalk").get("huanXinGroupId");
        try {
            // Looking up a removed group throws HyphenateException, so reaching the next line
            // means the group was kept.
            EMClient.getInstance().groupManager().getGroupFromServer(imGroup);
            throw new AssertionError("the chat group was kept");
        } catch (com.hyphenate.exceptions.HyphenateException expected) {
        }
        assertEquals("群已存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the details screen for a chat-group id and waits for the group-info request. The id
     * lookup and member requests are only checked, so they must have been sent by then.
     */
    private GroupChatDetailsActivity details(String imGroup) {
        GroupChatDetailsActivity details = Robolectric.buildActivity(GroupChatDetailsActivity.class,
                new Intent().putExtra("groupId", imGroup)).setup().get();
        server.await("app/selecttalkgroupinfo");
        assertEquals(imGroup, server.fields("app/getGroupTalkIdByHuanXinGroupId").get("huanXinGroupId"));
        assertEquals("g1", server.fields("app/selecttalkgroupuser").get("groupTalkId"));
        return details;
    }

    /**
     * Builds a new grid cell from the adapter so cells past the visible ones can be clicked.
     */
    private static View cell(GroupChatDetailsActivity details, int position) {
        GridView grid = (GridView) details.findViewById(R.id.gridview);
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void theOwnerEditsTheGroupAndItsMembers() throws Exception {
        // The group is created in the chat service by the logged-in user with members 51 and 52,
        // which makes that user its owner.
        String imGroup = EMClient.getInstance().groupManager().createGroup("营销群", "交流", new String[]{"51", "52"}, "", null).getGroupId();
        GroupChatDetailsActivity details = details(imGroup);
        // Three members from the canned member list give "3/500".
        assertEquals("全部群成员（3/500)", ((TextView) details.findViewById(R.id.tv_all)).getText().toString());
        GridView grid = (GridView) details.findViewById(R.id.gridview);
        // The owner's grid has the three members plus two action cells.
        assertEquals(5, grid.getAdapter().getCount());
        // the grid lays its cells out again after a data change; the minus cell is still last
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        StandInServer.idle(100);
        // Clicking the last cell's image starts a screen with type 4.
        grid.getChildAt(4).findViewById(R.id.image).performClick();
        assertEquals(4, next(details).getIntExtra("type", 0));
        // The transfer row is shown only to the owner.
        assertEquals(View.VISIBLE, details.findViewById(R.id.rang_group).getVisibility());
        // Pinning takes effect on "确定", which sets the conversation's ext field to "ac".
        details.findViewById(R.id.zd).performClick();
        PeopleTestUi.clickText(details.findViewById(R.id.my_title), "确定");
        assertEquals("ac", EMClient.getInstance().chatManager().getConversation(imGroup).getExtField());

        details.findViewById(R.id.group_zhi).performClick();
        Intent intent = next(details);
        // The info screen is opened with a boolean type of true.
        assertTrue(intent.getBooleanExtra("type", false));
        GroupZhiLiaoActivity info = Robolectric.buildActivity(GroupZhiLiaoActivity.class, intent).setup().get();
        server.await("app/selecttalkgroupinfo");
        EditText name = (EditText) info.findViewById(R.id.name);
        assertEquals("营销群", name.getText().toString());
        name.setText("营销二群");
        // The switch starts from allowInvites true in the canned info, so one click sends "false".
        info.findViewById(R.id.my_switch).performClick();
        PeopleTestUi.clickText(info.findViewById(R.id.my_title), "保存");
        server.await("app/moditalkgroupinfo");
        Map<String, String> fields = server.fields("app/moditalkgroupinfo");
        assertEquals("g1", fields.get("groupTalkId"));
        assertEquals("营销二群", fields.get("name"));
        assertEquals("false", fields.get("allowInvites"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        cell(details, 3).findViewById(R.id.image).performClick();
        SelectContactActivity add = Robolectric.buildActivity(SelectContactActivity.class, next(details)).setup().get();
        server.await("app/myfriendslist");
        StandInServer.idle(300);
        // Members 51 and 52 are left out of the add picker, so only 孙八 remains from the friends
        // list.
        assertEquals("[孙八]", PeopleTestUi.names((IndexableStickyListView) add.findViewById(R.id.listview)).toString());
        // The name lookup for the added user must be answered before confirming, since the welcome
        // message uses the returned name.
        server.reply("app/getFriendNameAndImage", PeopleTestUi.friendInfo("53", "孙八", "3"));
        PeopleTestUi.pick((IndexableStickyListView) add.findViewById(R.id.listview), "孙八");
        PeopleTestUi.clickText(add.findViewById(R.id.my_title), "确定(1)");
        server.await("app/getFriendNameAndImage");
        // The add request is not awaited separately; it has already been sent by the time the name
        // lookup is answered.
        assertEquals("53", server.fields("app/addusertogrouptalk").get("groupUserId"));
        assertEquals("g1", server.fields("app/addusertogrouptalk").get("groupTalkId"));
        List<EMMessage> messages = EMClient.getInstance().chatManager().getConversation(imGroup).getAllMessages();
        // Adding a member appends a welcome message naming them to the group conversation.
        assertEquals("欢迎孙八加入群聊", messages.get(messages.size() - 1).getBody().getMessage());

        cell(details, 4).findViewById(R.id.image).performClick();
        SelectContactActivity remove = Robolectric.buildActivity(SelectContactActivity.class, next(details)).setup().get();
        // The remove picker loads its choices from the current member list.
        server.await("app/selecttalkgroupuser");
        StandInServer.idle(300);
        server.reply("app/getFriendNameAndImage", PeopleTestUi.friendInfo("52", "钱七", "3"));
        PeopleTestUi.pick((IndexableStickyListView) remove.findViewById(R.id.listview), "钱七");
        PeopleTestUi.clickText(remove.findViewById(R.id.my_title), "确定(1)");
        server.await("app/deletegrouptalkuser");
        server.await("app/getFriendNameAndImage");
        assertEquals("52", server.fields("app/deletegrouptalkuser").get("deleteUserId"));
        // Removing a member appends a removal notice naming them to the same conversation.
        assertEquals("钱七已被移除群组", messages.get(messages.size() - 1).getBody().getMessage());

        details.findViewById(R.id.group_all).performClick();
        AllGroupMemberActivity all = Robolectric.buildActivity(AllGroupMemberActivity.class, next(details)).setup().get();
        server.await("app/selecttalkgroupuser");
        ListView members = (ListView) all.findViewById(R.id.menulist);
        // The all-members screen lists the three canned members.
        assertEquals(3, members.getAdapter().getCount());
        // Position 1 is 赵六, so deleting there sends "51". The screen then finishes.
        PeopleTestUi.clickText(members.getAdapter().getView(1, null, members), "删除");
        server.await("app/deletegrouptalkuser");
        assertEquals("51", server.fields("app/deletegrouptalkuser").get("deleteUserId"));
        assertTrue(all.isFinishing());
    }

    @Test
    public void aPinLeftWithBackIsKeptWithTheMuteState() throws Exception {
        String imGroup = EMClient.getInstance().groupManager().createGroup("营销群", "交流", new String[]{"51"}, "", null).getGroupId();
        GroupChatDetailsActivity details = details(imGroup);
        // The setting changed on xxx is saved by "确定", and details() reopens the screen.
        details.findViewById(R.id.xxx).performClick();
        PeopleTestUi.clickText(details.findViewById(R.id.my_title), "确定");
        details = details(imGroup);
        details.findViewById(R.id.zd).performClick();
        // After zd is clicked and the screen is left with back, the reopened screen shows zd
        // selected and xxx not selected.
        details.onBackPressed();
        details = details(imGroup);
        assertTrue(details.findViewById(R.id.zd).isSelected());
        assertFalse(details.findViewById(R.id.xxx).isSelected());
    }

    @Test
    public void theOwnerHandsOnOrDissolvesAndAMemberLeaves() throws Exception {
        String imGroup = EMClient.getInstance().groupManager().createGroup("营销群", "交流", new String[]{"51", "52"}, "", null).getGroupId();
        GroupChatDetailsActivity details = details(imGroup);
        details.findViewById(R.id.rang_group).performClick();
        TransferGroupActivity transfer = Robolectric.buildActivity(TransferGroupActivity.class, next(details)).setup().get();
        server.await("app/selecttalkgroupuser");
        ListView list = (ListView) transfer.findViewById(R.id.list_view);
        // The transfer list shows the two members other than the logged-in owner; position 1 is
        // 52.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        PeopleTestUi.clickText(PeopleTestUi.dialog(), "确定");
        server.await("app/changegrouptalkmaster");
        assertEquals("52", server.fields("app/changegrouptalkmaster").get("changeUserId"));
        assertEquals("g1", server.fields("app/changegrouptalkmaster").get("groupTalkId"));
        // Transferring ownership posts changegrouptalkmaster with the new owner and "g1", then
        // shows the success toast.
        assertEquals("群主转让成功", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.exit).performClick();
        // For the owner, the exit button offers "解散群组", which deletes group "g1" and closes the
        // screen.
        PeopleTestUi.clickText(PeopleTestUi.dialog(), "解散群组");
        server.await("app/deletegrouptalk");
        assertEquals("g1", server.fields("app/deletegrouptalk").get("groupTalkId"));
        assertTrue(details.isFinishing());

        // An id this user did not create still maps to "g1" through the canned lookup, but the
        // user is not its owner.
        details = details("someone-elses");
        assertEquals(View.GONE, details.findViewById(R.id.rang_group).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.group_neng).getVisibility());
        // A non-owner sees no transfer row, sees group_neng, and gets one grid cell fewer than the
        // owner.
        assertEquals(4, ((GridView) details.findViewById(R.id.gridview)).getAdapter().getCount());
        details.findViewById(R.id.exit).performClick();
        // For a non-owner, exiting asks for "确定" and then quits group "g1" instead of deleting it.
        PeopleTestUi.clickText(PeopleTestUi.dialog(), "确定");
        server.await("app/quitgrouptalk");
        assertEquals("g1", server.fields("app/quitgrouptalk").get("groupTalkId"));
        assertTrue(details.isFinishing());
    }
}
