/*
 * Robolectric tests for the follower, following and friend lists and the two full-size image
 * screens, run against the StandInServer rule with user 7 signed in. Each test sets the canned
 * reply for an endpoint before starting the screen that calls it, waits for that call, then checks
 * both the fields the screen sent and what its rows show. Taps and starts go through MineUi
 * helpers, which pause with StandInServer.idle after each action so callbacks land before the
 * asserts.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.ixnelin.ixinghui.activity.activitymine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FansJobsTest {

    /**
     * JUnit applies this rule around every test; the tests use it to set canned replies and to
     * read the fields each request carried.
     */
    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        // The screens read the stored sign-in state, so it has to be in place before any activity
        // starts.
        login();
    }

    /**
     * Builds one list entry as the endpoints return it: a user with id and name, a fixed position
     * title and the follow status passed in. For example, user("31", ...) yields the row that
     * later opens userId 31.
     */
    private static String user(String id, String name, String status) {
        return "{\"user\":{\"userId\":\"" + id + "\",\"name\":\"" + name + "\"},\"positionName\":\"经理\",\"favoriteStatus\":\"" + status + "\"}";
    }

    /**
     * The fans and following screens hold a pull-to-refresh wrapper under list_view; callers take
     * the inner ListView with getRefreshableView.
     */
    private static PullToRefreshListView pull(Activity activity) {
        return (PullToRefreshListView) activity.findViewById(R.id.list_view);
    }

    @Test
    public void fansAreListedFollowedBackAndOpened() throws Exception {
        // Row 31 carries status 1 and row 32 status 3; the two taps below show that these rows
        // take different paths on the follow button.
        server.reply("app/getUserFansList", "{\"fansList\":[" + user("31", "王五", "1") + "," + user("32", "赵六", "3") + "],\"err\":{\"code\":0}}");
        server.reply("app/favoriteUser", "{\"favoriteStatus\":\"3\",\"err\":{\"code\":0}}");
        Activity fans = start(MyFansActivity.class, new Intent().putExtra("searchUserId", "7"));
        server.await("app/getUserFansList");
        assertEquals("7", server.fields("app/getUserFansList").get("searchUserId"));
        ListView list = pull(fans).getRefreshableView();
        assertEquals("王五", label(row(list, 0), R.id.name));
        // On row 0 the follow tap sends favoriteUserId straight away, with no dialog in between.
        row(list, 0).findViewById(R.id.care_statu).performClick();
        server.await("app/favoriteUser");
        assertEquals("31", server.fields("app/favoriteUser").get("favoriteUserId"));

        server.reply("app/favoriteUser", "{\"favoriteStatus\":\"1\",\"err\":{\"code\":0}}");
        // Row 1 asks for confirmation first, so its request goes out only after the dialog's 确定
        // button is tapped; the fixed pause lets it reach the server before its fields are read.
        row(list, 1).findViewById(R.id.care_statu).performClick();
        tap(fans, "确定");
        StandInServer.idle(500);
        assertEquals("32", server.fields("app/favoriteUser").get("favoriteUserId"));

        // Tapping a row opens that user's page with the row's id, 31 here.
        tapRow(list, 0);
        assertEquals("31", shadowOf(fans).getNextStartedActivity().getStringExtra("userId"));

        // An empty next page makes the pull-up show the no-more-data toast; removing the active
        // network then makes the same pull-up show the network error toast instead, so these two
        // steps must run in this order.
        server.reply("app/getUserFansList", "{\"fansList\":[],\"err\":{\"code\":0}}");
        pullUp(pull(fans));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        pullUp(pull(fans));
        assertEquals("网络异常，请您稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followingAndFriendsAreListedOrSaidToBeEmpty() {
        server.reply("app/getUserFavoriteList", "{\"favoriteList\":[" + user("41", "钱七", "2") + "],\"err\":{\"code\":0}}");
        // The following screen is handed the id as userId but sends it as searchUserId, so 9 in
        // gives 9 in the request.
        Activity following = start(MyFavoriteActivity.class, new Intent().putExtra("userId", "9"));
        server.await("app/getUserFavoriteList");
        assertEquals("9", server.fields("app/getUserFavoriteList").get("searchUserId"));
        ListView list = pull(following).getRefreshableView();
        assertEquals("钱七", label(row(list, 0), R.id.name));
        tapRow(list, 0);
        assertEquals("41", shadowOf(following).getNextStartedActivity().getStringExtra("userId"));

        // Friend rows wrap each user in userWithProperties, the friends screen sends type 1, and
        // its list is a plain ListView rather than the pull-to-refresh wrapper.
        server.reply("app/myfriendslist", "{\"myFriendsList\":[{\"userWithProperties\":" + user("51", "孙八", "1") + "}],\"err\":{\"code\":0}}");
        Activity friends = start(MyFriendActivity.class);
        server.await("app/myfriendslist");
        assertEquals("1", server.fields("app/myfriendslist").get("type"));
        ListView friendList = (ListView) friends.findViewById(R.id.list_view);
        assertEquals("孙八", label(row(friendList, 0), R.id.name));
        tapRow(friendList, 0);
        assertEquals("51", shadowOf(friends).getNextStartedActivity().getStringExtra("userId"));

        // Empty replies switch each screen to its empty-state text in tv_empty, with wording that
        // differs between friends and following.
        server.reply("app/myfriendslist", "{\"myFriendsList\":[],\"err\":{\"code\":0}}");
        Activity none = start(MyFriendActivity.class);
        server.await("app/myfriendslist");
        assertEquals("暂无好友数据", text(none, R.id.tv_empty));
        server.reply("app/getUserFavoriteList", "{\"favoriteList\":[],\"err\":{\"code\":0}}");
        Activity noFollowing = start(MyFavoriteActivity.class, new Intent().putExtra("userId", "7"));
        server.await("app/getUserFavoriteList");
        assertEquals("暂无关注数据", text(noFollowing, R.id.tv_empty));
    }

    @Test
    public void theBigImageScreensLoadTheirPictureAndCloseOnTap() {
        // Each screen gets its picture address in the intent; the one-second pause gives the image
        // request time to reach the server before asked is checked.
        Activity head = start(MyBigImageActivity.class, new Intent().putExtra("headUrl", "http://img.example/head.png"));
        StandInServer.idle(1000);
        assertTrue(server.asked("http://img.example/head.png"));

        Activity big = start(BigImageActivity.class, new Intent().putExtra("imageUrl", "http://img.example/big.png"));
        StandInServer.idle(1000);
        assertTrue(server.asked("http://img.example/big.png"));
        // A tap on the big image closes the screen.
        click(big, R.id.img_big);
        assertTrue(big.isFinishing());
    }
}
