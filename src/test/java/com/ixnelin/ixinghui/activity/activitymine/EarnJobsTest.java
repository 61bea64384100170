/*
 * Robolectric tests for the share-to-earn screens of the mine section. The shared MineUi helpers
 * log in, start and follow screens and read texts, while the StandInServer rule answers endpoint
 * paths with canned JSON. One test loads the share page, records a share and checks the promotion
 * mode. Another withdraws share rewards to an account through a check-by-check form, an SMS code,
 * the clearing post and a done screen. The last two cover nothing to withdraw and a failed load of
 * the withdrawal info, where the buttons must stay refused and send nothing.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.ixnelin.ixinghui.activity.activitymine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EarnJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        login();
    }

    @Test
    public void shareToEarnShowsThePageAndRecordsAShare() {
        server.reply("app/getShareDoc", "{\"content\":\"http://h5.example/share\",\"err\":{\"code\":0}}");
        Activity earn = start(ShareAndEarnActivity.class);
        server.await("app/getShareDoc");
        // The page URL is the content from the reply plus a fragment with userId 7, isInApp 1 and
        // isFromPouView 0.
        assertEquals("http://h5.example/share#userId=7&isInApp=1&isFromPouView=0",
                shadowOf((WebView) earn.findViewById(R.id.web_share)).getLastLoadedUrl());
        click(earn, R.id.share_earn_weinxin);
        server.await("app/insertShare");
        // The last recorded share is the one made by the button just clicked.
        List<ShareAction> shared = ShareAction.getShared();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.get(shared.size() - 1).getPlatform());
        // The shared link keeps only the userId part of the fragment.
        assertEquals("http://h5.example/share#userId=7", shared.get(shared.size() - 1).getTargetUrl());
        // The share is recorded with type 22, and a success toast follows.
        assertEquals("22", server.fields("app/insertShare").get("type"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        tap(earn, "我赚的");
        assertEquals(".activity.activitymine.MyEarnActivity", started(earn));

        Activity promo = start(ShareAndEarnActivity.class, new Intent().putExtra("buy_share", "1"));
        // With buy_share 1 the share buttons are hidden and the join-member button leads to the
        // members screen.
        assertEquals(View.GONE, promo.findViewById(R.id.share_group).getVisibility());
        click(promo, R.id.join_member);
        assertEquals(".activity.activitymine.MembersActivity", started(promo));
    }

    @Test
    public void rewardsAreWithdrawnToAlipay() throws Exception {
        server.reply("app/getShareRewards", "{\"shareRewards\":[{\"type\":1,\"count\":2,\"money\":30,\"rewards\":["
                + "{\"rewardsId\":\"5\",\"title\":\"邀请奖励\"},{\"rewardsId\":\"9\",\"title\":\"分享奖励\"}]}],\"err\":{\"code\":0}}");
        server.reply("app/course/getWithdrawals", "{\"money\":30,\"phoneNo\":\"13812345678\",\"err\":{\"code\":0}}");
        server.reply("SMSCode", "{\"codeId\":\"c9\",\"err\":{\"code\":0}}");
        Activity mine = start(MyEarnActivity.class);
        server.await("app/getShareRewards");
        ExpandableListView groups = (ExpandableListView) mine.findViewById(R.id.list);
        // The first group shows the count of unwithdrawn rewards, 2, and the second group shows 0
        // withdrawn.
        assertEquals("未提现 2", label(groups.getExpandableListAdapter().getGroupView(0, false, null, groups), R.id.context_eran));
        assertEquals("已提现 0", label(groups.getExpandableListAdapter().getGroupView(1, false, null, groups), R.id.context_eran));
        click(mine, R.id.getmoney);
        Activity alipay = follow(mine);
        // The reward ids are joined with a trailing comma, giving 5,9, which is also what gets
        // posted as rewardsIds.
        assertEquals("5,9,", alipay.getIntent().getStringExtra("XingHuiBiRewardsId"));
        server.await("app/course/getWithdrawals");
        // The withdrawal info is asked for with money 30, the total from the rewards reply.
        assertEquals("30", server.fields("app/course/getWithdrawals").get("money"));
        // The phone is shown as its first three digits, eight asterisks and its last three, so
        // 13812345678 becomes 138********678.
        assertEquals("138********678", text(alipay, R.id.withdraw_phone));

        // Unlike the commission form, an empty code here gets its own empty-code toast.
        String[][] cases = {{"", "", "", "支付宝账号不能为空"}, {"a@b.cn", "", "", "姓名不能为空"}, {"a@b.cn", "张三", "", "验证码不能为空"}};
        for (String[] c : cases) {
            type(alipay, R.id.withdraw_aliname, c[0]);
            type(alipay, R.id.withdraw_username, c[1]);
            type(alipay, R.id.withdraw_code, c[2]);
            click(alipay, R.id.withdraw_sure);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(server.asked("app/insertClearingForShareRewards"));
        click(alipay, R.id.getcode_bt);
        server.await("SMSCode");
        // The code is sent to the full phone number, not to the masked text.
        assertEquals("13812345678", server.fields("SMSCode").get("phoneNo"));
        type(alipay, R.id.withdraw_code, "4321");
        click(alipay, R.id.withdraw_sure);
        server.await("app/insertClearingForShareRewards");
        Map<String, String> sent = server.fields("app/insertClearingForShareRewards");
        assertEquals("5,9,", sent.get("rewardsIds"));
        assertEquals("a@b.cn", sent.get("alipay"));
        assertEquals("张三", sent.get("realName"));
        assertEquals("4321", sent.get("code"));
        assertEquals("c9", sent.get("codeId"));

        Activity done = follow(alipay);
        // After the clearing post the form closes and the done screen shows the transfer note.
        assertTrue(alipay.isFinishing());
        assertEquals("转账日期为1-3个工作日", text(done, R.id.text));
        click(done, R.id.withdraw_succese_sure);
        // The done button returns to MainActivity.
        assertEquals(".MainActivity", started(done));
    }

    @Test
    public void nothingToWithdrawIsSaid() {
        server.reply("app/getShareRewards", "{\"shareRewards\":[],\"err\":{\"code\":0}}");
        Activity mine = start(MyEarnActivity.class);
        server.await("app/getShareRewards");
        click(mine, R.id.getmoney);
        // With no rewards the withdraw button shows a toast and opens nothing.
        assertEquals("当前没有提现现金", ShadowToast.getTextOfLatestToast());

        server.reply("app/course/getWithdrawals", "{\"money\":0,\"phoneNo\":\"13812345678\",\"err\":{\"code\":0}}");
        Activity alipay = start(EarnAliPayActivity.class, new Intent().putExtra("money", "0"));
        server.await("app/course/getWithdrawals");
        click(alipay, R.id.withdraw_sure);
        // An amount of zero refuses the submit before any form check.
        assertEquals("可提现金额不能为零", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedWithdrawalInfoLoadLeavesTheButtonsSafe() {
        server.reply("app/course/getWithdrawals", "{\"err\":{\"code\":1}}");
        Activity alipay = start(EarnAliPayActivity.class, new Intent().putExtra("money", "30"));
        server.await("app/course/getWithdrawals");
        assertEquals("获取提现信息失败", ShadowToast.getTextOfLatestToast());
        click(alipay, R.id.getcode_bt);
        click(alipay, R.id.withdraw_sure);
        // The extra says 30, yet the submit is refused as zero, so without the loaded info the
        // amount counts as zero.
        assertEquals("可提现金额不能为零", ShadowToast.getTextOfLatestToast());
        // With no phone loaded the code button sends no request.
        assertFalse(server.asked("SMSCode"));
        assertFalse(server.asked("app/insertClearingForShareRewards"));
    }
}
