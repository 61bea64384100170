/*
 * Shows the replies under one topic comment, whose id comes from the launching intent, and lets
 * the user post replies, thumbs-up a reply, copy or delete their own reply, or reply to another
 * user's reply. onCreate binds the views, then initView reads the intent extras and wires the
 * scroll and send listeners, and requst loads the first page of replies into datas. RepalyAdapter
 * draws datas plus one footer row, and scrolling to that footer calls requestNext to append
 * further pages. The adapter, the send button and the footer holder all share the activity's
 * fields: the paging flags, the anonymity pair isMainUserId and isAnonymous, the reply target pair
 * and the three footer views.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.controller.UserHelper;
import com.hyphenate.easeui.widget.chatrow.EaseChatAnswerRow;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.bean.UserEvaluateTopic;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicEvaluateResponse;
import com.ixnelin.ixinghui.response.topic_response.TopicEvaluateListResponse;
import com.ixnelin.ixinghui.utils.TimeUtil;
import com.ixnelin.ixinghui.view.CopyDeleteDialog;
import com.ixnelin.ixinghui.view.CustomTextView;
import com.ixnelin.ixinghui.view.MyTitle;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

//话题里面全部评论的二级评论
public class TopicRepalyToReplayActivity extends BaseActivity {
    private RelativeLayout gobackbyboss;
    private ImageView gobackimg;
    private ImageView gofinish;
    private ImageView nothing;
    private LinearLayout activitytopicrepalytoreplay;
    private RelativeLayout personlcomment;
    private LinearLayout sendandcount;
    private TextView etcount;
    private ImageView send;
    private RelativeLayout aLayout;
    private EditText etpinglun;
    private RecyclerView repalylist;
    private MyTitle repalytitle;
    private LinearLayoutManager manager;
    /**
     * Backing list for RepalyAdapter. A first-page load clears and refills it, and each later page
     * is appended to it; the adapter draws one extra footer row after the last entry.
     */
    private List<UserEvaluateTopic> datas = new ArrayList<>();
    private CopyDeleteDialog copydialog;
    private int evaluateCount;
    /**
     * Id of the parent comment. It comes from the "topicEvaluateId" extra and is passed to every
     * load, send, thumbs-up and delete request.
     */
    private String topicIdEvaluateId;
    private RepalyAdapter adapter;
    /**
     * Taken from the latest page response. It gates scroll paging and decides whether the footer
     * shows its no-data state.
     */
    private boolean isHasmore;
    /**
     * True from the moment requestNext starts until its callback runs, so repeated scroll events
     * do not fire the same page request twice.
     */
    private boolean isLoadingNext;
    /**
     * The three footer states are assigned together by the FooterViewHolder constructor and stay
     * null until the footer row is first created, which is why the footer setters test
     * normalFooter before using them.
     */
    View noDataFooter;
    View errorFooter;
    View normalFooter;
    /**
     * Read from the "MsgId" extra. When it is present, every requst call passes it to
     * EaseChatAnswerRow.putUnReadMsg before loading.
     */
    private String messageId;
    /**
     * Set from the first-page response. When isAnonymous is true, any user whose id equals
     * isMainUserId is shown as "匿名用户", and tapping their avatar opens no profile.
     */
    private boolean isAnonymous;
    private String isMainUserId;
    /**
     * Blocks a second send while one is being validated or is in flight. Every path out of the
     * send handler resets it: empty text, too-long text, request error and request success.
     */
    private boolean isClicked;
    /**
     * Reply target: the user id and the getUserEvaluateDynamicId value of the row tapped last.
     * Both are sent with the next reply and are null when the reply goes to the parent comment.
     */
    private String evaluationUserId;
    private String beEvaluationId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_repaly_to_replay);
        gobackbyboss = (RelativeLayout) findViewById(R.id.go_back_by_boss);
        gobackimg = (ImageView) findViewById(R.id.go_back_img);
        gofinish = (ImageView) findViewById(R.id.go_finish);
        nothing = (ImageView) findViewById(R.id.nothing);
        activitytopicrepalytoreplay = (LinearLayout) findViewById(R.id.activity_topic_repaly_to_replay);
        personlcomment = (RelativeLayout) findViewById(R.id.personl_comment);
        sendandcount = (LinearLayout) findViewById(R.id.sendandcount);
        etcount = (TextView) findViewById(R.id.et_count);
        send = (ImageView) findViewById(R.id.send);
        aLayout = (RelativeLayout) findViewById(R.id.a);
        etpinglun = (EditText) findViewById(R.id.et_pinglun);
        repalylist = (RecyclerView) findViewById(R.id.repaly_list);
        repalytitle = (MyTitle) findViewById(R.id.repaly_title);
        // initView must run after the findViewById calls because it uses repalytitle, repalylist,
        // send and gofinish; requst then starts the first load.
        initView();
        requst();
    }

    private void initView() {
        messageId = getIntent().getStringExtra("MsgId");
        repalytitle.setBack(this);
        Intent intent = getIntent();
        // evaluateCount defaults to 0 when the extra is missing.
        evaluateCount = intent.getIntExtra("evaluateCount", 0);
        topicIdEvaluateId = intent.getStringExtra("topicEvaluateId");
        manager = new LinearLayoutManager(this);
        repalylist.setLayoutManager(manager);
        // This listener fires on every scroll step while the bottom row is visible. It asks for
        // the next page only while more pages exist and none is loading.
        repalylist.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isHasmore && !isLoadingNext && isVisBottom(repalylist, manager)) {
                    requestNext();

                }
            }
        });
        gofinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClicked) {
                    isClicked = true;
                    // This emptiness check uses the untrimmed text, while the length limit below
                    // measures the trimmed text.
                    if (TextUtils.isEmpty(etpinglun.getText())) {
                        Toast.makeText(TopicRepalyToReplayActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                        isClicked = false;

                    } else {
                        // The limit counts characters after trimming, so leading and trailing
                        // spaces are ignored. For example, 601 characters is rejected and 600 is
                        // accepted.
                        int MAXCOUNT = 600;
                        String tmp = etpinglun.getText().toString().trim();
                        int length = 0;
                        if (!TextUtils.isEmpty(tmp)) {
                            length = tmp.length();
                        }
                        if (length > MAXCOUNT) {
                            Toast.makeText(TopicRepalyToReplayActivity.this, "不能超过" + MAXCOUNT + "字", Toast.LENGTH_SHORT).show();
                            isClicked = false;
                        } else {
                            // evaluationUserId and beEvaluationId stay null until another user's
                            // row is tapped, and are cleared again once that reply is sent.
                            TopicRequest.getInstance().insertTopicEvaluateReply(topicIdEvaluateId, etpinglun.getText().toString().trim(), evaluationUserId, beEvaluationId, new MDBaseResponseCallBack<BaseResponse>() {
                                @Override
                                public void onError(Exception e) {
                                    isClicked = false;
                                }

                                @Override
                                public void onResponse(BaseResponse response) {
                                    Toast.makeText(TopicRepalyToReplayActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                    // On success the "回复 …:" hint and the text are cleared and the
                                    // target pair is reset, so the next reply goes to the parent
                                    // comment; requst then reloads the first page so the new reply
                                    // appears.
                                    etpinglun.setHint("");
                                    etpinglun.setText("");
                                    evaluationUserId = null;
                                    beEvaluationId = null;
                                    requst();
                                    isClicked = false;
                                }
                            });
                            // The keyboard is hidden as soon as the request is queued, without
                            // waiting for the response.
                            closeK();

                        }

                    }
                }

            }
        });
    }

    /**
     * Hides the soft keyboard attached to the reply input, but only when the input method manager
     * reports that it is active.
     */
    private void closeK() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(etpinglun.getWindowToken(), 0);
        }
    }

    /**
     * Returns true when at least one child is laid out and the last visible adapter position is
     * the final item, which in this list is the footer row. For example, 10 replies give 11 items,
     * so it returns true when position 10 is visible; an empty list has no children and returns
     * false.
     */
    public static boolean isVisBottom(RecyclerView recyclerView, LinearLayoutManager Rmanager) {
        //屏幕中最后一个可见子项的position
        int lastVisiblePosition = Rmanager.findLastVisibleItemPosition();
        int visibleItemCount = Rmanager.getChildCount();
        int totalItemCount = Rmanager.getItemCount();
        recyclerView.getScrollState();
        if (visibleItemCount > 0 && lastVisiblePosition == totalItemCount - 1) {
            return true;
        } else {

            return false;
        }
    }

    /**
     * Loads in two steps. First it fetches the comment itself; if its topic status is 1,
     * gobackbyboss is shown and no reply list is loaded, so datas keeps its old contents.
     * Otherwise the first page of replies replaces datas. A null first response changes nothing.
     */
    public void requst() {
        if(messageId!=null){
            EaseChatAnswerRow.putUnReadMsg(messageId);
        }
        TopicRequest.getInstance().getSingleTopicEvaluate(topicIdEvaluateId, new MDBaseResponseCallBack<GetTopicEvaluateResponse>() {
            @Override
            public void onError(Exception e) {

            }
            @Override
            public void onResponse(GetTopicEvaluateResponse response) {
                if(response!=null){
                    if(response.getAppTopicEvaluateOut().getTopicStatus()==1){
                        gobackbyboss.setVisibility(View.VISIBLE);
                    }else {
                        gobackbyboss.setVisibility(View.GONE);
                        TopicRequest.getInstance().getTopicEvaluateReplyFirst(topicIdEvaluateId, new MDBaseResponseCallBack<TopicEvaluateListResponse>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(TopicEvaluateListResponse response) {
                                isMainUserId = response.getIsMainUserId();
                                isAnonymous = response.isAnonymous();
                                isHasmore = response.isHasMore();
                                // Clearing before adding makes this a full reload, so paging
                                // starts over from this page.
                                datas.clear();
                                datas.addAll(response.getEvaluateList());
                                // A non-empty page creates or refreshes the adapter. An empty page
                                // refreshes an existing adapter, whose item count then drops to 0
                                // with no footer, and shows the "nothing" image.
                                if (datas.size() > 0) {

                                    initDatas();
                                    nothing.setVisibility(View.GONE);

                                } else {

                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    nothing.setVisibility(View.VISIBLE);
                                }
                                // The title shows the server's count, and a count of zero or below
                                // shows a fixed zero title.
                                if (response.getCount() > 0) {
                                    repalytitle.setTitleName("评论数(" + response.getCount() + ")");
                                } else {
                                    repalytitle.setTitleName("评论数（0）");
                                }

                            }
                        });
                    }
                }
            }
        });


    }

    /**
     * The adapter is created on the first non-empty page and only refreshed after that.
     * requestNext uses adapter directly, and it is reached only from the scroll check or the
     * footer, both of which need adapter rows to exist.
     */
    private void initDatas() {
        if (adapter == null) {
            adapter = new RepalyAdapter();
            repalylist.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Marks a load as running and shows the loading footer before the request. No page number is
     * passed from here; the only difference between a first page and a later page is calling
     * getTopicEvaluateReplyFirst rather than getTopicEvaluateReplyNext.
     */
    private void requestNext() {
        isLoadingNext = true;
        setNormalState();
        TopicRequest.getInstance().getTopicEvaluateReplyNext(topicIdEvaluateId, new MDBaseResponseCallBack<TopicEvaluateListResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure the flag is cleared and the footer shows its error view, which
                // FooterViewHolder turns into a retry button.
                isLoadingNext = false;
                if (normalFooter != null) {
                    noDataFooter.setVisibility(View.GONE);
                    errorFooter.setVisibility(View.VISIBLE);
                    normalFooter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(TopicEvaluateListResponse response) {
                isLoadingNext = false;
                isHasmore = response.isHasMore();
                // New replies are appended. When isHasmore becomes false, scroll paging stops and
                // the next footer bind switches to the no-data state.
                datas.addAll(response.getEvaluateList());
                adapter.notifyDataSetChanged();

            }
        });


    }

    /**
     * toggleSoftInput flips the current state, so tapping another user's row while the keyboard is
     * already open hides it instead of showing it.
     */
    private void toggleKeyboard() {
        //1.获取输入法管理者
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //2.显示或者隐藏输入法
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and returns the distance to now as
     * TimeUtil.getDistanceTime formats it. If parsing fails, time1 stays 0, so the distance is
     * measured from epoch zero.
     */
    public String getDate(String time) {
        long time1 = 0;
        try {
            time1 = TimeUtil.stringToLong(time, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time2 = TimeUtil.getCurrentTime();
        return TimeUtil.getDistanceTime(time1, time2);

    }
    /**
     * 设置没有更多数据状态
     */
    public void setNoDataState() {
        // Checking normalFooter alone is enough, because FooterViewHolder assigns all three footer
        // views together.
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.VISIBLE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.GONE);
        }
    }

    /**
     * 设置加载刷新状态
     */
    public void setNormalState() {
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.GONE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Uses two view types: type 0 is the footer at position datas.size(), and type 1 is a reply
     * row at every earlier position. With 5 replies there are 6 rows and position 5 is the footer.
     */
    class RepalyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Turns the reply's thumbs-up on or off and moves its count by one to match.
         */
        private void flipThumbup(UserEvaluateTopic model) {
            // Calling this twice restores the model. For example, liked with count 3 becomes
            // unliked with count 2, and flipping again gives back liked with count 3.
            if (model.getUserIsThumbup() == 1) {
                model.setThumbupCount(model.getThumbupCount() - 1);
                model.setUserIsThumbup(0);
            } else {
                model.setThumbupCount(model.getThumbupCount() + 1);
                model.setUserIsThumbup(1);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 0) {
                View v = LayoutInflater.from(TopicRepalyToReplayActivity.this).inflate(R.layout.footer, parent, false);
                holder = new FooterViewHolder(v);
            } else {
                View v = LayoutInflater.from(TopicRepalyToReplayActivity.this).inflate(R.layout.repaly_to_replay_item, parent, false);
                holder = new ReplayHodler(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Binding the footer only forces the no-data state. Otherwise the footer keeps
            // whatever state setNormalState or the error callback left it in.
            if (getItemViewType(position) == 0) {
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                if (!isHasmore) {
                    setNoDataState();
                }

            } else {
                ReplayHodler mholder = (ReplayHodler) holder;
                final UserEvaluateTopic model = datas.get(position);
                // The replier is masked only when all three conditions hold: isMainUserId is
                // known, the replier's id matches it, and the thread is anonymous. In that case a
                // fixed avatar is used instead of loading one.
                if(isMainUserId!=null&&isMainUserId.equals(model.getUser().getUser().getUserId())&&isAnonymous){
                        mholder.replayname.setText("匿名用户");
                        mholder.replayhead.setImageResource(R.drawable.header_mine);
                }else {
                    mholder.replayname.setText(model.getUser().getUser().getName());
                    Glide.with(TopicRepalyToReplayActivity.this).load(model.getUser().getUser().getHeadURL()).placeholder(R.drawable.header_mine).into(mholder.replayhead);
                }
                mholder.replaytime.setText(getDate(model.getCreateTime()));
                // Without an evaluation user the row shows plain content. Otherwise setTV receives
                // the replier's name and the replied-to user's name, and each of them is masked
                // separately under the anonymity rule.
                if(model.getEvaluationUser()==null){
                    mholder.replaycontent.setTV(null,null,model.getContent());
                }else{
                    String nameA;
                    if(isMainUserId!=null&&isMainUserId.equals(model.getUser().getUser().getUserId())&&isAnonymous){
                         nameA="匿名用户";
                    }else{
                        nameA= model.getUser().getRealName();
                    }
                    String nameB;
                    if(isMainUserId!=null&&isMainUserId.equals(model.getEvaluationUser().getUserId())&&isAnonymous){
                        nameB="匿名用户";
                    }else{
                        nameB= model.getEvaluationUser().getName();

                    }
                    mholder.replaycontent.setTV(nameA,nameB, model.getContent());
                }

                mholder.tv_support.setText(model.getThumbupCount() + "");
                // The icon and text colour follow getUserIsThumbup, where 1 means the current user
                // has liked the reply.
                if (model.getUserIsThumbup() == 1) {
                    mholder.iv_support.setImageResource(R.drawable.zan2);
                    mholder.tv_support.setTextColor(getResources().getColor(R.color.c15));
                } else {
                    mholder.iv_support.setImageResource(R.drawable.zan1);
                    mholder.tv_support.setTextColor(getResources().getColor(R.color.c14));
                }
                // The reply id is captured at bind time, and both the thumbs-up and the delete
                // requests for this row use it.
                final String replyId = datas.get(position).getTopicEvaluateReplyId();
                mholder.dianzangroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The thumbs-up state and count change on the model right away. Only a
                        // successful response refreshes the rows, so the new state appears after
                        // the server answers; a failed request puts the model back.
                        flipThumbup(model);
                        TopicRequest.getInstance().insTopicEvaluateReplyThumbup(replyId, new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {
                                flipThumbup(model);
                            }

                            @Override
                            public void onResponse(BaseResponse response) {

                                Toast.makeText(TopicRepalyToReplayActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                                RepalyAdapter.this.notifyDataSetChanged();
                            }
                        });
                    }
                });
                // A masked anonymous replier opens no profile; every other replier opens
                // GeRenZhuYeActivity with their user id.
                mholder.replayhead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isMainUserId==null||(!isMainUserId.equals(model.getUser().getUser().getUserId()))||!isAnonymous){
                            GeRenZhuYeActivity.startSelf(TopicRepalyToReplayActivity.this, model.getUser().getUser().getUserId());
                        }

                    }
                });
                // When the row belongs to the logged-in user, a CopyDeleteDialog opens: its first
                // listener only dismisses, the second copies the content to the clipboard, and the
                // third deletes the reply. Any other user's row becomes the reply target instead.
                mholder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserHelper.getHelper().getUserId().equals(datas.get(position).getUser().getUser().getUserId())) {
                            copydialog = new CopyDeleteDialog(TopicRepalyToReplayActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    copydialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    copydialog.dismiss();
                                    ClipboardManager clipboard = (ClipboardManager) TopicRepalyToReplayActivity.this.getSystemService(CLIPBOARD_SERVICE);
                                    TopicRepalyToReplayActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//让键盘一直处于隐藏的状态
                                    clipboard.setText(datas.get(position).getContent());
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    copydialog.dismiss();
                                    TopicRequest.getInstance().deleteTopicEvaluateReply(replyId, new MDBaseResponseCallBack<BaseResponse>() {
                                        @Override
                                        public void onError(Exception e) {

                                        }

                                        @Override
                                        public void onResponse(BaseResponse response) {
                                            Toast.makeText(TopicRepalyToReplayActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                                            // After a delete, requst reloads the first page. The
                                            // notifyDataSetChanged call runs before that reload
                                            // returns, so the rows update again once the reload
                                            // arrives.
                                            requst();
                                            adapter.notifyDataSetChanged();

                                        }
                                    });

                                }
                            });
                            copydialog.show();
                        } else {
                            toggleKeyboard();
                            // Stores the tapped reply's author id and dynamic id; the send handler
                            // passes them with the next reply.
                            evaluationUserId = datas.get(position).getUser().getUser().getUserId();
                            beEvaluationId = datas.get(position).getUserEvaluateDynamicId();
                            if(isMainUserId!=null&&isMainUserId.equals(model.getUser().getUser().getUserId())&&isAnonymous){
                                etpinglun.setHint("回复 匿名用户:");
                            }else{
                                etpinglun.setHint("回复 " + datas.get(position).getUser().getRealName()+":");
                            }


                            // Puts the cursor at the length of the trimmed text, so if the text
                            // ends in spaces the cursor lands before them.
                            etpinglun.setSelection(etpinglun.getText().toString().trim().length());
                            etpinglun.setFocusable(true);
                            etpinglun.setFocusableInTouchMode(true);
                            etpinglun.requestFocus();
                        }
                    }
                });

            }
        }


        @Override
        public int getItemViewType(int position) {
            // Only the position just past the last reply is the footer, and it exists only when
            // datas is non-empty.
            return position == datas.size() ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // An empty list gives no rows at all, so no footer either; otherwise the count is one
            // more than the number of replies, to fit the footer.
            return datas.size() == 0 ? 0 : datas.size() + 1;
        }
    }

    /**
     * Holds one reply row's views. The constructor replaces the row's layout params with full
     * width and wrapped height.
     */
    class ReplayHodler extends RecyclerView.ViewHolder {
        LinearLayout dianzangroup;
        View view;
        TextView tv_support;
        ImageView iv_support;
        CustomTextView replaycontent;
        TextView replaytime;
        TextView replayname;
        CircleImageView replayhead;

        public ReplayHodler(View itemView) {
            super(itemView);
            view = itemView;
            dianzangroup = (LinearLayout) itemView.findViewById(R.id.dianzangroup);
            tv_support = (TextView) itemView.findViewById(R.id.replay_zannum);
            iv_support = (ImageView) itemView.findViewById(R.id.replay_zan);
            replaycontent = (CustomTextView) itemView.findViewById(R.id.replay_content);
            replaytime = (TextView) itemView.findViewById(R.id.replay_time);
            replayname = (TextView) itemView.findViewById(R.id.replay_name);
            replayhead = (CircleImageView) itemView.findViewById(R.id.replay_head);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }


    /**
     * Its constructor writes the activity's footer fields, so those fields always point at the
     * footer row created most recently. Tapping the error view shows the loading state and calls
     * requestNext again without checking isLoadingNext.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View v) {
            super(v);
            noDataFooter = v.findViewById(R.id.noDataFooter);
            errorFooter = v.findViewById(R.id.errorFooter);
            normalFooter = v.findViewById(R.id.normalFooter);
            errorFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalFooter.setVisibility(View.VISIBLE);
                    errorFooter.setVisibility(View.GONE);
                    noDataFooter.setVisibility(View.GONE);
                    requestNext();
                }
            });

        }
    }


}
