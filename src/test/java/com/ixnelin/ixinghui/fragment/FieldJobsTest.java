/*
 * Tests the two screens that edit a user's realms. SelfFieldActivity lists the realms from
 * getRealmList and sends the chosen ids as one comma-joined string with type 1. ExpertActivity
 * caps the chosen realms at ten and sends them with type 2. Both screens finish after the
 * insertUserRealm request.
 */
package com.ixnelin.ixinghui.fragment;

import android.support.v7.widget.RecyclerView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitymine.MineUi;
import com.ixnelin.ixinghui.activity.activityhome.ExpertActivity;
import com.ixnelin.ixinghui.activity.activitylogin.SelfFieldActivity;
import com.ixnelin.ixinghui.view.MyTitle;
import android.widget.GridView;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FieldJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Three realms with ids 31 to 33.
     */
    static final String REALMS = "{\"realmList\":[{\"realmId\":\"31\",\"name\":\"新零售\"},"
            + "{\"realmId\":\"32\",\"name\":\"品牌策划\"},{\"realmId\":\"33\",\"name\":\"市场运营\"}],\"err\":{\"code\":0}}";

    @Test
    public void editInterestFieldsSendsTheChosenRealms() {
        // The user id is written straight into preferences before the screen opens.
        MySharedpreferences.putString("userId", "7");
        server.reply("app/getRealmList", REALMS);
        SelfFieldActivity activity = Robolectric.buildActivity(SelfFieldActivity.class).setup().get();
        server.await("app/getRealmList");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerList);
        assertEquals(3, list.getAdapter().getItemCount());
        // Clicking the second item, realm 32, leaves 31 and 33 in the request, which also carries
        // isRegist 0 and type 1.
        MineUi.item(list, 1).performClick();
        activity.findViewById(R.id.sure_a).performClick();
        server.await("app/insertUserRealm");
        Map<String, String> sent = server.fields("app/insertUserRealm");
        assertEquals("31,33", sent.get("realmIds"));
        assertEquals("0", sent.get("isRegist"));
        assertEquals("1", sent.get("type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expertGoodAtFieldsKeepBetweenOneAndTenAndAreSent() {
        // Builds eleven realms with ids 1 to 11, one more than the cap.
        StringBuilder realms = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            realms.append(i > 1 ? "," : "").append("{\"realmId\":\"").append(i).append("\",\"name\":\"领域").append(i).append("\"}");
        }
        server.reply("app/getRealmList", "{\"realmList\":[" + realms + "],\"err\":{\"code\":0}}");
        ExpertActivity activity = Robolectric.buildActivity(ExpertActivity.class).setup().get();
        server.await("app/getRealmList");
        // The grid adapter is set only after the reply is handled, so the test polls for it.
        com.ixnelin.ixinghui.StandInServer.until(
                () -> ((GridView) activity.findViewById(R.id.my_field)).getAdapter() != null);
        GridView mine = (GridView) activity.findViewById(R.id.my_field);
        GridView recommended = (GridView) activity.findViewById(R.id.recommed_field);
        // All 11 realms start in the user's own grid; clicking the first removes realm 1 and
        // leaves 10.
        assertEquals(11, mine.getAdapter().getCount());
        mine.performItemClick(null, 0, 0);
        assertEquals(10, mine.getAdapter().getCount());
        // Adding any recommended realm would make 11, so the click is refused with a toast.
        recommended.performItemClick(null, 0, 0);
        assertEquals("选择的领域不能超过10个", ShadowToast.getTextOfLatestToast());
        ((MyTitle) activity.findViewById(R.id.my_title)).getRightTextView().performClick();
        // The title's right text sends the request; realm 1 has been removed, so ids 2 to 11 are
        // sent in order with type 2.
        server.await("app/insertUserRealm");
        Map<String, String> sent = server.fields("app/insertUserRealm");
        assertEquals("2,3,4,5,6,7,8,9,10,11", sent.get("realmIds"));
        assertEquals("2", sent.get("type"));
        assertTrue(activity.isFinishing());
    }
}
