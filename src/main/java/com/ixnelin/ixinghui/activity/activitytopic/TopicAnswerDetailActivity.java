/*
 * Shows one answer to a topic, lets the user like it, mark it helpful or not helpful, and report
 * or delete it. onCreate sets the layout, finds the views, runs ButterKnife.inject, then setTitle
 * wires the buttons and request loads the answer. The answer comes either as a serialized extra or
 * from a fetch by id, and initData then fills the views. Like and helpful marks change the screen
 * first and send the request afterwards. On a failed request the saved last* values are put back.
 * Every handler returns early while topic is still null.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.Intent;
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
import com.hyphenate.easeui.widget.chatrow.EaseChatAnswerRow;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ReportActivity;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.bean.TopicEvaluate;
import com.ixnelin.ixinghui.customeviews.MyAlertDialog;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicEvaluateResponse;
import com.ixnelin.ixinghui.view.AnswerDialog;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class TopicAnswerDetailActivity extends BaseActivity {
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
    @InjectView(R.id.top)
    LinearLayout top;
    @InjectView(R.id.thanks)
    LinearLayout thanks;
    @InjectView(R.id.no_help)
    LinearLayout noHelp;
    @InjectView(R.id.parent)
    RelativeLayout parent;
    @InjectView(R.id.thank_tv)
    TextView thank_tv;

    @InjectView(R.id.thank_img)
    ImageView thank_img;
    @InjectView(R.id.unhelp_img)
    ImageView unhelp_img;
    @InjectView(R.id.unhelp_tv)
    TextView unhelp_tv;
    @InjectView(R.id.anonmity)
    TextView anonymity;
    @InjectView(R.id.no_anonymity)
    RelativeLayout no_anonymity;


    /**
     * These private fields are filled by findViewById in onCreate from the same ids as some
     * annotated fields, so each pair ends up referring to one view object.
     */
    private TextView anonmity;
    /**
     * Read from the intent. It is used to fetch the answer only when no serialized topic was
     * passed.
     */
    private String topicEvaluateId;
    /**
     * Shown in tvNotify by initData.
     */
    private String topicTitle;
    /**
     * Per instance, until initData overwrites it. 0 means unmarked, 1 helpful, 2 not helpful.
     */
    private int help = 0;
    /**
     * Mark in place before the latest helpful or not-helpful tap. requestHelpful copies it so a
     * failure can restore it.
     */
    private int lastHelp = 0;
    /**
     * Passed to EaseChatAnswerRow.putUnReadMsg only on the fetch-by-id path.
     */
    private String messageId;
    private RelativeLayout noanonymity;
    private TextView tvname;
    private HeadView imghead;
    private TextView tvnotify;
    private ImageView thankimg;
    private LinearLayout nohelp;

    private TextView thanktv;
    private TextView unhelptv;
    private ImageView unhelpimg;
    private ImageView gobackimg;
    private RelativeLayout gobackbyboss;

    private ImageView gofinish;
    private LinearLayout linearLayout;
    private LinearLayout replaygroup;
    private TextView replaytorepalytv;
    private ImageView replaytorepalyimg;
    /**
     * Built lazily by getPopupWindow. The touch listener sets it back to null, so the next tap on
     * the menu builds a fresh window.
     */
    private PopupWindow popupWindow;
    /**
     * Stays null until the intent extra or the fetch supplies it, and every click handler checks
     * this before acting.
     */
    private TopicEvaluate topic;
    private TextView support_tv;
    private ImageView support_image;
    /**
     * The flag requestSupport sends. It is true when the latest choice was a like and false
     * otherwise.
     */
    private boolean isRate;
    private LinearLayout support_a;
    private LinearLayout zand;
    /**
     * Parsed from the topic in initData, then raised or lowered before each support request is
     * sent.
     */
    private int supportCount = 0;
    /**
     * Per-instance like state: 0 none, 1 liked, 2 the third option from AnswerDialog.
     */
    private int supportStatus;
    /**
     * State and count before the latest like or mark choice, put back if the support request
     * fails.
     */
    private int lastSupportStatus;
    private int lastSupportCount;
    /**
     * Delete confirmation dialog, created on the first delete tap and reused after that.
     */
    private MyAlertDialog del;
    private View line;

    /**
     * setContentView must come first so the findViewById calls below find their views.
     * ButterKnife.inject runs afterwards and reassigns the annotated fields from the same ids.
     * setTitle needs status and support_a to be already found. request comes last, because it is
     * the step that sets topic.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answerdetail);

        gobackbyboss = (RelativeLayout) findViewById(R.id.go_back_by_boss);
        gobackimg = (ImageView) findViewById(R.id.go_back_img);
        gofinish = (ImageView) findViewById(R.id.go_finish);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        replaygroup = (LinearLayout) findViewById(R.id.replay_group);

        replaytorepalytv = (TextView) findViewById(R.id.replay_to_repaly_tv);
        replaytorepalyimg = (ImageView) findViewById(R.id.replay_to_repaly_img);

        parent = (RelativeLayout) findViewById(R.id.parent);
        nohelp = (LinearLayout) findViewById(R.id.no_help);
        unhelptv = (TextView) findViewById(R.id.unhelp_tv);
        unhelpimg = (ImageView) findViewById(R.id.unhelp_img);

        thanks = (LinearLayout) findViewById(R.id.thanks);
        thanktv = (TextView) findViewById(R.id.thank_tv);
        support_tv = (TextView) findViewById(R.id.support_tv);
        support_image = (ImageView) findViewById(R.id.support_img);
        thankimg = (ImageView) findViewById(R.id.thank_img);

        top = (LinearLayout) findViewById(R.id.top);
        {
            desc = (TextView) findViewById(R.id.desc);
            zand = (LinearLayout) findViewById(R.id.zan_d);
            count = (TextView) findViewById(R.id.count);
            status = (ImageView) findViewById(R.id.status);
            anonmity = (TextView) findViewById(R.id.anonmity);
            noanonymity = (RelativeLayout) findViewById(R.id.no_anonymity);
            job = (TextView) findViewById(R.id.job);

            line = findViewById(R.id.line);
        }

        support_a = (LinearLayout) findViewById(R.id.support);

        {
            tvname = (TextView) findViewById(R.id.tv_name);
            imghead = (HeadView) findViewById(R.id.img_head);
            tvnotify = (TextView) findViewById(R.id.tv_notify);
            title = (MyTitle) findViewById(R.id.title);

        }
        // The extra close icon finishes the activity directly.
        gofinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicAnswerDetailActivity.this.finish();
            }
        });

        // Besides filling the fields, this attaches onClick to thanks, no_help, status and
        // img_head.
        ButterKnife.inject(this);
        setTitle();
        request();

    }


    private void setTitle() {
        title.setTitleName(getString(R.string.answer_detail));
        title.setBack(this);

        // The menu opens only after topic is loaded, since the popup reads the author from it.
        // When a window already exists, getPopupWindow only dismisses it, and the next line shows
        // that same window again.
        title.setRightButton(R.drawable.sangedian, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topic == null) {
                    return;
                }
                getPopupWindow();
                popupWindow.showAsDropDown(view);
            }
        });
        status.setImageResource(R.drawable.triangle1);
        // Optimistic toggle. The old state and count are saved first, then the screen changes,
        // then the request goes out; requestSupport's onError restores the saved pair. For
        // example, liked with 5 becomes unliked with 4 and isRate false. State 0 or 2 with 5
        // becomes liked with 6 and isRate true.
        support_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topic == null) {
                    return;
                }

                lastSupportStatus = supportStatus;
                lastSupportCount = supportCount;
                if (supportStatus == 1) {
                    isRate = false;
                    supportCount--;
                    supportStatus = 0;
                    support_image.setImageResource(R.drawable.zan1);
                    support_tv.setText("点赞(" + supportCount + ")");
                    support_tv.setTextColor(getResources().getColor(R.color.e8));
                } else {
                    isRate = true;
                    support_tv.setTextColor(getResources().getColor(R.color.c0));
                    supportStatus = 1;
                    supportCount++;
                    support_image.setImageResource(R.drawable.zan2);
                    support_tv.setText("点赞(" + supportCount + ")");

                }
                // Keeps the count view in step with the number in support_tv.
                count.setText(supportCount + "");
                requestSupport();
            }
        });
        // Opens the replies screen with the answer id, the author's user id and the current reply
        // count.
        replaygroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (topic == null) {
                    return;
                }
                Intent intent = new Intent(TopicAnswerDetailActivity.this, TopicRepalyToReplayActivity.class);

                intent.putExtra("topicEvaluateId", topic.getTopicEvaluateId());
                intent.putExtra("beEvaluationId", topic.getUser().getUser().getUserId());

                intent.putExtra("evaluateCount", topic.getEvaluateCount());
                startActivity(intent);

            }
        });
    }

    /**
     * A serialized topic in the intent is used as is. Otherwise, if an id was given, the answer is
     * fetched and the views are filled in the callback.
     */
    private void request() {

        topic = (TopicEvaluate) getIntent().getSerializableExtra("topic");
        topicEvaluateId = getIntent().getStringExtra("topicEvaluateId");
        topicTitle = getIntent().getStringExtra("title");
        messageId = getIntent().getStringExtra("MsgId");
        if (topic == null && topicEvaluateId != null) {
            // The message id is handed over before the fetch starts, whatever the fetch's outcome.
            EaseChatAnswerRow.putUnReadMsg(messageId);
            TopicRequest.getInstance().getSingleTopicEvaluate(topicEvaluateId, new MDBaseResponseCallBack<GetTopicEvaluateResponse>() {
                @Override
                public void onError(Exception e) {
                    ToastUtils.showShort("加载失败");
                }

                @Override
                public void onResponse(GetTopicEvaluateResponse response) {

                    topic = response.getAppTopicEvaluateOut();
                    if (topic != null) {
                        // Topic status 1 only reveals the gobackbyboss panel and leaves the views
                        // unfilled. Any other status fills them and makes the title open the
                        // parent topic, closing this screen.
                        if (topic.getTopicStatus() == 1) {
                            gobackbyboss.setVisibility(View.VISIBLE);
                        } else {
                            gobackbyboss.setVisibility(View.GONE);
                            initData();

                            tvNotify.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(TopicAnswerDetailActivity.this, TopicDetailActivity.class);
                                    intent.putExtra("topicId", topic.getTopicId());
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // When the topic came from the caller, tapping the title just finishes and returns to
            // that caller.
            initData();
            tvNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicAnswerDetailActivity.this.finish();
                }
            });
        }
    }

    /**
     * Fills every view from topic; the caller guarantees topic is set. Anonymous answers show only
     * the anonymity label. Other answers show the author's head, name and position, and both the
     * head and the name lead to the author's profile.
     */
    private void initData() {
        tvNotify.setText(topicTitle);
        if (topic.isAnonymous()) {
            anonymity.setVisibility(View.VISIBLE);
            no_anonymity.setVisibility(View.GONE);
        } else {
            no_anonymity.setVisibility(View.VISIBLE);
            anonymity.setVisibility(View.GONE);
            imgHead.setHeadURL(topic.getUser().getUser().getHeadURL());
            tvName.setText(topic.getUser().getRealName());
            job.setText(topic.getUser().getPositionName());
            imgHead.setListener(topic.getUser().getUser().getUserId());
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeRenZhuYeActivity.startSelf(TopicAnswerDetailActivity.this, topic.getUser().getUser().getUserId());
                }
            });
        }
        // A positive count shows the active icon and, for 3 replies, the text "评论3". Zero or less
        // shows the inactive icon and "评论(0)".
        if (topic.getEvaluateCount() > 0) {
            replaytorepalyimg.setImageResource(R.drawable.pinglun_a);

            replaytorepalytv.setText("评论" + topic.getEvaluateCount());
        } else {
            replaytorepalyimg.setImageResource(R.drawable.pinglun_b);

            replaytorepalytv.setText("评论(0)");
        }
        desc.setText(topic.getContent());
        // The support count arrives as text. It is parsed here for supportCount, and a non-numeric
        // value makes parseInt throw NumberFormatException.
        count.setText(topic.getSupportCount());

        support_tv.setText("点赞(" + topic.getSupportCount() + ")");
        supportCount = Integer.parseInt(topic.getSupportCount());
        String supportStatusText = topic.getSupportStatus();
        // Only "0", "1" and "2" are handled. Any other value leaves supportStatus as it was.
        if ("0".equals(supportStatusText)) {
            supportStatus = 0;
            status.setImageResource(R.drawable.triangle1);
            support_image.setImageResource(R.drawable.zan1);
            support_tv.setTextColor(getResources().getColor(R.color.e8));
        } else if ("1".equals(supportStatusText)) {
            supportStatus = 1;

            status.setImageResource(R.drawable.mark_stutas_selector);
            status.setSelected(true);
            support_image.setImageResource(R.drawable.zan2);
            support_tv.setTextColor(getResources().getColor(R.color.c0));
        } else if ("2".equals(supportStatusText)) {
            // For 2, the like icon ends as zan1 because the second setImageResource replaces the
            // first. The status marker is shown unselected.
            supportStatus = 2;

            support_image.setImageResource(R.drawable.zan2);
            support_tv.setTextColor(getResources().getColor(R.color.e8));

            support_image.setImageResource(R.drawable.zan1);
            status.setImageResource(R.drawable.mark_stutas_selector);
            status.setSelected(false);
        }
        // Values other than "0", "1" or "2" keep the current help value, which updateHelpStatus
        // then redraws.
        String helpfulStatusText = topic.getHelpfulStatus();
        if (helpfulStatusText.equals("0")) {
            help = 0;
        } else if (helpfulStatusText.equals("1")) {
            help = 1;
        } else if (helpfulStatusText.equals("2")) {
            help = 2;
        }
        updateHelpStatus();
    }

    /**
     * thanks and no_help act only when the mark actually changes, so tapping the current mark
     * again sends nothing. The mark is shown before the request. img_head reaches default and does
     * nothing here.
     */
    @Override
    @OnClick({R.id.thanks, R.id.no_help,
            R.id.status, R.id.img_head})
    public void onClick(View v) {
        if (topic == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.thanks:
                if (help != 1) {
                    lastHelp = help;
                    help = 1;
                    updateHelpStatus();

                    requestHelpful(true);
                }
                break;

            case R.id.no_help:
                if (help != 2) {
                    lastHelp = help;
                    help = 2;

                    updateHelpStatus();

                    requestHelpful(false);
                }
                break;

            case R.id.status:
                showDialog();
                break;


            default:

                break;



        }
    }

    /**
     * Sends the isRate value as last set by the like button or the dialog.
     */
    private void requestSupport() {
        // Sends the isRate value as last set by the like button or the dialog.
        TopicRequest.getInstance().userEvaluateSupport(topic.getTopicEvaluateId(), isRate, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(TopicAnswerDetailActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                // Restores the state and count saved before the latest choice and redraws every
                // support view from them. The status icon shows the triangle for 0 and otherwise
                // the marker, selected only for 1.
                supportStatus = lastSupportStatus;
                supportCount = lastSupportCount;
                count.setText(supportCount + "");
                support_tv.setText("点赞(" + supportCount + ")");
                support_tv.setTextColor(getResources().getColor(supportStatus == 1 ? R.color.c0 : R.color.e8));
                support_image.setImageResource(supportStatus == 1 ? R.drawable.zan2 : R.drawable.zan1);
                if (supportStatus == 0) {
                    status.setImageResource(R.drawable.triangle1);
                } else {
                    status.setImageResource(R.drawable.mark_stutas_selector);
                    status.setSelected(supportStatus == 1);
                }
            }

            @Override
            public void onResponse(BaseResponse response) {

                // Shown for any successful response.
                Toast.makeText(TopicAnswerDetailActivity.this, "评价成功", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Fixes the restore value at call time, so a later tap that changes lastHelp cannot change
     * what this call's failure puts back. On success the mark already shown simply stays.
     */
    private void requestHelpful(boolean isHelp) {
        final int previousHelp = lastHelp;
        TopicRequest.getInstance().userEvaluateHelpful(topic.getTopicEvaluateId(), isHelp, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                help = previousHelp;
                updateHelpStatus();
                ToastUtils.showShort("评价失败");
            }

            @Override
            public void onResponse(BaseResponse response) {


            }
        });
    }

    /**
     * Builds the menu on the first call. When one already exists, this call only dismisses it.
     */
    private void getPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            return;
        } else {
            initPopuptWindow();
        }
    }

    /**
     * Inflates the report/delete menu into a focusable window 200 pixels wide. Touching its
     * content dismisses it and clears the field, so the next open builds it again.
     */
    protected void initPopuptWindow() {
        // 获取自定义布局文件的视图
        View popupWindow_view = getLayoutInflater().inflate(
                R.layout.pop_worining, null, false);

        TextView report = (TextView) popupWindow_view
                .findViewById(R.id.report);
        TextView delete = (TextView) popupWindow_view
                .findViewById(R.id.delete);
        View line = popupWindow_view
                .findViewById(R.id.share_line);
        popupWindow = new PopupWindow(popupWindow_view, 200,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow));
        // 设置触摸时消失
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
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
                popupWindow.dismiss();
                ReportActivity.startSelf(TopicAnswerDetailActivity.this, topic.getTopicEvaluateId(), "4", topic.getUser().getUser().getUserId());
            }
        });
        // Delete, with its separator, is shown only when the answer's author is the current user.
        if (topic.getUser().getUser().getUserId().equals(UserHelper.getHelper().getUserId())) {
            delete.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The dialog and its listener are created once; the listener calls delReply on
                // confirm and dismisses on cancel.
                if (del == null) {
                    del = new MyAlertDialog(TopicAnswerDetailActivity.this, R.style.add_dialog, null, "是否删除评论？");
                    del.setPositiveClickListener(new MyAlertDialog.OnBtnClickListener() {
                        @Override
                        public void onPositiveClick() {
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

    /**
     * On success the answer is gone, so the screen closes. On failure only a message is shown and
     * the screen stays.
     */
    private void delReply() {
        TopicRequest.getInstance().delTopicEvaluate("1", topic.getTopicEvaluateId(), new MDBaseResponseCallBack<BaseResponse>() {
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
                finish();
            }
        });
    }

    /**
     * Selects exactly one of the two thank/unhelp pairs for 1 or 2 and neither for 0. Any other
     * value leaves the views unchanged.
     */
    private void updateHelpStatus() {
        switch (help) {
            case 0:
                thank_img.setSelected(false);
                thank_tv.setSelected(false);
                unhelp_img.setSelected(false);
                unhelp_tv.setSelected(false);
                break;
            case 1:
                thank_img.setSelected(true);
                thank_tv.setSelected(true);
                unhelp_img.setSelected(false);
                unhelp_tv.setSelected(false);

                break;

            case 2:
                thank_img.setSelected(false);
                thank_tv.setSelected(false);
                unhelp_img.setSelected(true);
                unhelp_tv.setSelected(true);


                break;

        }

    }

    private void showDialog() {
        // The dialog receives the status view and the current state to start from. Its listener
        // reports the chosen state t, from 0 to 2.
        AnswerDialog dialog = new AnswerDialog(this, status,supportStatus);
        dialog.setListener(new AnswerDialog.StatusListener() {
            @Override
            public void statusListener(int t) {
                lastSupportStatus = supportStatus;
                lastSupportCount = supportCount;
                // Leaving state 1 takes one off, e.g. 5 liked, then choose 2, gives 4. Choice 0
                // sends a request only when leaving state 1. Both count and support_tv are updated.
                switch (t) {
                    case 0:
                        if (supportStatus == 1) {
                            supportCount--;
                            isRate = false;
                            requestSupport();
                        }
                        supportStatus = 0;

                        count.setText(supportCount + "");
                        break;
                    case 1:

                        isRate = true;
                        supportStatus = 1;
                        supportCount++;
                        count.setText(supportCount + "");
                        requestSupport();

                        break;
                    // Choice 2 always sends a request with isRate false, whether the previous
                    // state was 0 or 1.
                    case 2:
                        if (supportStatus == 1) {
                            supportCount--;

                        }
                        isRate = false;
                        supportStatus = 2;
                        requestSupport();
                        count.setText(supportCount + "");

                        break;
                }
                // Runs after every choice, so the like label always shows the latest count.
                support_tv.setText("点赞(" + supportCount + ")");
            }
        });
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        // Closes an open menu before the activity is torn down.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }
}
