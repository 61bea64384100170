/*
 * Shows a user found by scanning a QR code and lets the viewer add them as a friend, open their
 * profile or report them. initView checks the scanned text and takes the user id from it, then
 * request fetches the user's info and friend status. The reply sets the shared model and status
 * fields, which updateAdd, initData and the click listeners all read. Listeners are attached only
 * when the scanned text has the expected prefix.
 */
package com.ixnelin.ixinghui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.news_response.FriendInfoResponse;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * Function: 扫描后新的好友界面
 */

public class SweepAddActivity extends BaseActivity {
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.head)
    HeadView head;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.job)
    TextView job;
    @InjectView(R.id.address)
    TextView address;
    @InjectView(R.id.business)
    TextView business;
    @InjectView(R.id.add)
    TextView add;

    /**
     * Id taken from the scanned text after the "imeet:" prefix. It is used for both the info
     * lookup and the friend request.
     */
    private String userId;
    /**
     * Friend status string from the server: "3" means already friends, "1" means a request is
     * pending, and any other non-empty value means a stranger. It stays null until the info reply
     * arrives.
     */
    private String status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweep_add);
        // Injection must follow setContentView, because it looks the views up in the layout that
        // was just set.
        ButterKnife.inject(this);
        initView();
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * Ignores clicks until the info reply has set model. The reported user's id is passed both as
     * the target and as the last argument, with category "5".
     */
    private View.OnClickListener reportListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (model == null) {
                return;
            }
            ReportActivity.startSelf(SweepAddActivity.this, model.getUser().getUserId(), "5", model.getUser().getUserId());
        }
    };
    /**
     * Does nothing while status is empty, as it is before the reply arrives. A friend ("3") opens
     * their profile. Anyone else gets a friend request with a null message. On success the button
     * stops taking clicks and turns grey, while on error only a toast appears.
     */
    private View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //是好友跳转好友主页
            if(!TextUtils.isEmpty(status)){
                if("3".equals(status)){
                    GeRenZhuYeActivity.startSelf(SweepAddActivity.this,model.getUser().getUserId());
                } else{//没添加好友
                    NewsRequest.getInstance().friendRequest(userId, null, new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(SweepAddActivity.this, "好友请求发送失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            add.setClickable(false);
                            add.setText(getResources().getString(R.string.writ_add));
                            add.setBackgroundColor(getResources().getColor(R.color.c2));

                        }
                    });
                }
            }
        }
    };

    /**
     * Expects the scanned text in the "userId" extra. For example, "imeet:12345" has length 11,
     * which is over 6, so userId becomes "12345" and the lookup starts. Plain "imeet:" has length
     * 6 and shows a bad-data toast. Text without the prefix gets a different toast, and no buttons
     * or listeners are set up.
     */
    private void initView() {
        myTitle.setTitleName(getResources().getString(R.string.request_title));

        String extra = getIntent().getStringExtra("userId");
        if (extra.startsWith("imeet:")) {
            myTitle.setBackButton(R.drawable.back, backListener);
            myTitle.setRightButton(getResources().getString(R.string.report), reportListener);
            myTitle.setBackgroundColor(getResources().getColor(R.color.c4));
            add.setOnClickListener(addListener);
            if (extra.length() > 6) {
                userId = extra.substring(6, extra.length());
                request();
            } else {
                Toast.makeText(this, "二维码的编码数据不对", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "二维码不是ixinghui生成的", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Profile from the info reply. It is null until request succeeds, which is why reportListener
     * checks it first.
     */
    UserWithProperties model;

    /**
     * Fetches the user's profile and friend status. The status is stored before updateAdd runs,
     * because the button state depends on it.
     */
    private void request() {
        NewsRequest.getInstance().getFriendNameAndImage(userId, new MDBaseResponseCallBack<FriendInfoResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(SweepAddActivity.this, "获取好友信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(FriendInfoResponse response) {
                model = response.getFriendInfo().getUserWithProperties();
                status = response.getFriendInfo().getStatus();
                //加好友按钮的状态
                updateAdd();
                initData(model);
            }
        });
    }

    /**
     * Fills the header from the fetched profile. Tapping the avatar opens that user's profile,
     * using the same model captured when the reply arrived.
     */
    private void initData(final UserWithProperties model) {
        head.setHeadURL(model.getUser().getHeadURL());
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转个人主页
                GeRenZhuYeActivity.startSelf(SweepAddActivity.this,model.getUser().getUserId());
            }
        });
        name.setText(model.getUser().getName());
        job.setText(model.getPositionName());
        address.setText(model.getAreaName());
        business.setText(model.getIndustyName());

    }

    /**
     * Sets the add button from status. A friend or stranger gets an enabled, c0-colored button,
     * and a pending request gets a disabled, c2-colored "等待通过". An empty status leaves the button
     * as the layout defines it.
     */
    private void updateAdd() {
        if(!TextUtils.isEmpty(status)){
            if("3".equals(status)){//3是好友
                add.setText("已是好友");
                add.setEnabled(true);
                add.setBackgroundColor(getResources().getColor(R.color.c0));
            } else if("1".equals(status)){//已申请
                add.setText("等待通过");
                add.setEnabled(false);
                add.setBackgroundColor(getResources().getColor(R.color.c2));
            } else{//陌路人
                add.setText("添加好友");
                add.setEnabled(true);
                add.setBackgroundColor(getResources().getColor(R.color.c0));
            }
        }
    }
}
