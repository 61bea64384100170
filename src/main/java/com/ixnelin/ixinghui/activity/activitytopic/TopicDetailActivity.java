/*
 * Shows one topic, a question, with its answers in a pull-to-refresh list, plus a top-right menu
 * for sharing, deleting or reporting it. request() first fetches the wallet balance and the topic
 * info. When the topic status is not "1", it calls requestFirst, which loads the first page of
 * evaluations into lists and hands over to initData. initData appends the fold marker row and
 * creates or notifies MyAdapter. MyAdapter holds the same lists instance and draws the topic
 * header at position 0 and an optional expert-reply row at position 1; the evaluations follow,
 * offset by ExtraPosition. Pulling up calls requestNext to append pages. requestFoldList fills
 * foldList, which the fold row splices in or out of lists as the shared isFold flag changes.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hyphenate.easeui.controller.UserHelper;
import com.hyphenate.easeui.widget.chatrow.EaseChatAnswerRow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ReportActivity;
import com.ixnelin.ixinghui.activity.SelectContactToAnswerActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesBottomDialog;
import com.ixnelin.ixinghui.activity.activitydayclasses.MoneyActivity;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.adapter.ArenaAndTopicAdapter;
import com.ixnelin.ixinghui.adapter.TopicDetailRyclerAdapter;
import com.ixnelin.ixinghui.bean.ExpertsReply;
import com.ixnelin.ixinghui.bean.OnlookersBean;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.bean.TopicEvaluate;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetBalanceResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicEvaluateListResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicInfoResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MineDialog;
import com.ixnelin.ixinghui.view.MyRecyclerView;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.ShareBottomDialog;
import com.ixnelin.ixinghui.view.view.PullToRefreshListView;
import com.ixnelin.ixinghui.view.view.SwipeButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.network.model.User;

public class TopicDetailActivity extends BaseActivity {

    private RelativeLayout load_View;
    private ImageView loadAnimtionView;
    /**
     * Bound to the same R.id.list_view as listview below, and myTitle and mytitle are likewise the
     * same title view; the code in this class uses listView and myTitle.
     */
    private PullToRefreshListView listView;
    private MyTitle myTitle;
    private MyTitle mytitle;
    private MyAdapter myAdapter;

    /**
     * Rows shown after the adapter's header rows. MyAdapter keeps this exact instance, so every
     * change to the list must be made in place for the adapter to see it. It holds the
     * evaluations, then the fold marker row, then, while expanded, the folded entries.
     */
    List<TopicEvaluate> lists = new ArrayList<>();
    /**
     * Filled by requestFoldList, which replaces the whole instance with each response. It is
     * appended to or removed from lists whenever the fold state changes.
     */
    List<TopicEvaluate> foldList = new ArrayList<>();
    /**
     * Adapter view types. FOLD is also the type value carried by the fold marker TopicEvaluate.
     * All five values must stay in 0..4 because getViewTypeCount returns 5.
     */
    private static final int QITA = 0;
    private static final int FOLD = 1;
    private static final int TOPIC = 2;
    private static final int NONE = 3;
    private static final int EXPTER = 4;

    /**
     * Null until getTopicInfo returns a topic. The answer button, the report item and onResume
     * check for null; requestNext and requestFoldList read its id directly, so they expect it to
     * be loaded.
     */
    Topic topic;

    /**
     * The fold marker row that updateFold creates. requestNext removes this same instance and adds
     * it back after each new page, so it stays behind all loaded evaluations.
     */
    private TopicEvaluate topicEvaluate;
    /**
     * True while folded evaluations are hidden. The fold row click, the fold listener and
     * requestNext all read and flip this one flag.
     */
    private boolean isFold = true;

    /**
     * Only ever set to true, when the topic author's user id equals the logged-in user's id.
     * showPopupWindow uses it to offer delete instead of report.
     */
    private boolean isMine = false;
    private String topicId;
    private ImageView right;


    /**
     * Topic link taken from the topic info response and handed to ShareBottomDialog.
     */
    private String shareUrl = "";
    /**
     * New support state sent with userEvaluateSupport, true when the click turns support on.
     */
    private boolean isRate;
    /**
     * Lets the first bind of a fold row prefetch the folded list once; later binds skip it.
     */
    private boolean isFirst = true;
    /**
     * A new window is made on each menu open. The share and report items dismiss it, and onDestroy
     * dismisses it if one exists.
     */
    private PopupWindow popupWindow;
    private MineDialog mineDialog;
    private String stuta;
    /**
     * Opens the menu anchored to the title's right image, which initView stores in right.
     */
    private View.OnClickListener moreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPopupWindow(right);
        }
    };
    /**
     * Records analytics event "a5", closes the menu and opens the share dialog.
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(TopicDetailActivity.this, "a5");
            popupWindow.dismiss();
            getShareUrl();

        }
    };
    /**
     * Asks for confirmation first. The first button only closes the dialog. The second sends
     * deleteTopic; on success it closes the dialog and finishes the screen, and on error it shows
     * a toast and leaves the dialog open.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mineDialog = new MineDialog(TopicDetailActivity.this, "", "确定要删除问答吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mineDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicRequest.getInstance().deleteTopic(topic.getTopicId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                            Toast.makeText(TopicDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            Toast.makeText(TopicDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            mineDialog.dismiss();
                            finish();
                        }
                    });
                }
            });
            mineDialog.show();
        }
    };
    private View.OnClickListener reportListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // "3" is the report type passed for this screen, together with the topic author's user
            // id, or null when the topic has not loaded yet or has no user.
            ReportActivity.startSelf(TopicDetailActivity.this, topicId, "3", topic == null || topic.getUser() == null ? null : topic.getUser().getUser().getUserId());
            popupWindow.dismiss();
        }
    };
    /**
     * Total answer count from the evaluation response, shown as "回答(n)" above the first evaluation
     * row.
     */
    private String totalCount;

    /**
     * Pull-up loads the next page. Pull-down reloads the topic and its first page, but fires only
     * when the mode allows pulling from the start, which requestNext sets once no pages remain.
     */
    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            request();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            requestNext();
        }
    };
    private ImageView iv;
    private TextView fold;
    /**
     * Toggles folded evaluations using the iv arrow in the activity layout. Expanding only fetches
     * foldList. Collapsing strips the folded rows, rebuilds the adapter on lists, and scrolls to
     * the index equal to the remaining row count.
     */
    private View.OnClickListener foldListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFold) {
                iv.setBackgroundResource(R.drawable.up);

                requestFoldList();
            } else {
                iv.setBackgroundResource(R.drawable.down);
                lists.removeAll(foldList);
                int current = lists.size();
                myAdapter = new MyAdapter(TopicDetailActivity.this, lists, topic, expertsReply);
                listView.setAdapter(myAdapter);
                listView.setSelection(current);
            }
            isFold = !isFold;
        }
    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
            }
        }
    };
    private PullToRefreshListView listview;
    private String jumpType;
    private String messageId;
    /**
     * "1" shows the go-back bar and stops onResume from reloading evaluations.
     */
    private String isShowBack;
    private RelativeLayout go_back_by_boss;
    private ImageView go_finish;
    private ImageView answer;
    private ImageView invite;
    private CircleImageView head_icon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        answer = (ImageView) findViewById(R.id.answer);
        invite = (ImageView) findViewById(R.id.invite);
        go_back_by_boss = (RelativeLayout) findViewById(R.id.go_back_by_boss);
        go_finish = (ImageView) findViewById(R.id.go_finish);
        head_icon = (CircleImageView) findViewById(R.id.head_icon);
        listview = (PullToRefreshListView) findViewById(R.id.list_view);
        mytitle = (MyTitle) findViewById(R.id.my_title);
        iv = (ImageView) findViewById(R.id.iv);
        fold = (TextView) findViewById(R.id.fold);
        load_View = (RelativeLayout) findViewById(R.id.loadView);
        loadAnimtionView = (ImageView) findViewById(R.id.loadAnimtion);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        // Loads the current user's head picture into the bottom bar from the stored "HeadURL"
        // value.
        Glide.with(this).load(MySharedpreferences.getString("HeadURL")).into(head_icon);
        go_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Bottom invite button. It records event "a52" and opens contact selection with type 0,
        // titletype 1 and the topic id; the header's invite button sends no titletype.
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(TopicDetailActivity.this,"a52");
                Intent intent = new Intent(TopicDetailActivity.this, SelectContactToAnswerActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("titletype", 1);
                intent.putExtra("topicId", topicId);
                startActivity(intent);
            }
        });
        // Does nothing until the topic has loaded, because the reply screen needs the topic id
        // from it.
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topic == null) {
                    return;
                }
                Intent intent = new Intent(TopicDetailActivity.this, ReplyTopicActivity.class);
                intent.putExtra("topicId", topic.getTopicId());
                intent.putExtra("type", "topic");
                startActivity(intent);
            }
        });
        ButterKnife.inject(this);
        initView();
        request();
    }

    @Override
    public void onBackPressed() {
        if (jumpType != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the title and menu button and reads the launch extras. The list starts in
     * PULL_FROM_END mode, so only pull-up is active until a response changes it.
     */
    private void initView() {
        myTitle.setTitleName(getResources().getString(R.string.topic_detail));
        myTitle.setRightButton(R.drawable.sangedian, moreListener);
        right = myTitle.getRightImageView();
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(pulltoListener);
        jumpType = getIntent().getStringExtra("jumpType");
        topicId = getIntent().getStringExtra("topicId");
        messageId = getIntent().getStringExtra("MsgId");
        isShowBack = getIntent().getStringExtra("isShowBack");
        if ("1".equals(isShowBack)) {
            go_back_by_boss.setVisibility(View.VISIBLE);
        } else {
            go_back_by_boss.setVisibility(View.GONE);
        }
        // With a jumpType present, setBack gets true, matching the back-to-MainActivity handling
        // in onBackPressed.
        if (jumpType != null) {
            myTitle.setBack(this, true);
        } else {
            myTitle.setBack(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Evaluations are reloaded every time the screen returns, for example after replying,
        // unless the screen was opened with isShowBack set to "1". The first load waits for the
        // topic (request()), which the list's header row needs.
        if (!"1".equals(isShowBack) && topic != null) {
            requestFirst();
        }
    }

    /**
     * The loading animation shows only on the very first load, when no topic and no rows exist
     * yet. Later pull-down reloads run silently.
     */
    private void request() {
        if (topic == null && lists.size() == 0) {
            DoViewUtils.startAnimation(loadAnimtionView);
            load_View.setVisibility(View.VISIBLE);
        }
        // Marks the message given in the "MsgId" extra as read.
        if (messageId != null) {
            EaseChatAnswerRow.putUnReadMsg(messageId);
        }
        // A failed balance request is ignored, so yuE keeps its last value, 0.0 at first; the
        // expert unlock then sends the user to the recharge screen.
        DayClassesRequest.getInstance().getBalance(new MDBaseResponseCallBack<GetBalanceResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(GetBalanceResponse response) {
                yuE = response.getBalance();
            }
        });
        TopicRequest.getInstance().getTopicInfo(topicId, new MDBaseResponseCallBack<GetTopicInfoResponse>() {
            @Override
            public void onError(Exception e) {
                load_View.setVisibility(View.GONE);
                // The callback can arrive after the screen is destroyed, so the animation is
                // stopped only while it is still alive.
                if (!TopicDetailActivity.this.isDestroyed()) {
                    DoViewUtils.stopAnimation(loadAnimtionView);
                }
            }

            @Override
            public void onResponse(GetTopicInfoResponse response) {
                // If the response has no topic, nothing here changes and the loading view stays as
                // request() left it.
                if (response.getTopic() != null) {
                    stuta = response.getTopic().getStatus();
                    shareUrl = response.getTopicUrl();
                    topic = response.getTopic();
                    if (topic.getUser() != null) {
                        // isMine is only switched on, never back off, so a later response with
                        // another author keeps it true.
                        if (UserHelper.getHelper().getUserId().equals(topic.getUser().getUser().getUserId())) {
                            isMine = true;
                        }
                    }
                    // Status "1" shows the go-back bar and loads no evaluations. Any other status
                    // hides the bar and requests the first page.
                    if ("1".equals(response.getTopic().getStatus())) {
                        go_back_by_boss.setVisibility(View.VISIBLE);
                    } else {
                        go_back_by_boss.setVisibility(View.GONE);
                        requestFirst();
                    }
                }
            }
        });
    }

    /**
     * Folded count as a string from the evaluation response. requestFirst turns an empty value
     * into "0". It is also the count argument of getFoldEvaluateList.
     */
    String foldEvaluateCount;


    /**
     * Adds the marker row at the end of lists unless the count is "0". For example, "3" adds a
     * FOLD row reading "3个评论被折叠". requestFirst clears lists before calling this, so each load has
     * one marker.
     */
    private void updateFold() {
        if (!"0".equals(foldEvaluateCount)) {
            topicEvaluate = new TopicEvaluate(FOLD, foldEvaluateCount + "个评论被折叠");
            lists.add(topicEvaluate);
        }
    }

    private ExpertsReply expertsReply = null;

    /**
     * The adapter is built only once and then only notified. It holds the same lists instance, so
     * the in-place clear and addAll in requestFirst are enough to refresh it. The current topic
     * and expertsReply are handed to the adapter before each notify.
     */
    private void initData() {

        try {
            updateFold();

            if (myAdapter == null) {
                myAdapter = new MyAdapter(TopicDetailActivity.this, lists, topic, expertsReply);
                if (listView != null && myAdapter != null) {
                    listView.setAdapter(myAdapter);
                }
            } else {
                myAdapter.topic = topic;
                myAdapter.expertsReply = expertsReply;
                myAdapter.notifyDataSetChanged();
            }

            // Row navigation comes from click listeners set in MyAdapter.getView, so this
            // list-level listener does nothing.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the menu afresh on each open. measure(0, 0) measures unconstrained so the width is
     * known before showing. The x offset -popupWidth + anchor width lines up the popup's right
     * edge with the anchor's: a 300px popup under a 48px icon gets xoff -252.
     */
    private void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View converview = LayoutInflater.from(this).inflate(R.layout.popup_more, null);
        TextView share_dynamic = (TextView) converview.findViewById(R.id.share_dynamic);
        TextView delete_dynamic = (TextView) converview.findViewById(R.id.delete);
        TextView report = (TextView) converview.findViewById(R.id.report);
        View report_line = converview.findViewById(R.id.report_line);
        View share_line = converview.findViewById(R.id.share_line);

        // The focusable flag together with a background drawable lets an outside touch or back
        // close the popup.
        popupWindow = new PopupWindow(converview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow));

        // 这里是位置显示方式,在屏幕的右侧
        popupWindow.getContentView().measure(0, 0);
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();  //获取自定义布局的宽
        popupWindow.showAsDropDown(view, -popupWidth + view.getWidth(), 0);

        // The author sees share and delete with report hidden; anyone else sees share and report
        // with delete hidden.
        if (isMine) {
            share_dynamic.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            report.setVisibility(View.GONE);
            share_line.setVisibility(View.VISIBLE);
            report_line.setVisibility(View.GONE);
            delete_dynamic.setVisibility(View.VISIBLE);
        } else {
            report.setVisibility(View.VISIBLE);
            report_line.setVisibility(View.VISIBLE);
            delete_dynamic.setVisibility(View.GONE);
        }

        share_dynamic.setOnClickListener(shareListener);
        delete_dynamic.setOnClickListener(deleteListener);
        report.setOnClickListener(reportListener);

    }

    @Override
    protected void onDestroy() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        ButterKnife.reset(this);
    }

    /**
     * Reloads the first evaluation page and replaces the rows in place. It stores expertsReply,
     * totalCount and the fold count, and initData then adds the fold row and refreshes the
     * adapter. hasMore picks the pull mode: pull-up if more pages exist, otherwise pulling is off.
     */
    private void requestFirst() {
        TopicRequest.getInstance().getTopicEvaluateListFirst(topicId, "1", new MDBaseResponseCallBack<GetTopicEvaluateListResponse>() {
            @Override
            public void onError(Exception e) {
                load_View.setVisibility(View.GONE);
                DoViewUtils.stopAnimation(loadAnimtionView);
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(GetTopicEvaluateListResponse response) {
                load_View.setVisibility(View.GONE);
                if (!TopicDetailActivity.this.isDestroyed()) {
                    DoViewUtils.stopAnimation(loadAnimtionView);
                }
                if (lists != null) {
                    lists.clear();
                }
                expertsReply = response.getExpertsReply();
                // clear plus addAll keeps the list instance MyAdapter holds; assigning a new list
                // would leave the adapter showing stale rows.
                lists.addAll(response.getTopicEvaluateList());
                totalCount = response.getTotalCount();
                foldEvaluateCount = response.getFoldEvaluateCount();
                if (TextUtils.isEmpty(foldEvaluateCount)) {
                    foldEvaluateCount = "0";
                }
                initData();

                if (listView != null) {
                    listView.onRefreshComplete();
                    if (!response.isHasMore()) {
                        // With no more pages, both pull directions are turned off until the next
                        // first-page load.
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                }
            }
        });
    }

    private double yuE;

    /**
     * Requests the next page for the loaded topic. The order of steps keeps the marker after all
     * evaluations: with lists [e1, e2, M, f1] while expanded and a new page [e3], the result is
     * [e1, e2, e3, M, f1].
     */
    private void requestNext() {
        TopicRequest.getInstance().getTopicEvaluateListNext(topic.getTopicId(), "1", new MDBaseResponseCallBack<GetTopicEvaluateListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(GetTopicEvaluateListResponse response) {
                lists.removeAll(foldList);//删除展开的折叠信息
                lists.remove(topicEvaluate);//删除原来的折叠信息
                lists.addAll(response.getTopicEvaluateList());
                lists.add(topicEvaluate);//添加新的折叠信息
                if (!isFold) {//如果在展开状态，则添加展开的数据
                    lists.addAll(foldList);
                }
                myAdapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                // When the last page arrives the mode switches to pull-from-start, so a later
                // pull-down runs request() again.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    /**
     * Fetches the folded evaluations, passing the folded count. A response replaces foldList;
     * errors leave the previous list, which starts empty.
     */
    private void requestFoldList() {
        TopicRequest.getInstance().getFoldEvaluateList(topic.getTopicId(), foldEvaluateCount, new MDBaseResponseCallBack<GetTopicEvaluateListResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(GetTopicEvaluateListResponse response) {
                foldList = response.getTopicEvaluateList();
            }
        });

    }


    /**
     * Sizes each onlooker avatar so eight fit across the window, minus 120dp and eight 5dp gaps,
     * and centres it in a 40dp row. At 1080px wide and density 3 this gives M = 15 and WH = (1080
     * - 360 - 120) / 8 = 75, with a top margin of (120 - 75) / 2 = 22 by integer division.
     */
    class HeadHodler extends RecyclerView.ViewHolder {
        HeadView head;
        View view;
        int M = SizeUtil.dpToPx(TopicDetailActivity.this, (float) 5);
        int WH;

        public HeadHodler(View itemView) {
            super(itemView);
            view = itemView;
            head = (HeadView) itemView.findViewById(R.id.max8_head);
            WH = (SizeUtil.getWindowWidth() - SizeUtil.dpToPx(TopicDetailActivity.this, (float) 120) - M * 8) / 8;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WH, WH);
            params.topMargin = (SizeUtil.dpToPx(TopicDetailActivity.this, (float) 40) - WH) / 2;
            params.rightMargin = M;
            params.leftMargin = 0;
            view.setLayoutParams(params);
        }
    }

    /**
     * Opens the share sheet with the topic link from the topic info response, the type value "16"
     * and the loaded topic.
     */
    public void getShareUrl() {
        ShareBottomDialog shareBottomDialog = new ShareBottomDialog(TopicDetailActivity.this, R.style.add_dialog, shareUrl, "16", topic);
        shareBottomDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Feeds the onlooker avatar strip of the expert row. datas is filled once in the constructor
     * from the list passed in.
     */
    private class MyHeadAdapter extends RecyclerView.Adapter<HeadHodler> {
        List<OnlookersBean> datas = new ArrayList<>();

        public MyHeadAdapter(List<OnlookersBean> onLooker) {
            datas.addAll(onLooker);
        }

        @Override
        public HeadHodler onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(TopicDetailActivity.this).inflate(R.layout.max8_headrecycleview, parent, false);
            return new HeadHodler(view);
        }

        @Override
        public void onBindViewHolder(HeadHodler holder, int position) {
            holder.head.setHeadURL(datas.get(position).getUser().getHeadURL());
            holder.head.setListener(datas.get(position).getUserId());

        }

        @Override
        public int getItemCount() {
            // Shows at most eight avatars: 12 onlookers give 8 items, 5 give 5.
            return datas.size() <= 8 ? datas.size() : 8;
        }
    }

    /**
     * Payment dialog for unlocking the expert reply. It is built on the first completed swipe and
     * reused for later swipes.
     */
    private DayClassesBottomDialog dialog;

    private class ExpterHolder {
        HeadView head;
        TextView name;
        TextView job;
        TextView content;
        TextView personNum;
        RecyclerView recyclerView;
        SwipeButton swipeButton;
        LinearLayout lookerPerson;
    }

    /**
     * Maps list positions to rows. Position 0 is the topic header; position 1 is the expert reply
     * when expertsReply is set. Every later position p reads lists.get(p - ExtraPosition).
     */
    private class MyAdapter extends BaseAdapter {
        private Context context;
        private Topic topic;
        private List<TopicEvaluate> lists;
        private LayoutInflater inflater;
        private List<String> images = new ArrayList<>();
        private TopicDetailRyclerAdapter imageAdapter = new TopicDetailRyclerAdapter(TopicDetailActivity.this, images);
        /**
         * Set by getCount to 1 or 2. getItemViewType and getView subtract it, so they rely on
         * getCount having run first, as ListView does before binding.
         */
        private int ExtraPosition = 0;
        ExpertsReply expertsReply;

        public MyAdapter(Context context, List lists, Topic topic, ExpertsReply expertsReply) {
            this.context = context;
            this.topic = topic;
            this.lists = lists;
            this.expertsReply = expertsReply;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Adds the header rows to the data rows. For example, 5 rows with an expert reply give 7
         * positions, and position 3 maps to lists index 1.
         */
        @Override
        public int getCount() {
            if (expertsReply == null) {
                ExtraPosition = 1;
                return lists.size() + ExtraPosition;
            } else {
                ExtraPosition = 2;
                return lists.size() + ExtraPosition;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The expert check comes before the lists lookup, so position 1 never reads lists while an
         * expert reply is shown.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TOPIC;
            } else if (position == 1 && expertsReply != null) {
                return EXPTER;
            } else if (lists.get(position - ExtraPosition) == null) {
                return NONE;
            } else if (lists.get(position - ExtraPosition).getType() == FOLD) {
                return FOLD;
            } else {
                return QITA;
            }
        }

        /**
         * Must cover every value getItemViewType can return; ListView requires types in the range
         * 0 to count minus 1.
         */
        @Override
        public int getViewTypeCount() {
            return 5;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == TOPIC) {
                // The header is inflated on each bind and ignores convertView, so its listeners
                // and texts always come from the current topic.
                convertView = inflater.inflate(R.layout.head_activity_topic_detail, null);
                RecyclerView recycler = (RecyclerView) convertView.findViewById(R.id.recycler);
                ImageView entry = (ImageView) convertView.findViewById(R.id.entry);
                LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.field);
                TextView topic_title = (TextView) convertView.findViewById(R.id.topic_title);
                TextView anonymity = (TextView) convertView.findViewById(R.id.anonymity);
                LinearLayout line1 = (LinearLayout) convertView.findViewById(R.id.line1);
                TextView name = (TextView) convertView.findViewById(R.id.name);
                ImageView pay = (ImageView) convertView.findViewById(R.id.expert_pay);
                TextView job = (TextView) convertView.findViewById(R.id.job);
                final TextView time = (TextView) convertView.findViewById(R.id.time);
                final TextView guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);

                final TextView huifu = (TextView) convertView.findViewById(R.id.huifu);
                final TextView attention = (TextView) convertView.findViewById(R.id.attention);

                TextView content = (TextView) convertView.findViewById(R.id.content);

                RelativeLayout invite = (RelativeLayout) convertView.findViewById(R.id.invite);
                RelativeLayout answer = (RelativeLayout) convertView.findViewById(R.id.answer);

                TextView zanshi = (TextView) convertView.findViewById(R.id.zanshi);

                MyRecyclerView rv_head_activity_topic_detail = (MyRecyclerView) convertView.findViewById(R.id.rv_head_activity_topic_detail);

                // Shows up to nine images: 12 URLs give the first 9. The subList is copied into
                // img first, so images holds its own entries rather than a view of the topic's
                // list.
                if (topic.getImageUrlList() != null) {
                    images.clear();
                    LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    rv_head_activity_topic_detail.setLayoutManager(manager);
                    List<String> img = new ArrayList<>();
                    img.addAll(topic.getImageUrlList().subList(0, Math.min(9, topic.getImageUrlList().size())));
                    images.addAll(img);
                    imageAdapter.notifyDataSetChanged();
                    rv_head_activity_topic_detail.setAdapter(imageAdapter);
                }

                topic_title.setText(topic.getTitle());
                // Anonymous topics hide the author line. Otherwise the author's name opens that
                // user's profile page.
                if (topic.isAnonymous()) {
                    anonymity.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.GONE);
                } else {
                    anonymity.setVisibility(View.GONE);
                    line1.setVisibility(View.VISIBLE);
                    name.setText(topic.getUser().getUser().getName());
                    name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, GeRenZhuYeActivity.class);
                            intent.putExtra("userId", topic.getUser().getUser().getUserId());
                            context.startActivity(intent);
                        }
                    });
                    job.setText(topic.getUser().getPositionName());
                }
                /**
                 * 关注
                 */
                //是否已经被关注状态
                if (topic.isFavorite()) {
                    attention.setText(getResources().getString(R.string.attentioned));
                    attention.setBackgroundResource(R.drawable.button1);
                    attention.setTextColor(getResources().getColor(R.color.c3));
                } else {
                    attention.setText(getResources().getString(R.string.attention));
                    attention.setBackgroundResource(R.drawable.button9);
                    attention.setTextColor(getResources().getColor(R.color.c0));
                }

                // After favoriteTopic succeeds, the label's current text decides the new state:
                // "attentioned" switches to "attention" and the reverse. Errors leave the label
                // unchanged.
                attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicRequest.getInstance().favoriteTopic(topic.getTopicId(), new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                if (attention.getText().toString().equals(getResources().getString(R.string.attentioned))) {
                                    attention.setText(getResources().getString(R.string.attention));
                                    attention.setBackgroundResource(R.drawable.button9);
                                    attention.setTextColor(getResources().getColor(R.color.c0));
                                } else {
                                    attention.setText(getResources().getString(R.string.attentioned));
                                    attention.setBackgroundResource(R.drawable.button1);
                                    attention.setTextColor(getResources().getColor(R.color.c3));
                                }

                            }
                        });
                    }
                });
                // isPay "1" shows the paid badge.
                if ("1".equals(topic.getIsPay())) {
                    pay.setVisibility(View.VISIBLE);
                } else {
                    pay.setVisibility(View.GONE);
                }

                // Needs a createTime of at least 16 characters. For a yyyy-MM-dd HH:mm:ss value it
                // drops the first two year digits and the seconds.
                time.setText(topic.getCreateTime().substring(2, 16));
                guanzhu.setText(topic.getPageview() + "人阅读");
                // The expert reply counts as one more reply, so the count must parse as an int;
                // for example "4" shows "5条回复".
                if (expertsReply == null) {
                    huifu.setText(topic.getEvaluateCount() + "条回复");//回复数
                } else {
                    huifu.setText(Integer.parseInt(topic.getEvaluateCount()) + 1 + "条回复");//回复数
                }
                if (TextUtils.isEmpty(topic.getContent())) {
                    content.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                    content.setText(topic.getContent());
                }

                List<Realm> realms = topic.getTopicRealm();

                // The empty-state text shows only when there are no rows in lists and no expert
                // reply. The fold marker row counts as a row here.
                if (lists.size() == 0 && expertsReply == null) {
                    zanshi.setVisibility(View.VISIBLE);
                } else {
                    zanshi.setVisibility(View.GONE);
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recycler.setLayoutManager(linearLayoutManager);
                if (realms != null && realms.size() != 0) {
                    ArenaAndTopicAdapter adapter = new ArenaAndTopicAdapter(context, realms);
                    recycler.setAdapter(adapter);
                }
                // The arrow scrolls the horizontal realm tag strip to its last tag.
                entry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        linearLayoutManager.scrollToPosition(realms.size() - 1);
                    }
                });
                // Header invite button. It records event "a52" and opens contact selection with
                // type 0 and the topic id.
                invite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(TopicDetailActivity.this,"a52");
                        Intent intent = new Intent(TopicDetailActivity.this, SelectContactToAnswerActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("topicId", topicId);
                        startActivity(intent);
                    }
                });
                // Header answer button. It opens the reply screen for this topic, like the bottom
                // answer button.
                answer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TopicDetailActivity.this, ReplyTopicActivity.class);
                        intent.putExtra("topicId", topic.getTopicId());
                        intent.putExtra("type", "topic");
                        startActivity(intent);
                    }
                });

            } else if (type == QITA) {
                // Evaluation row. Views are looked up once, and the holder is kept in the tag for
                // recycled views.
                final MyHolder holder;
                if (convertView == null) {
                    holder = new MyHolder();
                    convertView = inflater.inflate(R.layout.item_topic_detail, null);
                    holder.head = (HeadView) convertView.findViewById(R.id.head);
                    holder.anonymity = (TextView) convertView.findViewById(R.id.anonymity);
                    holder.no_anonymity = (RelativeLayout) convertView.findViewById(R.id.no_anonymity);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.job = (TextView) convertView.findViewById(R.id.job);
                    holder.tv_read = (TextView) convertView.findViewById(R.id.tv_myreead);
                    holder.tv_support = (TextView) convertView.findViewById(R.id.tv_support);
                    holder.support = (ImageView) convertView.findViewById(R.id.support);
                    holder.content = (TextView) convertView.findViewById(R.id.content);
                    holder.comment_num = (TextView) convertView.findViewById(R.id.comment_num);
                    holder.comment_num_group = (LinearLayout) convertView.findViewById(R.id.comment_num_group);

                    convertView.setTag(holder);
                } else {
                    holder = (MyHolder) convertView.getTag();
                }
                // Both the content text and the whole row open the answer detail screen. They pass
                // the evaluation for this position as a Serializable along with the topic title.
                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(TopicDetailActivity.this, TopicAnswerDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("topic", (Serializable) lists.get(position - ExtraPosition));
                        intent.putExtras(bundle);
                        intent.putExtra("title", topic.getTitle());
                        startActivity(intent);
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(TopicDetailActivity.this, TopicAnswerDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("topic", (Serializable) lists.get(position - ExtraPosition));
                        intent.putExtras(bundle);
                        intent.putExtra("title", topic.getTitle());
                        startActivity(intent);

                    }
                });
                final TopicEvaluate evaluate = lists.get(position - ExtraPosition);

                // Only the first evaluation, at lists index 0, shows the "回答(n)" count header.
                if (position - ExtraPosition == 0) {
                    holder.comment_num_group.setVisibility(View.VISIBLE);
                } else {
                    holder.comment_num_group.setVisibility(View.GONE);
                }
                holder.comment_num.setText("回答(" + totalCount + ")");
                UserWithProperties user = evaluate.getUser();
                // Anonymous answers show the default head and turn off head clicks. Named answers
                // load the author's head, name and position, and a head click goes to that user.
                if (evaluate.isAnonymous()) {
                    holder.anonymity.setVisibility(View.VISIBLE);
                    holder.no_anonymity.setVisibility(View.GONE);
                    holder.head.setClickable(false);
                    holder.head.setImageResource(R.drawable.head2);
                } else {
                    holder.head.setClickable(true);
                    holder.anonymity.setVisibility(View.GONE);
                    holder.no_anonymity.setVisibility(View.VISIBLE);
                    holder.head.setHeadURL(user.getUser().getHeadURL());
                    holder.name.setText(user.getRealName());
                    holder.job.setText(user.getPositionName());

                    if (evaluate.getUser() != null) {
                        if (evaluate.getUser().getUser() != null) {
                            holder.head.setClickable(true);
                            holder.head.setListener(evaluate.getUser().getUser().getUserId());
                        }
                    }

                }
                holder.tv_read.setText("" + evaluate.getEvaluateCount());
                // supportStatus "1" means the user already supports this answer, shown with the
                // highlight color and the zan2 icon.
                if (evaluate.getSupportStatus().equals("1")) {
                    holder.tv_support.setTextColor(Color.parseColor("#0AC2C7"));
                    holder.support.setImageResource(R.drawable.zan2);
                } else {
                    holder.support.setImageResource(R.drawable.zan1);
                    holder.tv_support.setTextColor(Color.parseColor("#707070"));
                }
                holder.support.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The support state and count change locally before the request is sent,
                        // and isRate carries the new state. A failed request puts the old state
                        // and count back. The count must parse as an int, or parseInt throws.
                        final String lastStatus = evaluate.getSupportStatus();
                        final String lastCount = evaluate.getSupportCount();
                        if (evaluate.getSupportStatus().equals("1")) {
                            isRate = false;
                            evaluate.setSupportStatus("0");
                            int currentCont = Integer.parseInt(evaluate.getSupportCount());
                            currentCont--;
                            evaluate.setSupportCount("" + currentCont);
                        } else {
                            isRate = true;
                            evaluate.setSupportStatus("1");

                            int currentCont = Integer.parseInt(evaluate.getSupportCount());
                            currentCont++;
                            evaluate.setSupportCount("" + currentCont);

                        }
                        TopicRequest.getInstance().userEvaluateSupport(evaluate.getTopicEvaluateId(), isRate, new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {
                                Toast.makeText(TopicDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                                evaluate.setSupportStatus(lastStatus);
                                evaluate.setSupportCount(lastCount);
                                MyAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onResponse(BaseResponse response) {

                                Toast.makeText(TopicDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                            }
                        });

                        MyAdapter.this.notifyDataSetChanged();
                    }
                });
                // The count text is formatted by MathUtil.huanSuanSupportCount from the
                // evaluation's supportCount string.
                holder.tv_support.setText(MathUtil.huanSuanSupportCount(evaluate.getSupportCount()));
                holder.content.setText(evaluate.getContent());

            } else if (type == FOLD) {
                // Fold marker row. Its text is the marker's content, for example "3个评论被折叠", and
                // its arrow follows the shared isFold flag.
                final FoldHolder foldHolder;
                if (convertView == null) {
                    foldHolder = new FoldHolder();
                    convertView = View.inflate(context, R.layout.answer_fold_item, null);
                    foldHolder.count_fold = (TextView) convertView.findViewById(R.id.fold);
                    foldHolder.row = (ImageView) convertView.findViewById(R.id.iv);
                    convertView.setTag(foldHolder);

                } else {
                    foldHolder = (FoldHolder) convertView.getTag();
                }
                foldHolder.count_fold.setText(lists.get(position - ExtraPosition).getContent());
                if (isFold) {
                    foldHolder.row.setImageResource(R.drawable.down);
                } else {
                    foldHolder.row.setImageResource(R.drawable.up);
                }

                // The first bind of a marker row prefetches the folded entries so that expanding
                // has data ready.
                if (isFirst) {
                    requestFoldList();
                    isFirst = false;
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With ExtraPosition 1 and lists [e1, e2, M], expanding appends the folded
                        // rows at index 3, which is adapter position 4 = current + 1. Collapsing
                        // back leaves size 3, and selecting 3 lands on the marker.
                        if (isFold) {

                            int current = lists.size();
                            lists.addAll(foldList);
                            notifyDataSetChanged();
                            listView.setSelection(current + 1);
                        } else {
                            lists.removeAll(foldList);
                            int current = lists.size();
                            notifyDataSetChanged();
                            listView.setSelection(current);
                        }
                        isFold = !isFold;
                    }
                });


            } else if (type == NONE) {
                // Null entries in lists get an empty placeholder layout.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_none, null);
                }
            } else if (type == EXPTER) {
                // Expert reply row, shown only at position 1 while expertsReply is set.
                final ExpterHolder eHolder;
                if (convertView == null) {
                    eHolder = new ExpterHolder();
                    convertView = View.inflate(context, R.layout.expter_topic, null);
                    eHolder.head = (HeadView) convertView.findViewById(R.id.head);
                    eHolder.name = (TextView) convertView.findViewById(R.id.name);
                    eHolder.lookerPerson = (LinearLayout) convertView.findViewById(R.id.lookerPerson);
                    eHolder.job = (TextView) convertView.findViewById(R.id.job);
                    eHolder.content = (TextView) convertView.findViewById(R.id.content);
                    eHolder.swipeButton = (SwipeButton) convertView.findViewById(R.id.swipe_btn);
                    eHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.see_person);
                    eHolder.personNum = (TextView) convertView.findViewById(R.id.see_personNum);
                    convertView.setTag(eHolder);
                } else {
                    eHolder = (ExpterHolder) convertView.getTag();
                }
                UserWithProperties user = expertsReply.getUser();
                eHolder.head.setClickable(true);
                eHolder.head.setHeadURL(user.getUser().getHeadURL());
                eHolder.name.setText(user.getRealName());
                eHolder.job.setText(user.getPositionName());
                // isShow 1 means the reply is unlocked: its text shows, the swipe control hides
                // and the onlooker row is indented 12dp. Otherwise the swipe control shows and the
                // indent is 0.
                if (1 == expertsReply.getIsShow()) {
                    eHolder.swipeButton.setVisibility(View.GONE);
                    eHolder.content.setVisibility(View.VISIBLE);
                    eHolder.content.setText(expertsReply.getContent());
                    android.view.ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) eHolder.lookerPerson.getLayoutParams();
                    layoutParams.leftMargin = SizeUtil.dpToPx(TopicDetailActivity.this, (float) 12);
                    eHolder.lookerPerson.setLayoutParams(layoutParams);
                } else {
                    eHolder.swipeButton.setVisibility(View.VISIBLE);
                    eHolder.content.setVisibility(View.GONE);
                    android.view.ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) eHolder.lookerPerson.getLayoutParams();
                    layoutParams.leftMargin = 0;
                    eHolder.lookerPerson.setLayoutParams(layoutParams);
                }
                // Hides the onlooker row when nobody has unlocked the reply; otherwise it shows
                // the count, for example "3人偷看".
                if (expertsReply.getSumOnlookers() == 0) {
                    eHolder.lookerPerson.setVisibility(View.GONE);
                } else {
                    eHolder.lookerPerson.setVisibility(View.VISIBLE);
                    eHolder.personNum.setText(expertsReply.getSumOnlookers() + "人偷看");
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                eHolder.recyclerView.setLayoutManager(linearLayoutManager);
                // A new avatar adapter is made on every bind, built from the reply's onlookers at
                // that moment.
                MyHeadAdapter myHeadAdapter = new MyHeadAdapter(expertsReply.getOnlookers());
                eHolder.recyclerView.setAdapter(myHeadAdapter);
                // The swipe-to-unlock action is wired only when the expert's user data is present.
                if (user != null && user.getUser() != null) {
                    eHolder.head.setClickable(true);
                    eHolder.head.setListener(user.getUser().getUserId());
                    //显示正文
                    final ExpterHolder finalEHolder = eHolder;
                    eHolder.swipeButton.setFinishAction(new SwipeButton.FinishAction() {
                        @Override
                        public void finished() {
                            if (dialog == null) {
                                dialog = new DayClassesBottomDialog(context, R.style.add_dialog, 0);
                                dialog.setIOnClickListener(new DayClassesBottomDialog.IOnClickListener() {
                                    @Override
                                    public void onYEClickListener() {
                                        // Uses the balance loaded in request(). A balance of 1 or
                                        // more sends the payment; less, for example 0.5, opens the
                                        // recharge screen.
                                        if (yuE >= 1) {
                                            // Pays with the expert's user id, the reply id and the
                                            // topic author's user id.
                                            TopicRequest.getInstance().payForOnLookers("" + expertsReply.getUserId(), "" + expertsReply.getId(), topic.getUser().getUser().getUserId(), new MDBaseResponseCallBack<BaseResponse>() {
                                                @Override
                                                public void onError(Exception e) {

                                                }

                                                @Override
                                                public void onResponse(BaseResponse response) {
                                                    // On success the reply is revealed in place and
                                                    // isShow is set to 1, so later binds show it. The
                                                    // user is added to the onlookers, a share post is
                                                    // sent, and the onlooker count goes up by one.
                                                    Toast.makeText(TopicDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                                    finalEHolder.swipeButton.setVisibility(View.GONE);
                                                    finalEHolder.content.setText(expertsReply.getContent());
                                                    finalEHolder.content.setVisibility(View.VISIBLE);
                                                    expertsReply.setIsShow(1);
                                                    OnlookersBean mine = new OnlookersBean();//添加自己到头像列表
                                                    mine.setUserId(UserHelper.getHelper().getUserId());
                                                    User my = new User();
                                                    my.setHeadURL(UserHelper.getHelper().getHead());
                                                    mine.setUser(my);
                                                    //显示缩进
                                                    android.view.ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) finalEHolder.lookerPerson.getLayoutParams();
                                                    layoutParams.leftMargin = SizeUtil.dpToPx(MyApp.getContext(), (float) 12);
                                                    finalEHolder.lookerPerson.setLayoutParams(layoutParams);
                                                    expertsReply.getOnlookers().add(mine);
                                                    myHeadAdapter.notifyDataSetChanged();
                                                    //分享
                                                    TopicRequest.getInstance().shareTopic(topicId, "我刚花1元“偷看”到" + expertsReply.getUser().getUser().getName() + "的营销建议，窃喜！快来啊！！！", new MDBaseResponseCallBack<BaseResponse>() {
                                                        @Override
                                                        public void onError(Exception e) {

                                                        }

                                                        @Override
                                                        public void onResponse(BaseResponse response) {

                                                        }
                                                    });
                                                    // The count changes only in the local data; the
                                                    // row's count text updates on the next bind.
                                                    expertsReply.setSumOnlookers(expertsReply.getSumOnlookers() + 1);//人数+1
                                                }
                                            });
                                        } else {

                                            //余额不足提示充值
                                            Intent intent = new Intent(TopicDetailActivity.this, MoneyActivity.class);
                                            startActivity(intent);
                                        }

                                    }

                                    // The remaining dialog callbacks do nothing on this screen;
                                    // only the balance and cancel callbacks act.
                                    @Override
                                    public void speedAlickListener() {


                                    }

                                    @Override
                                    public void speedBlickListener() {

                                    }

                                    @Override
                                    public void speedClickListener() {

                                    }

                                    @Override
                                    public void speedDlickListener() {

                                    }

                                    @Override
                                    public void speedElickListener() {

                                    }

                                    @Override
                                    public void canclelickListener() {
                                        // Cancelling the dialog slides the swipe button back to
                                        // its start.
                                        finalEHolder.swipeButton.goBackButton();
                                    }
                                });
                            }
                            // Avoids calling show again on a dialog that is already on screen.
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }

                        }
                    });
                }
                // A row click opens the expert answer detail only after the reply is unlocked;
                // locked replies ignore clicks.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == expertsReply.getIsShow()) {
                            Intent intent = new Intent(TopicDetailActivity.this, ExpertAnswerDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("expertsReply", expertsReply);
                            intent.putExtras(bundle);
                            intent.putExtra("title", topic.getTitle());
                            startActivity(intent);

                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * View holder for the fold marker row: the count text and the arrow icon.
     */
    private class FoldHolder {

        TextView count_fold;
        ImageView row;
    }

    /**
     * View holder for an evaluation row, reused through convertView tags.
     */
    private class MyHolder {

        HeadView head;
        TextView anonymity;
        RelativeLayout no_anonymity;
        TextView name;
        TextView job;
        public TextView tv_read;
        ImageView support;
        TextView tv_support;
        TextView content;
        TextView comment_num;
        LinearLayout comment_num_group;
    }


}
