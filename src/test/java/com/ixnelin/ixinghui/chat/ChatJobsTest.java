/*
 * Checks private chat from a friend's profile page through ChatActivity to ChatDetailsActivity,
 * signed in by PeopleTestUi before each test. profile() answers app/getFriendInfo with a record
 * from PeopleTestUi.friendInfo, opens GeRenZhuYeActivity for the user id and waits for that
 * request, so each test starts from a loaded page. The tests then check requests sent, the next
 * started activity and messages kept in the chat SDK's conversation. They also check nick and
 * avatar values cached by HuanXingUserManager.
 */
package com.ixnelin.ixinghui.chat;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.ChatDetailsActivity;
import com.ixnelin.ixinghui.activity.PeopleTestUi;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Gives each test its own StandInServer; replies are queued by path before the screen that
     * asks for them is built.
     */
    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        PeopleTestUi.login();
    }

    /**
     * The reply is queued before setup(), since the page asks for the friend info while starting.
     * The status string goes into that friend record.
     */
    private GeRenZhuYeActivity profile(String userId, String status) {
        server.reply("app/getFriendInfo", PeopleTestUi.friendInfo(userId, "张三", status));
        GeRenZhuYeActivity activity = Robolectric.buildActivity(GeRenZhuYeActivity.class,
                new Intent().putExtra("userId", userId)).setup().get();
        server.await("app/getFriendInfo");
        return activity;
    }

    @Test
    public void privateChatStartsFromAFriendsProfileAndKeepsItsSettings() {
        // Queued up front because ChatDetailsActivity, reached at the end of the test, asks
        // app/getFriendNameAndImage.
        server.reply("app/getFriendNameAndImage", PeopleTestUi.friendInfo("42", "张三", "3"));
        GeRenZhuYeActivity profile = profile("42", "3");
        server.reply("app/singlechat", "{\"isOk\":true,\"err\":{\"code\":0}}");
        // stats_type starts the chat. It sends app/singlechat with friendUserId 42, then starts
        // ChatActivity for 42 and caches 张三 as the first user under HUANXING.
        profile.findViewById(R.id.stats_type).performClick();
        server.await("app/singlechat");
        assertEquals("42", server.fields("app/singlechat").get("friendUserId"));
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("userId"));
        assertEquals("张三", MySharedpreferences.getListUserFromJson("HUANXING").get(0).getName());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        assertNotNull(PeopleTestUi.findText(chat.findViewById(R.id.my_title), "张三"));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("你好");
        chat.findViewById(R.id.chat_send).performClick();
        // The sent text must be the last message of the SDK conversation for 42, and the list must
        // show one row per message there.
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("42").getAllMessages();
        assertEquals("你好", sent.get(sent.size() - 1).getBody().getMessage());
        assertEquals(sent.size(), ((ListView) chat.findViewById(R.id.listview)).getAdapter().getCount());

        PeopleTestUi.clickText(chat.findViewById(R.id.my_title), "详情");
        next = shadowOf(chat).getNextStartedActivity();
        ChatDetailsActivity details = Robolectric.buildActivity(ChatDetailsActivity.class, next).setup().get();
        server.await("app/getFriendNameAndImage");
        // Toggling open_colse_zhiding and confirming leaves "bc" as the conversation's ext field.
        details.findViewById(R.id.open_colse_zhiding).performClick();
        PeopleTestUi.clickText(details.findViewById(R.id.my_title), "确定");
        assertEquals("bc", EMClient.getInstance().chatManager().getConversation("42").getExtField());
    }

    @Test
    public void chatNeedsAFriendWhoIsNotOneself() {
        GeRenZhuYeActivity profile = profile("42", "3");
        // isOk false from app/singlechat gives the not-friends toast and starts no activity.
        server.reply("app/singlechat", "{\"isOk\":false,\"err\":{\"code\":0}}");
        profile.findViewById(R.id.stats_type).performClick();
        server.await("app/singlechat");
        assertEquals("对不起，你们还不是好友", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        // For user 7 with status "0", the tap refuses at once with the self-chat toast; no
        // app/singlechat wait follows.
        profile = profile("7", "0");
        profile.findViewById(R.id.stats_type).performClick();
        assertEquals("对不起,您不能和自己聊天", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatNamesComeFromTheCacheRefilledFromTheServer() {
        // The friend record's empty headURL is replaced with a URL, so the avatar cache can be
        // checked too.
        server.reply("app/getFriendNameAndImage", PeopleTestUi.friendInfo("43", "王五", "3")
                .replace("\"headURL\":\"\"", "\"headURL\":\"http://img/43.png\""));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "43")).setup().get();
        server.await("app/getFriendNameAndImage");
        assertEquals("43", server.fields("app/getFriendNameAndImage").get("friendUserId"));
        // With no cached name, the title reads 聊天 while the reply fills HuanXingUserManager with
        // 王五 and the avatar URL.
        assertNotNull(PeopleTestUi.findText(chat.findViewById(R.id.my_title), "聊天"));
        assertEquals("王五", HuanXingUserManager.getManager().getHuanXingUser("43").getNick());
        assertEquals("http://img/43.png", HuanXingUserManager.getManager().getHuanXingUser("43").getAvatar());

        // A second ChatActivity for 43 shows 王五 from that cache with no new reply queued.
        chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "43")).setup().get();
        assertNotNull(PeopleTestUi.findText(chat.findViewById(R.id.my_title), "王五"));
    }
}
