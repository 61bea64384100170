/*
 * Lets the user send a friend request to the user whose id arrives in the intent extra "userId".
 * onCreate sets the layout and binds views with ButterKnife, then initView fills the editor with a
 * greeting built from the signed-in user's company and real name and shows a character counter.
 * The title's send button posts the trimmed text through NewsRequest. Success shows a toast, posts
 * ChangeToWaitEvent on EventBus and closes the screen, while failure shows a toast and leaves the
 * text for another try.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.event.ChangeToWaitEvent;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import org.greenrobot.eventbus.EventBus;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 申请好友
 */
public class FriendRequestActivity extends BaseActivity {
    /**
     * Bound fields are package-visible because the view injector assigns them directly.
     */
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.et)
    EditText et;
    private TextView right;
    private TextView tv_content;
    private String mContent;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_request);
        // Must follow setContentView, since the views are looked up in the layout it just set.
        ButterKnife.inject(this);
        initView();

    }

    private void initView() {
        userId = getIntent().getStringExtra("userId");
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.request_title));
        myTitle.setRightButton(getResources().getString(R.string.send), sendListener);
        right = myTitle.getRightTextView();
        right.setTextColor(getResources().getColor(R.color.c15));
        tv_content = (TextView) findViewById(R.id.tv_content);
        String company = UserHelper.getHelper().getCompanyName();
        String name = UserHelper.getHelper().getRealName();
        String s = "你好，我是" + company + "公司的" + name + ",请求加你为好友。";
        et.setText(s);
        // The watcher is added after setText, so filling in the greeting doesn't trigger it; the
        // first count is set by hand from the untrimmed greeting's length.
        et.addTextChangedListener(contentListener);
        tv_content.setText(s.length() + "/50");
    }

    private TextWatcher contentListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The count uses the trimmed text, e.g. "  hello " counts 5, so it can be lower than
            // the number of characters in the field.
            mContent = et.getText().toString().trim();
            int length = 0;
            if (!TextUtils.isEmpty(mContent)) {
                length = mContent.length();
            }
            tv_content.setText(length + "/50");
        }
    };
    private View.OnClickListener sendListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String content = et.getText().toString().trim();
            // The message is sent trimmed, the same text the counter measures.
            NewsRequest.getInstance().friendRequest(userId, content, new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    Toast.makeText(FriendRequestActivity.this, "好友邀请发送失败，请重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(BaseResponse response) {
                    Toast.makeText(FriendRequestActivity.this, "好友邀请发送成功，静候佳音", Toast.LENGTH_SHORT).show();
                    // Subscribers to ChangeToWaitEvent are notified, then the screen closes.
                    EventBus.getDefault().post(new ChangeToWaitEvent());
                    finish();
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields once the activity is destroyed.
        ButterKnife.reset(this);
    }

}
