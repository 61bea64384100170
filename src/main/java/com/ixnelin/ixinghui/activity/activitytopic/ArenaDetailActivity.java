/*
 * Shows one arena debate topic: a header row with the title, counts, realms and either a vote form
 * or the vote result bars, followed by a paged list of replies for one side at a time. onResume
 * fetches the topic first, and only its response starts the first-page request for the side held
 * in ZHENGORFAN. Each first-page response is copied into the shared field lists through initData,
 * which builds a new MyAdapter over that same list. Pull-up appends further pages to it. The title
 * bar's right icon opens a popup that offers share, delete or report depending on whether the
 * signed-in user owns the topic.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.controller.UserHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.ShareManager;
import com.ixnelin.ixinghui.activity.ReportActivity;
import com.ixnelin.ixinghui.adapter.ArenaAndTopicAdapter;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.bean.TopicEvaluate;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicEvaluateListResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicInfoResponse;
import com.ixnelin.ixinghui.response.topic_response.TopicShareResponse;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class ArenaDetailActivity extends BaseActivity {

    /**
     * Tells initData either to replace the shown rows with the fetched list (FIRST_PAGE) or to
     * append the fetched list to them (NEXT_PAGE).
     */
    private static final int FIRST_PAGE = 1;
    private static final int NEXT_PAGE = 2;

    /**
     * Row types from MyAdapter.getItemViewType: ARENA for the header at adapter position 0 and
     * QITA for each reply. BaseAdapter requires both to stay below getViewTypeCount, which returns
     * 3.
     */
    private static final int QITA = 0;
    private static final int ARENA = 2;

    /**
     * Read from the "arenaId" intent extra in initView, before onResume's first request. It is
     * used as the topic id for every fetch, share and report.
     */
    private String arenaId;

    /**
     * Because it is static, the chosen side is kept across instances of this activity while the
     * process lives, so reopening a topic loads the side picked last. request, the pull listener
     * and the header tab colors all read it, and only the header's side tabs write it.
     */
    private static int ZHENGORFAN = 0; //0正方，1反方

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.list_view)
    PullToRefreshListView list_view;
    /**
     * Replaced on every first page. The NEXT_PAGE branch calls notifyDataSetChanged on it, so a
     * first page must have loaded before a next page can be shown.
     */
    private MyAdapter mAdapter;
    /**
     * The title bar's right icon, used as the anchor that the popup menu drops down from.
     */
    private ImageView right;
    /**
     * Holds the most recent popup, so the share and report handlers and onDestroy can dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Stays null until getShareUrl's response arrives, and keeps its old value if a later fetch
     * fails.
     */
    private String shareUrl;
    /**
     * Set to true once the topic owner's id matches the signed-in user's id. It hides report,
     * allows delete, and picks which realm screen the header opens.
     */
    private boolean isMine = false;
    /**
     * Null until the first getTopicInfo response. The popup menu, the report handler and each new
     * adapter read it.
     */
    Topic topic;


    /**
     * lists is the one list object every MyAdapter displays. zhengs and fans hold the replies
     * fetched so far for each side.
     */
    List<TopicEvaluate> lists = new ArrayList<>();
    List<TopicEvaluate> zhengs = new ArrayList<>();
    List<TopicEvaluate> fans = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arena_detail);
        // Must run after setContentView so that the injected view fields can be found; initView
        // relies on them.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.arena_detail));
        myTitle.setRightButton(R.drawable.sangedian, moreListener);
        // BOTH enables pull-down refresh and pull-up loading. The first-page responses later
        // narrow this to PULL_FROM_START when no more pages exist.
        list_view.setMode(PullToRefreshBase.Mode.BOTH);
        list_view.setOnRefreshListener(pulltoListener);
        right = myTitle.getRightImageView();
        arenaId = getIntent().getStringExtra("arenaId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so coming back from the reply, vote or report
        // screens reloads the topic and its counts.
        request();

    }

    /**
     * Fetches the topic, then loads the first page of the chosen side, or shows the header alone
     * when there are no evaluations.
     */
    private void request() {
        TopicRequest.getInstance().getTopicInfo(arenaId, new MDBaseResponseCallBack<GetTopicInfoResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(ArenaDetailActivity.this, "加载失败，请检查一下网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(GetTopicInfoResponse response) {
                // Fetches the share link again on each topic load. It runs in parallel and does
                // not block the reply list.
                getShareUrl();
                topic = response.getTopic();
                //判断是否是自己的辩论
                if (topic.getUser() != null) {
                    // Only a match sets the flag; a mismatch leaves isMine as it was.
                    if (UserHelper.getHelper().getUserId().equals(topic.getUser().getUser().getUserId())) {
                        isMine = true;
                    }
                }

                if (!"0".equals(response.getTopic().getEvaluateCount())) {
                    // Loads the side that ZHENGORFAN holds.
                    if (ZHENGORFAN == 0) {
                        requestZhengFirst();
                    } else {
                        requestFanFirst();
                    }
                } else {
                    // Here initData receives the field lists itself. The clear inside initData
                    // empties it before addAll, so the new adapter shows only the header row.
                    initData(lists, FIRST_PAGE);
                }
            }
        });
    }

    //listview列表数据
    private void initData(final List<TopicEvaluate> lists, int whichPage) {
        // The parameter shadows the field: lists is the fetched data, this.lists the rows shown.
        // Each first-page call builds a new adapter over this.lists.
        switch (whichPage) {
            //第一页数据
            case FIRST_PAGE:
                // The adapter keeps a reference to this.lists, not a copy, so the clear and addAll
                // that follow are what it displays.
                mAdapter = new MyAdapter(this, this.lists, topic);
                // If the argument is this.lists itself, as request passes when there are no
                // replies, this clear also empties the source, and the addAll adds nothing.
                this.lists.clear();
                this.lists.addAll(lists);
                if (list_view != null) {
                    list_view.setAdapter(mAdapter);
                    list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A position p maps to index p - 2 of this.lists, so positions 0 and 1
                            // open nothing and position 2 opens the first reply.
                            if (position > 1) {
                                Intent intent = new Intent(ArenaDetailActivity.this, ArenaAnswerDetailActivity.class);
                                Bundle bundle = new Bundle();
                                // The reply is passed as a Serializable extra, so the cast throws
                                // if TopicEvaluate is not Serializable.
                                bundle.putSerializable("topic", (Serializable) ArenaDetailActivity.this.lists.get(position - 2));
                                intent.putExtras(bundle);
                                intent.putExtra("title", topic.getTitle());
                                startActivity(intent);
                            }
                        }
                    });
                }
                break;
            //下一页数据
            case NEXT_PAGE:
                // Appends to the same list the current adapter holds, then redraws it. mAdapter
                // must already exist from a first page.
                this.lists.addAll(lists);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 下拉刷新-以及上拉加载的监听
     */
    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down always reloads page one of the side currently selected.
            if (ZHENGORFAN == 0) {
                requestZhengFirst();
            } else {
                requestFanFirst();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pull-up is only offered while the mode is BOTH, that is after a page reported that
            // more exist.
            if (ZHENGORFAN == 0) {
                requestZhengNext();
            } else {
                requestFanNext();
            }
        }
    };


    //获取辩论列表正方第一页数据
    private void requestZhengFirst() {
        // The third argument picks the side: "1" here and "2" in the reverse-side requests, the
        // same values the vote button sends as its option.
        TopicRequest.getInstance().getArenaEvaluateListFirst(arenaId, "1", "1", new MDBaseResponseCallBack<GetTopicEvaluateListResponse>() {
            @Override
            public void onError(Exception e) {
                // list_view is nulled by ButterKnife.reset in onDestroy, so a response that
                // arrives after the screen is gone must check it first.
                if (list_view != null) {
                    list_view.onRefreshComplete();
                }
            }

            @Override
            public void onResponse(GetTopicEvaluateListResponse response) {
                try {
                    // Empties the previous zhengs list object, then points zhengs at the
                    // response's list. initData copies that list into this.lists, so the rows
                    // shown do not share zhengs's object.
                    if (zhengs != null) {
                        zhengs.clear();
                    }
                    zhengs = response.getTopicEvaluateList();
                    initData(zhengs, FIRST_PAGE);
                    // Stops the refresh indicator that the pull gesture started.
                    list_view.onRefreshComplete();
                    // PULL_FROM_START turns off pull-up loading; a first page with more to load
                    // sets BOTH again, so switching sides turns it back on.
                    if (!response.isHasMore()) {
                        // PULL_FROM_START turns pull-up off when the side has no more pages.
                        list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        list_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取辩论列表正方下一页数据
    private void requestZhengNext() {
        TopicRequest.getInstance().getArenaEvaluateListNext(arenaId, "1", "1", new MDBaseResponseCallBack<GetTopicEvaluateListResponse>() {
            @Override
            public void onError(Exception e) {
                if (list_view != null) {
                    list_view.onRefreshComplete();
                }
            }

            @Override
            public void onResponse(GetTopicEvaluateListResponse response) {
                try {
                    // zhengs gathers every page of the obverse side, while initData appends only
                    // this page to the rows shown.
                    zhengs.addAll(response.getTopicEvaluateList());
                    initData(response.getTopicEvaluateList(), NEXT_PAGE);
                    list_view.onRefreshComplete();
                    // Only turns pull-up off; a later first page with more results is what sets
                    // BOTH again.
                    if (!response.isHasMore()) {
                        list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取辩论列表反方第一页数据
    private void requestFanFirst() {
        TopicRequest.getInstance().getArenaEvaluateListFirst(arenaId, "1", "2", new MDBaseResponseCallBack<GetTopicEvaluateListResponse>() {
            @Override
            public void onError(Exception e) {
                if (list_view != null) {
                    list_view.onRefreshComplete();
                }
            }

            @Override
            public void onResponse(GetTopicEvaluateListResponse response) {
                try {
                    if (fans != null) {
                        fans.clear();
                    }
                    // Same replacement as the obverse side: the old fans object is emptied and
                    // fans now refers to the response's list.
                    fans = response.getTopicEvaluateList();
                    initData(fans, FIRST_PAGE);
                    list_view.onRefreshComplete();
                    if (!response.isHasMore()) {
                        list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        list_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取辩论列表反方下一页数据
    private void requestFanNext() {
        TopicRequest.getInstance().getArenaEvaluateListNext(arenaId, "1", "2", new MDBaseResponseCallBack<GetTopicEvaluateListResponse>() {
            @Override
            public void onError(Exception e) {
                if (list_view != null) {
                    list_view.onRefreshComplete();
                }
            }

            @Override
            public void onResponse(GetTopicEvaluateListResponse response) {
                try {
                    // Adds this page to the reverse side's gathered replies. initData separately
                    // appends the same page to the rows shown.
                    fans.addAll(response.getTopicEvaluateList());
                    initData(response.getTopicEvaluateList(), NEXT_PAGE);
                    list_view.onRefreshComplete();
                    if (!response.isHasMore()) {
                        list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private View.OnClickListener moreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup's right edge is aligned to this icon in showPopupWindow.
            showPopupWindow(right);
        }
    };

    /**
     * Builds a new popup on each tap and shows it before setting item visibility and listeners, so
     * those changes apply to the popup already on screen.
     */
    private void showPopupWindow(View view) {
        View converview = LayoutInflater.from(this).inflate(R.layout.popup_more, null);
        TextView share_dynamic = (TextView) converview.findViewById(R.id.share_dynamic);
        TextView delete_dynamic = (TextView) converview.findViewById(R.id.delete);
        TextView report = (TextView) converview.findViewById(R.id.report);
        View report_line = converview.findViewById(R.id.report_line);
        // The fourth argument makes the popup focusable, and its size follows its content.
        popupWindow = new PopupWindow(converview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow));
        // measure(0, 0) passes an unspecified spec for both sides, so the content reports its
        // natural width before it is laid out.
        popupWindow.getContentView().measure(0, 0);
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();// 获取测量后的宽度
        // The x offset aligns the popup's right edge with the icon's right edge; for example, a
        // 300 px popup under a 60 px icon is shifted by -240.
        popupWindow.showAsDropDown(view, -popupWidth + view.getWidth(), 0);
        // Owners cannot report their own topic. Delete is made visible only while the topic has no
        // replies; otherwise it keeps the visibility the layout gives it.
        if (isMine) {
            report.setVisibility(View.GONE);
            report_line.setVisibility(View.GONE);
            if ("0".equals(topic.getEvaluateCount())){
                delete_dynamic.setVisibility(View.VISIBLE);
            }
        } else {
            report.setVisibility(View.VISIBLE);
            report_line.setVisibility(View.VISIBLE);
            // Non-owners never see delete, whatever the reply count.
            delete_dynamic.setVisibility(View.GONE);
        }
        share_dynamic.setOnClickListener(shareListener);
        delete_dynamic.setOnClickListener(deleteListener);
        report.setOnClickListener(reportListener);
    }

    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records the analytics event before the popup closes and the share sheet opens.
            MobclickAgent.onEvent(ArenaDetailActivity.this, "g0");
            popupWindow.dismiss();
            // All three share callbacks are empty, so the user gets no message from this screen
            // about the share's outcome. shareUrl is passed as it stands at tap time.
            ShareManager.shareTopic(ArenaDetailActivity.this, new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA share_media) {
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                }
            }, "识堂下载", shareUrl, topic);
        }
    };

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Deletes by the loaded topic's id. On success finish closes the screen, and onDestroy
            // then dismisses the popup that is still open.
            TopicRequest.getInstance().deleteTopic(topic.getTopicId(), new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    Toast.makeText(ArenaDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(BaseResponse response) {
                    Toast.makeText(ArenaDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // Closing the screen here stops any further requests that use the deleted
                    // topic's id.
                    finish();
                }
            });
        }
    };

    private View.OnClickListener reportListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            // Reports this topic, passing the topic owner's user id, or null when the topic has not
            // loaded yet or has no user.
            ReportActivity.startSelf(ArenaDetailActivity.this,arenaId,"3",topic == null || topic.getUser() == null ? null : topic.getUser().getUser().getUserId());
            popupWindow.dismiss();
        }
    };


    /**
     * Runs asynchronously and only stores the link. Errors are printed, so sharing before it
     * finishes uses whatever shareUrl already holds.
     */
    public void getShareUrl() {
        TopicRequest.getInstance().getShareUrl(arenaId, new MDBaseResponseCallBack<TopicShareResponse>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(TopicShareResponse response) {
                try {
                    shareUrl = response.getTopicUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the topic header as row 0 and one reply per later row. Its lists is the activity's
     * this.lists object, so changes made through the activity show after a redraw.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<TopicEvaluate> lists;
        private Topic topic;

        /**
         * The raw List parameter is stored unchecked as List<TopicEvaluate>. The topic is taken at
         * construction, so only a new adapter picks up a reloaded topic.
         */
        public MyAdapter(Context context, final List lists, Topic topic) {
            this.context = context;
            this.topic = topic;
            this.lists = lists;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One header row plus one row per reply; for example, 3 replies give 4 rows, and an
            // empty list still shows the header.
            return lists.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Rows are never looked up through getItem. The activity's click listener reads
            // this.lists directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? ARENA : QITA;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == ARENA) {
                // The header is inflated again on every call instead of reusing convertView, so
                // all of its listeners and texts are rebuilt with the current topic.
                convertView = inflater.inflate(R.layout.head_arena_detail, null);
                RecyclerView recycler = (RecyclerView) convertView.findViewById(R.id.recycler);
                LinearLayout field = (LinearLayout) convertView.findViewById(R.id.field_linear);
                TextView topic_title = (TextView) convertView.findViewById(R.id.topic_title);
                TextView time = (TextView) convertView.findViewById(R.id.time);
                TextView guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
                TextView huifu = (TextView) convertView.findViewById(R.id.huifu);
                TextView content = (TextView) convertView.findViewById(R.id.content);


                LinearLayout no_vote = (LinearLayout) convertView.findViewById(R.id.no_vote); //正反方投票布局
                final TextView zhengfang = (TextView) convertView.findViewById(R.id.zhengfang);
                final CheckBox zhengfang_cb = (CheckBox) convertView.findViewById(R.id.zhengfnag_cb);
                final TextView fanfang = (TextView) convertView.findViewById(R.id.fanfang);
                final CheckBox fanfang_cb = (CheckBox) convertView.findViewById(R.id.fanfang_cb);
                Button bt_vote = (Button) convertView.findViewById(R.id.bt_vote);


                LinearLayout has_vote = (LinearLayout) convertView.findViewById(R.id.has_vote); //投票后布局
                final ProgressBar progress_bar1 = (ProgressBar) convertView.findViewById(R.id.progress_bar1);
                final TextView tv_zhengfang = (TextView) convertView.findViewById(R.id.tv_zhengfang);
                final TextView tv_progress_zheng = (TextView) convertView.findViewById(R.id.tv_progress_zheng);
                final ProgressBar progress_bar2 = (ProgressBar) convertView.findViewById(R.id.progress_bar2);
                final TextView tv_fanfang = (TextView) convertView.findViewById(R.id.tv_fanfang);
                final TextView tv_progress_fan = (TextView) convertView.findViewById(R.id.tv_progress_fan);


                RelativeLayout answer = (RelativeLayout) convertView.findViewById(R.id.answer);
                final TextView zhengfang_list = (TextView) convertView.findViewById(R.id.zhengfang_list);
                final TextView fanfang_list = (TextView) convertView.findViewById(R.id.fanfang_list);
                final View line_left = convertView.findViewById(R.id.line_left);
                final View line_right = convertView.findViewById(R.id.line_right);
                TextView no_replay = (TextView) convertView.findViewById(R.id.no_replay); //无回复显示
                LinearLayout zanshi = (LinearLayout) convertView.findViewById(R.id.zanshi);
                LinearLayout line_zanshi = (LinearLayout) convertView.findViewById(R.id.line_zanshi);

                RelativeLayout rl_zhengfang = (RelativeLayout) convertView.findViewById(R.id.rl_zhengfang);
                RelativeLayout rl_fanfang = (RelativeLayout) convertView.findViewById(R.id.rl_fanfang);

                // With no replies, the no-reply text replaces the side tabs, and the tabs get no
                // click listeners.
                if ("0".equals(topic.getEvaluateCount())) {
                    no_replay.setVisibility(View.VISIBLE);
                    line_zanshi.setVisibility(View.GONE);
                    zanshi.setVisibility(View.GONE);

                } else {
                    no_replay.setVisibility(View.GONE);
                    line_zanshi.setVisibility(View.VISIBLE);
                    zanshi.setVisibility(View.VISIBLE);
                    // The selected side gets the c0 text color and the line drawable, and the
                    // other side gets the c3 text and a plain c5 line.
                    if (ZHENGORFAN == 0) {
                        zhengfang_list.setTextColor(getResources().getColor(R.color.c0));
                        line_left.setBackgroundResource(R.drawable.shape_arena_line);
                        fanfang_list.setTextColor(getResources().getColor(R.color.c3));
                        line_right.setBackgroundColor(getResources().getColor(R.color.c5));
                    } else {
                        zhengfang_list.setTextColor(getResources().getColor(R.color.c3));
                        line_left.setBackgroundColor(getResources().getColor(R.color.c5));
                        fanfang_list.setTextColor(getResources().getColor(R.color.c0));
                        line_right.setBackgroundResource(R.drawable.shape_arena_line);
                    }

                    // Each tab shows its side's label followed by that side's count in
                    // parentheses.
                    zhengfang_list.setText(topic.getObverse() + "(" + topic.getObverseCount() + ")");
                    fanfang_list.setText(topic.getReverse() + "(" + topic.getReverseCount() + ")");
                    zhengfang_list.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is sent first and the flag is set right after. The
                            // header reads the flag when it is redrawn for the new adapter that
                            // the response builds.
                            requestZhengFirst();
                            ZHENGORFAN = 0;
                        }
                    });
                    fanfang_list.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestFanFirst();
                            ZHENGORFAN = 1;
                        }
                    });
                }


                topic_title.setText(topic.getTitle());
                // Keeps characters 2 through 15 of the creation time. A string shorter than 16
                // characters throws StringIndexOutOfBoundsException.
                time.setText(topic.getCreateTime().substring(2, 16));
                guanzhu.setText(topic.getFavoriteCount() + "人关注");
                huifu.setText(topic.getEvaluateCount() + "条回复");
                content.setText(topic.getContent());
                List<Realm> realms = topic.getTopicRealm();

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recycler.setLayoutManager(linearLayoutManager);
                // With no realms the recycler keeps its layout manager but gets no adapter, so it
                // shows nothing.
                if (realms == null || realms.size() == 0) {

                } else {
                    ArenaAndTopicAdapter adapter = new ArenaAndTopicAdapter(context, realms);
                    recycler.setAdapter(adapter);
                }


                field.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Owners open UserSelfFieldActivity with the realms and the topic id.
                        // Other users open OtherUserFieldActivity with the realms and type
                        // "arena".
                        if(isMine) {
                            Intent intent = new Intent(ArenaDetailActivity.this, UserSelfFieldActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("field", (Serializable) topic.getTopicRealm());
                            intent.putExtras(bundle);
                            intent.putExtra("topicId", arenaId);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(ArenaDetailActivity.this, OtherUserFieldActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("field", (Serializable) topic.getTopicRealm());
                            intent.putExtras(bundle);
                            intent.putExtra("type","arena");
                            startActivity(intent);
                        }
                    }
                });

                answer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the reply screen for this topic. onResume reloads the topic when
                        // the user comes back.
                        Intent intent = new Intent(ArenaDetailActivity.this, ReplyTopicActivity.class);
                        intent.putExtra("topicId", topic.getTopicId());
                        intent.putExtra("type", "arena");
                        startActivity(intent);
                    }
                });

                // After a vote the result bars replace the vote form.
                if (topic.isVote()) {
                    has_vote.setVisibility(View.VISIBLE);
                    no_vote.setVisibility(View.GONE);

                    // Both counts must be decimal integer strings, or parseInt throws
                    // NumberFormatException.
                    int zhengfangcount = Integer.parseInt(topic.getObverseCount());
                    int fangfangcount = Integer.parseInt(topic.getReverseCount());

                    int totalNumber = zhengfangcount + fangfangcount;
                    // A zero total would divide by zero, so both sides show 0% instead.
                    if (totalNumber < 1) {
                        tv_progress_zheng.setText("0%");
                        tv_zhengfang.setText(topic.getObverse());
                        progress_bar1.setProgress(0);

                        tv_progress_fan.setText("0%");
                        tv_fanfang.setText(topic.getReverse());
                        progress_bar2.setProgress(0);
                    } else {

                        // For counts 3 and 1 the total is 4 and the ratios before
                        // MathUtil.formatNumber are 0.75 and 0.25. Each bar takes 100 times its
                        // formatted ratio, truncated to an int.
                        double zhengfangnum = MathUtil.formatNumber(zhengfangcount / ((double) totalNumber));
                        double fanfangnum = MathUtil.formatNumber(fangfangcount / ((double) totalNumber));

                        tv_progress_zheng.setText(MathUtil.getIntNumber(zhengfangnum * 100)+ "%");
                        tv_zhengfang.setText(topic.getObverse());
                        progress_bar1.setProgress((int) (100 * zhengfangnum));

                        tv_progress_fan.setText(MathUtil.getIntNumber(fanfangnum * 100)+ "%");
                        tv_fanfang.setText(topic.getReverse());
                        progress_bar2.setProgress((int) (100 * fanfangnum));
                    }
                } else {
                    has_vote.setVisibility(View.GONE);
                    no_vote.setVisibility(View.VISIBLE);

                    // Tapping a side's row checks its box and unchecks the other, so at most one
                    // option is chosen through these rows.
                    rl_zhengfang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            zhengfang_cb.setChecked(true);
                            fanfang_cb.setChecked(false);
                        }
                    });

                    rl_fanfang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            zhengfang_cb.setChecked(false);
                            fanfang_cb.setChecked(true);
                        }
                    });

                    zhengfang.setText(topic.getObverse());
                    fanfang.setText(topic.getReverse());

                    bt_vote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing is sent until a box is checked. If both are checked, the
                            // obverse box wins and "1" is sent.
                            if (!fanfang_cb.isChecked() && !zhengfang_cb.isChecked()) {
                                Toast.makeText(context, "请选择一个观点", Toast.LENGTH_SHORT).show();
                            } else {
                                String option = "";
                                if (zhengfang_cb.isChecked()) {
                                    option = "1";
                                } else {
                                    option = "2";
                                }
                                TopicRequest.getInstance().arenaVote(topic.getTopicId(), option, new MDBaseResponseCallBack<BaseResponse>() {
                                    @Override
                                    public void onError(Exception e) {
                                        Toast.makeText(context, "投票失败啦，请检查一下网络", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(BaseResponse response) {
                                        Toast.makeText(context, "投票成功", Toast.LENGTH_SHORT).show();
                                        // Reloading the topic after a successful vote redraws the
                                        // header, which then shows the result bars.
                                        request();
                                    }
                                });
                            }
                        }
                    });
                }


            } else if (type == QITA) {
                // Only reply rows reuse convertView. The holder stored in its tag saves the
                // findViewById lookups on later binds.
                MyHolder holder = null;
                if (convertView == null) {
                    holder = new MyHolder();
                    convertView = inflater.inflate(R.layout.item_topic_detail, null);
                    holder.head = (HeadView) convertView.findViewById(R.id.head);
                    holder.read = (ImageView) convertView.findViewById(R.id.read);
                    holder.tv_myreead = (TextView) convertView.findViewById(R.id.tv_myreead);
                    holder.anonymity = (TextView) convertView.findViewById(R.id.anonymity);
                    holder.no_anonymity = (RelativeLayout) convertView.findViewById(R.id.no_anonymity);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.job = (TextView) convertView.findViewById(R.id.job);
                    holder.tv_support = (TextView) convertView.findViewById(R.id.tv_support);
                    holder.support = (ImageView) convertView.findViewById(R.id.support);
                    holder.content = (TextView) convertView.findViewById(R.id.content);
                    convertView.setTag(holder);
                } else {
                    holder = (MyHolder) convertView.getTag();
                }
                // The read marker and its label are hidden on every reply row on this screen.
                holder.read.setVisibility(View.GONE);
                holder.tv_myreead.setVisibility(View.GONE);

                // Adapter position 0 is the header, so reply row p reads lists index p - 1.
                TopicEvaluate evaluate = lists.get(position - 1);
                UserWithProperties user = evaluate.getUser();
                // Anonymous rows skip setting name, job and avatar. A recycled view keeps the old
                // values, but they stay hidden inside no_anonymity.
                if (evaluate.isAnonymous()) {
                    //匿名回复
                    holder.anonymity.setVisibility(View.VISIBLE);
                    holder.no_anonymity.setVisibility(View.GONE);
                } else {

                    holder.anonymity.setVisibility(View.GONE);
                    holder.no_anonymity.setVisibility(View.VISIBLE);

                    holder.name.setText(user.getRealName());
                    holder.job.setText(user.getPositionName());
                    holder.head.setHeadURL(user.getUser().getHeadURL());
                }
                // The support count is formatted by MathUtil.huanSuanSupportCount before display.
                holder.tv_support.setText(MathUtil.huanSuanSupportCount(evaluate.getSupportCount()));
                holder.content.setText(evaluate.getContent());
            }
            return convertView;
        }
    }

    /**
     * Caches one reply row's child views. It is stored as the row's tag and read back on reuse.
     */
    private class MyHolder {
        ImageView support; //点赞图标
        public ImageView read;
        public TextView tv_myreead;
        TextView anonymity;//匿名
        HeadView head;//头像
        TextView name;//名字
        TextView job;//职位
        TextView tv_support; //赞数
        TextView content;//内容
        RelativeLayout no_anonymity;//非匿名
    }

    @Override
    protected void onDestroy() {
        // Dismisses the popup before the window goes away. ButterKnife.reset then nulls the view
        // fields, which the callbacks check before touching list_view.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        ButterKnife.reset(this);
    }
}
