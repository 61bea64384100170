/*
 * Shows one arena answer passed in through the intent, lets the user set a support state on it,
 * and offers report or delete from a title-bar menu. onCreate binds the views, sets up the title,
 * then reads the answer and its title from the intent and fills the screen in initData. A support
 * change goes through showDialog, which updates supportState and supportCount on screen first and
 * then calls requestSupport. If that request fails, the saved lastSupportState and
 * lastSupportCount are put back. Delete asks for confirmation and finishes the activity once the
 * server call succeeds.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ReportActivity;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.bean.TopicEvaluate;
import com.ixnelin.ixinghui.customeviews.MyAlertDialog;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.view.AnswerDialog;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 竞技场回答详情
 */
public class ArenaAnswerDetailActivity extends BaseActivity {
    @InjectView(R.id.title)
    MyTitle title;
    @InjectView(R.id.tv_notify)
    TextView tvNotify;
    @InjectView(R.id.img_head)
    HeadView imgHead;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.job)
    TextView job;
    @InjectView(R.id.status)
    ImageView status;
    @InjectView(R.id.count)
    TextView count;
    @InjectView(R.id.desc)
    TextView desc;
    /**
     * Not injected: it is found in onCreate and opens the same support dialog as the status icon.
     */
    private LinearLayout zan;
    @InjectView(R.id.top)
    LinearLayout top;
    @InjectView(R.id.parent)
    RelativeLayout parent;
    @InjectView(R.id.anonmity)
    TextView anonymity;
    @InjectView(R.id.no_anonymity)
    RelativeLayout no_anonymity;
    /**
     * Answer read from the "topic" intent extra. Every handler reads ids and the author from it,
     * so it must be set before any click.
     */
    private TopicEvaluate topic;
    private String topicTitle;
    private RelativeLayout noanonymity;
    private TextView anonmity;
    private HeadView imghead;
    private TextView tvname, tvnotify;
    /**
     * Created on the first delete click and reused afterwards, so its listeners are set only once.
     */
    private MyAlertDialog del;
    private View line;
    /**
     * Built lazily by getPopupWindow. The touch listener sets it back to null, so the next menu
     * press builds a fresh one.
     */
    private PopupWindow popupWindow;
    /**
     * Local numeric copy of the shown count, changed on each dialog choice before the server
     * answers.
     */
    private int supportCount = 0;
    /**
     * Per instance. initData overwrites it only when the status is "0", "1" or "2".
     */
    private int supportState;
    /**
     * State and count before the latest dialog choice, put back if the support request fails.
     */
    private int lastSupportState;
    private int lastSupportCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arena_answer_detail);
        // These lookups fill fields that ButterKnife.inject below assigns again where they are
        // injected. zan, line and the lower-case fields keep only these values.
        parent = (RelativeLayout) findViewById(R.id.parent);
        top = (LinearLayout) findViewById(R.id.top);
        desc = (TextView) findViewById(R.id.desc);
        zan = (LinearLayout) findViewById(R.id.zan);
        count = (TextView) findViewById(R.id.count);
        status = (ImageView) findViewById(R.id.status);
        anonmity = (TextView) findViewById(R.id.anonmity);
        noanonymity = (RelativeLayout) findViewById(R.id.no_anonymity);
        job = (TextView) findViewById(R.id.job);
        line = findViewById(R.id.line);
        tvname = (TextView) findViewById(R.id.tv_name);
        imghead = (HeadView) findViewById(R.id.img_head);
        tvnotify = (TextView) findViewById(R.id.tv_notify);
        title = (MyTitle) findViewById(R.id.title);
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        // Must run after setContentView so the injected ids resolve, and before setTitle and
        // request, which use title and the other injected views.
        ButterKnife.inject(this);
        setTitle();
        request();
    }

    private void setTitle() {
        // Each press of the right button either builds the menu or dismisses the existing one,
        // then shows it below the button. So the same window is reused until a touch on its root
        // view clears the reference.
        title.setRightButton(R.drawable.sangedian, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPopupWindow();
                popupWindow.showAsDropDown(view);
            }
        });
        title.setTitleName(getString(R.string.answer_detail));
        title.setBack(ArenaAnswerDetailActivity.this);
    }

    private void request() {
        // Only the intent is read here; nothing is loaded from the network before initData fills
        // the screen.
        topic = (TopicEvaluate) getIntent().getSerializableExtra("topic");
        topicTitle = getIntent().getStringExtra("title");
        initData();
    }

    private void initData() {
        tvNotify.setText(topicTitle);
        // For an anonymous answer only the anonymity label shows and name, job and head stay
        // unset. Otherwise the author row is filled and tapping the name opens the author's
        // profile.
        if (topic.isAnonymous()) {
            anonymity.setVisibility(View.VISIBLE);
            no_anonymity.setVisibility(View.GONE);
        } else {
            no_anonymity.setVisibility(View.VISIBLE);
            anonymity.setVisibility(View.GONE);
            imgHead.setHeadURL(topic.getUser().getUser().getHeadURL());
            tvName.setText(topic.getUser().getRealName());
            job.setText(topic.getUser().getPositionName());
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeRenZhuYeActivity.startSelf(ArenaAnswerDetailActivity.this, topic.getUser().getUser().getUserId());
                }
            });
        }
        desc.setText(topic.getContent());
        // The count is shown as the received string and also parsed into supportCount for the
        // arithmetic in showDialog, so it must hold a plain integer such as "5".
        count.setText(topic.getSupportCount());
        supportCount = Integer.parseInt(topic.getSupportCount());
        String supportStatus = topic.getSupportStatus();
        // "1" shows the selector selected, "2" shows the same selector unselected and "0" shows
        // the plain triangle. Any other value leaves both the icon and supportState as they were.
        if ("0".equals(supportStatus)) {//无操作
            supportState = 0;
            status.setImageResource(R.drawable.triangle1);
        } else if ("1".equals(supportStatus)) {//支持
            supportState = 1;
            status.setImageResource(R.drawable.mark_stutas_selector);
            status.setSelected(true);
        } else if ("2".equals(supportStatus)) {
            supportState = 2;
            status.setImageResource(R.drawable.mark_stutas_selector);
            status.setSelected(false);
        }
    }

    /**
     * Reached through the listeners set by the injector. The head id opens the author's profile
     * taken from topic, and the status id opens the same support dialog as zan.
     */
    @OnClick({R.id.img_head, R.id.status})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                GeRenZhuYeActivity.startSelf(ArenaAnswerDetailActivity.this, topic.getUser().getUser().getUserId());
                break;
            case R.id.status:
                showDialog();
                break;
        }
    }

    private void requestSupport() {
        // The second argument is the selection of the status view at call time, so showDialog must
        // set or clear it before calling. For choice 0 made from support, the selection is cleared
        // first, so false is sent.
        TopicRequest.getInstance().userEvaluateSupport(topic.getTopicEvaluateId(), status.isSelected(), new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
                ToastUtils.showShort("评价失败");
                // The response can arrive after onDestroy has reset the injected fields, so the
                // rollback is skipped when they are null.
                if (count == null || status == null) {
                    return;
                }
                // Example: with count 5 and state 1, choosing 2 shows 4. If the request then
                // fails, the count goes back to 5 and the icon is selected again.
                supportState = lastSupportState;
                supportCount = lastSupportCount;
                count.setText(supportCount + "");
                if (supportState == 0) {
                    status.setImageResource(R.drawable.triangle1);
                } else {
                    status.setImageResource(R.drawable.mark_stutas_selector);
                    status.setSelected(supportState == 1);
                }
            }

            @Override
            public void onResponse(BaseResponse response) {
                Toast.makeText(ArenaAnswerDetailActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getPopupWindow() {
        if (popupWindow != null) {// 如果不为空
            popupWindow.dismiss();
        } else {
            // 初始化PopupWindow
            initPopuptWindow();
        }
    }

    protected void initPopuptWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.pop_worining, null, false);
        TextView report = (TextView) popupWindow_view.findViewById(R.id.report);
        TextView delete = (TextView) popupWindow_view.findViewById(R.id.delete);
        // The width is 200 pixels and the window is focusable, so it takes input while it is
        // shown.
        popupWindow = new PopupWindow(popupWindow_view, 200, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_z));
        // A touch that reaches the menu's root view dismisses the menu and clears popupWindow, so
        // the next menu press inflates a new one.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without clearing the reference, so the next menu press takes the
                // dismiss branch of getPopupWindow and shows this same window again.
                popupWindow.dismiss();
                ReportActivity.startSelf(ArenaAnswerDetailActivity.this,
                        topic.getTopicEvaluateId(), "4", topic.getUser().getUser().getUserId());
            }
        });
        // Delete is offered only when the answer author's id equals the logged-in user's id.
        if (topic.getUser().getUser().getUserId().equals(UserHelper.getHelper().getUserId())) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (del == null) {
                    del = new MyAlertDialog(ArenaAnswerDetailActivity.this, R.style.add_dialog, null, "是否删除评论？");
                    del.setPositiveClickListener(new MyAlertDialog.OnBtnClickListener() {
                        @Override
                        public void onPositiveClick() {
                            // The positive choice calls delReply; the negative choice only
                            // dismisses the dialog.
                            delReply();
                        }

                        @Override
                        public void onNegativeClick() {
                            del.dismiss();
                        }
                    });
                }
                del.show();
            }
        });

    }

    private void showDialog() {
        // The dialog receives the status view and the current state. Each case below ends with
        // supportState equal to the chosen type.
        AnswerDialog dialog = new AnswerDialog(this, status, supportState);
        dialog.setListener(new AnswerDialog.StatusListener() {
            @Override
            public void statusListener(int type) {
                // Saved before any change so that requestSupport's onError can restore them.
                lastSupportState = supportState;
                lastSupportCount = supportCount;
                switch (type) {
                    case 0:
                        // The count drops only when leaving the "support" state, and only then is
                        // a request (not selected, so unsupport) sent.
                        if (supportState == 1) {
                            supportCount--;
                            status.setSelected(false);
                            requestSupport();
                        }
                        supportState = 0;
                        count.setText(supportCount + "");
                        break;
                    case 1:
                        // Each choice of 1 raises the count by one, for example 5 to 6. It then
                        // sends the request with whatever selection the status view holds at that
                        // moment.
                        supportState = 1;
                        supportCount++;
                        count.setText(supportCount + "");
                        requestSupport();
                        break;
                    case 2:
                        // Leaving support lowers the count, for example 5 to 4; coming from 0 or 2
                        // keeps it unchanged. The request is sent in every case, before the count
                        // is redrawn.
                        if (supportState == 1) {
                            supportCount--;
                        }
                        supportState = 2;
                        requestSupport();
                        count.setText(supportCount + "");
                        break;
                }
            }
        });
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        // Closing the menu here keeps the window from outliving the activity that shows it.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        // Runs after super.onDestroy. It nulls only the injected fields; requestSupport's onError
        // checks count and status first, and the delReply callbacks do not touch them.
        ButterKnife.reset(this);
    }

    private void delReply() {
        // Deletes the answer by its evaluate id. Success closes this screen; failure only shows a
        // toast and leaves the screen open.
        TopicRequest.getInstance().delTopicEvaluate("2", topic.getTopicEvaluateId(), new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
                ToastUtils.showShort("删除失败");
            }

            @Override
            public void onResponse(BaseResponse response) {
                ToastUtils.showShort("删除成功");
                ArenaAnswerDetailActivity.this.finish();
            }
        });
    }


}
