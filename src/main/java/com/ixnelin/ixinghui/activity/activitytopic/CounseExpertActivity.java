/*
 * Lets the user pick one paid expert for a question and publishes the question as a paid topic.
 * The question's title, content, anonymity flag, image paths and realm ids come in through the
 * extras that startSelf writes, and initView reads them back. The expert list loads once into a
 * single-choice RecyclerView, and the balance is fetched again on every resume. Paying chains
 * network calls: create the topic, favorite it, share it unless it is anonymous, then upload the
 * images one by one, with the topicId from the first call feeding the later ones. When the balance
 * is too low, MoneyActivity opens instead.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.activity.activitydayclasses.MoneyActivity;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.draft.DraftManager;
import com.ixnelin.ixinghui.event.SelectFocusEvent;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetBalanceResponse;
import com.ixnelin.ixinghui.response.topic_response.AddTopicResponse;
import com.ixnelin.ixinghui.response.topic_response.ExpertResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicQiNiuUpTokenResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class CounseExpertActivity extends BaseActivity {

    private String title;
    private String content;
    private boolean isAnonmity;
    private List<String> images;
    private ImageView openToAllimg;
    private TextView openToAll;
    private Button btpay;
    private MyTitle mytitle;
    private LinearLayout activitycounseexpert;
    private RecyclerView expertlist;
    private RecyclerView expertlistView;
    /**
     * Set from the create response in payListener; shareTopic and each upload-token request in
     * loadImage read it, so it must be set before either of them runs.
     */
    private String topicId;
    /**
     * Adapter index of the row most recently set selected, -1 until the first pick. It is not
     * reset on deselection, so it can point at a row whose select flag is now false.
     */
    private int mSelectedPo = -1;
    /**
     * Backs the adapter; each row's select flag decides which expert payListener charges.
     */
    private List<UserWithProperties> expertsList = new ArrayList<UserWithProperties>();
    private String realmIds;

    /**
     * Packs the question into extras under the keys that initView reads. The image list is cast to
     * Serializable, so the caller must pass a list type that implements it, such as ArrayList, or
     * the cast throws ClassCastException.
     */
    public static void startSelf(Context context, String title, String content, boolean isAnonmity, List<String> imagers, String realmIds) {
        Intent intent = new Intent(context, CounseExpertActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("realmIds", realmIds);
        intent.putExtra("content", content);
        intent.putExtra("isAnonmity", isAnonmity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", (Serializable) imagers);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The balance is fetched again on every resume, so a top-up made in MoneyActivity is seen when
     * the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestBalance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counse_expert);
        openToAllimg = (ImageView) findViewById(R.id.openToAll_img);
        // Flips isOpenToAll and swaps the icon to match: choose_yellow shows the option is on and
        // chose1 shows it is off. The flag is sent as "1" or "0" when the topic is created.
        openToAllimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpenToAll) {
                    openToAllimg.setImageResource(R.drawable.chose1);
                } else {
                    openToAllimg.setImageResource(R.drawable.choose_yellow);
                }
                isOpenToAll = !isOpenToAll;
            }
        });
        expertlist = (RecyclerView) findViewById(R.id.expert_list);
        activitycounseexpert = (LinearLayout) findViewById(R.id.activity_counse_expert);
        btpay = (Button) findViewById(R.id.bt_pay);
        btpay.setOnClickListener(payListener);
        openToAll = (TextView) findViewById(R.id.openToAll);
        // expertlist and expertlistView look up the same view id; only expertlistView is given a
        // layout manager and an adapter.
        expertlistView = (RecyclerView) findViewById(R.id.expert_list);
        mytitle = (MyTitle) findViewById(R.id.my_title);
        initView();

        request();
    }

    /**
     * Balance from the last successful balance response; it stays 0 until the first response
     * arrives.
     */
    private double yuE;

    // 余额
    private void requestBalance() {
        // Errors are ignored and leave yuE as it was, so the pay check compares against whatever
        // value it last held.
        DayClassesRequest.getInstance().getBalance(new MDBaseResponseCallBack<GetBalanceResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(GetBalanceResponse response) {
                yuE = response.getBalance();
            }
        });
    }

    /**
     * Called once, from onCreate. The adapter is attached only when at least one expert comes
     * back, so an empty list leaves the RecyclerView with no adapter. A failed request only shows
     * a toast.
     */
    private void request() {
        TopicRequest.getInstance().getExpertList(new MDBaseResponseCallBack<ExpertResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(CounseExpertActivity.this, "获取专家列表失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ExpertResponse response) {
                // Appends to the list the adapter will read; because request runs only from
                // onCreate, there are no earlier entries to duplicate.
                expertsList.addAll(response.getExpertsList());
                if (expertsList.size() > 0) {
                    initDates();
                }
            }
        });

    }

    /**
     * Builds a new adapter over expertsList each time it is called and lays the rows out
     * vertically.
     */
    private void initDates() {
        MyAdapter adapter = new MyAdapter();
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        expertlistView.setLayoutManager(manager);
        expertlistView.setAdapter(adapter);
    }

    /**
     * Reads back the extras written by startSelf. images is null when no list was put, and both
     * the pay flow and loadImage check for that.
     */
    private void initView() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        realmIds = getIntent().getStringExtra("realmIds");
        isAnonmity = getIntent().getBooleanExtra("isAnonmity", false);
        images = (List<String>) getIntent().getSerializableExtra("images");

        mytitle.setBack(this);
        mytitle.setTitleName(getResources().getString(R.string.market_expert));
        mytitle.setRightButton(getResources().getString(R.string.explain), explainListener);
    }

    private View.OnClickListener explainListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(CounseExpertActivity.this, ExplainActivity.class));
        }
    };

    /**
     * Disables the button first, so a second tap cannot start another purchase while the requests
     * are running. It is re-enabled on every path that stays on this screen (no selection, too
     * little balance, or a failed create); on success the activity finishes instead.
     */
    private View.OnClickListener payListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btpay.setEnabled(false);
            btpay.setClickable(false);
            // Takes the first row whose select flag is set; the adapter's click handling keeps at
            // most one row selected.
            int postion = -1;
            for (int i = 0; i < expertsList.size(); i++) {
                if (expertsList.get(i).isSelect()) {
                    postion = i;
                    break;
                }
            }
            if (postion == -1) {
                btpay.setEnabled(true);
                btpay.setClickable(true);
                Toast.makeText(CounseExpertActivity.this, "请选择一位咨询老师", Toast.LENGTH_SHORT).show();
            } else {
                // The price must not exceed the balance: with a balance of 50, a price of 30 goes
                // ahead, while a price of 60 opens MoneyActivity.
                if (yuE >= expertsList.get(postion).getAmount()) {
                    // Null content is sent as a single space, and shareTopic later receives that
                    // same value.
                    if (content == null) {
                        content = " ";
                    }
                    // Sends the chosen expert's user id and price; String.valueOf turns the price
                    // into text.
                    TopicRequest.getInstance().addPayTopic(title, content, isAnonmity, realmIds, isOpenToAll ? "1" : "0", expertsList.get(postion).getUser().getUserId(), String.valueOf(expertsList.get(postion).getAmount()), new MDBaseResponseCallBack<AddTopicResponse>() {
                        @Override
                        public void onError(Exception e) {
                            btpay.setEnabled(true);
                            btpay.setClickable(true);
                            stopWait();
                        }

                        @Override
                        public void onResponse(AddTopicResponse response) {
                            // Kept for the share call and the upload-token calls that follow.
                            topicId = response.getTopicId();
                            // 收藏
                            TopicRequest.getInstance().favoriteTopic(response.getTopicId(), new MDBaseResponseCallBack<BaseResponse>() {
                                @Override
                                public void onError(Exception e) {
                                    // The topic already exists, so the remaining steps still run.
                                    onResponse(null);
                                }

                                @Override
                                public void onResponse(BaseResponse response) {
                                    // Anonymous topics skip sharing and go straight to image
                                    // upload; both branches finish in the same way.
                                    if (isAnonmity) {
                                        if (images != null && images.size() > 0) {
                                            loadImage(images, new ILoadListener() {
                                                @Override
                                                public void setOnLoadListener() {
                                                    stopWait();
                                                    // The toast reports a failure if any single image
                                                    // failed, even though the topic itself has already
                                                    // been published.
                                                    Toast.makeText(CounseExpertActivity.this, imageFailed ? "图片上传失败" : "发布话题成功", Toast.LENGTH_SHORT).show();
                                                    ActivityManager.getInstance().clear();
                                                    // The draft is cleared only when every image
                                                    // uploaded; on the paths with no images it is
                                                    // cleared every time.
                                                    if (!imageFailed) DraftManager.getInstance().clearTourS1();
                                                    EventBus.getDefault().post(new SelectFocusEvent("选择关注"));
                                                    finish();
                                                }
                                            });
                                        } else {
                                            stopWait();
                                            Toast.makeText(CounseExpertActivity.this, "发布话题成功", Toast.LENGTH_SHORT).show();
                                            ActivityManager.getInstance().clear();
                                            DraftManager.getInstance().clearTourS1();
                                            EventBus.getDefault().post(new SelectFocusEvent("选择关注"));
                                            finish();
                                        }
                                    } else {
                                        // 分享
                                        TopicRequest.getInstance().shareTopic(topicId, content, new MDBaseResponseCallBack<BaseResponse>() {
                                            @Override
                                            public void onError(Exception e) {
                                                Toast.makeText(CounseExpertActivity.this, "分享是失败", Toast.LENGTH_SHORT).show();
                                                // The topic already exists, so the images are still uploaded.
                                                onResponse(null);
                                            }

                                            @Override
                                            public void onResponse(BaseResponse response) {
                                                // Same completion as the anonymous branch. It is
                                                // reached after sharing either succeeded or failed.
                                                if (images != null && images.size() > 0) {
                                                    loadImage(images, new ILoadListener() {
                                                        @Override
                                                        public void setOnLoadListener() {
                                                            stopWait();
                                                            Toast.makeText(CounseExpertActivity.this, imageFailed ? "图片上传失败" : "发布话题成功", Toast.LENGTH_SHORT).show();
                                                            ActivityManager.getInstance().clear();
                                                            if (!imageFailed) DraftManager.getInstance().clearTourS1();
                                                            EventBus.getDefault().post(new SelectFocusEvent("选择关注"));
                                                            finish();
                                                        }
                                                    });
                                                } else {
                                                    stopWait();
                                                    Toast.makeText(CounseExpertActivity.this, "发布话题成功", Toast.LENGTH_SHORT).show();
                                                    ActivityManager.getInstance().clear();
                                                    DraftManager.getInstance().clearTourS1();
                                                    EventBus.getDefault().post(new SelectFocusEvent("选择关注"));
                                                    finish();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // Balance too low: the button is released and MoneyActivity opens; onResume
                    // fetches the balance again when the user returns.
                    btpay.setEnabled(true);
                    btpay.setClickable(true);
                    Intent intent = new Intent(CounseExpertActivity.this, MoneyActivity.class);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Index of the next image to upload, shared across loadImage's asynchronous callbacks; it
     * starts at 0 and only ever increases.
     */
    private int position = 0;
    /** Set when an image's token request or upload fails; the draft is then kept. */
    private boolean imageFailed = false;

    /**
     * Uploads the images one at a time. A fresh upload token is fetched for topicId for each
     * image, and each completion starts the next upload. With three images, position goes 0, 1, 2;
     * the third completion makes it 3, fires the listener, and the recursive call then does
     * nothing. A failed token request skips that image the same way a failed upload does.
     */
    private void loadImage(final List<String> list, final ILoadListener loadListener) {
        if (list != null && list.size() > 0 && position < list.size()) {
            final String path = list.get(position);
            TopicRequest.getInstance().getTopicQiNiuUpToken(topicId, new MDBaseResponseCallBack<GetTopicQiNiuUpTokenResponse>() {
                @Override
                public void onError(Exception e) {
                    // A failed token request counts that image as done and failed, so one bad
                    // image does not stop the rest.
                    imageFailed = true;
                    position = position + 1;
                    if (position == list.size()) {
                        loadListener.setOnLoadListener();
                    }
                    loadImage(list, loadListener);
                }

                @Override
                public void onResponse(GetTopicQiNiuUpTokenResponse response) {
                    final File data = new File(path);
                    final String key = null;
                    String token = response.getToken();
                    MyApp.getUploadManager().put(data, key, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // A missing or non-OK response info marks the batch as failed, but
                            // position still advances so the later images are tried.
                            if (info == null || !info.isOK()) {
                                imageFailed = true;
                            }
                            position = position + 1;
                            if (position == list.size()) {
                                loadListener.setOnLoadListener();
                            }
                            loadImage(list, loadListener);
                        }
                    }, null);
                }
            });
        }
    }

    /**
     * Fired once, when position reaches the list size, after the last image has either uploaded or
     * failed.
     */
    private interface ILoadListener {
        void setOnLoadListener();
    }

    /**
     * Defaults to open; the icon listener in onCreate flips it.
     */
    private boolean isOpenToAll = true;

    class MyAdapter extends RecyclerView.Adapter<ExpertHolder> {
        @Override
        public ExpertHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(CounseExpertActivity.this).inflate(R.layout.item_expert, parent, false);
            return new ExpertHolder(v);
        }

        @Override
        public void onBindViewHolder(final ExpertHolder holder, final int position) {
            // The position parameter here hides the upload-index field of the same name; it is the
            // row index used for selection.
            final UserWithProperties user = expertsList.get(position);
            if (user != null) {
                holder.name.setText(user.getUser().getName());
                holder.job.setText(user.getPositionName());
                if (user.isSelect()) {
                    holder.box.setImageResource(R.drawable.choose_yellow);
                } else {
                    holder.box.setImageResource(R.drawable.chose1);
                }
                // The box's selected state mirrors the row flag, so the click handlers can read it
                // back with isSelected when the same row is tapped again.
                holder.box.setSelected(user.isSelect());
                //回答次数小于等于0，已满额
                if (user.getAnswerNumber() <= 0) {
                    // Rows with no answers left show the over text, hide the box and ignore taps,
                    // so they can never be selected.
                    holder.amount.setText(R.string.over);
                    holder.box.setVisibility(View.GONE);
                    holder.amount.setTextColor(Color.parseColor("#7ea1bd"));
                } else {
                    holder.box.setVisibility(View.VISIBLE);
                    holder.amount.setText("￥" + user.getAmount() + "/次");
                    holder.amount.setTextColor(Color.parseColor("#eb3700"));
                }
                holder.profile.setText(user.getIntroduce());
                // Glide caches the avatar on disk in every form.
                Glide.with(CounseExpertActivity.this).load(user.getUser().getHeadURL()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.head);
                // Tapping the avatar or the name opens that expert's profile page, passing their
                // user id.
                holder.head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CounseExpertActivity.this, GeRenZhuYeActivity.class);
                        intent.putExtra("userId", user.getUser().getUserId());
                        startActivity(intent);
                    }
                });
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CounseExpertActivity.this, GeRenZhuYeActivity.class);
                        intent.putExtra("userId", user.getUser().getUserId());
                        startActivity(intent);
                    }
                });
                // Single-choice toggle, repeated for the whole row below. Example: with nothing
                // chosen, tap row 2 and mSelectedPo becomes 2; tap row 4, row 2 is cleared and
                // mSelectedPo becomes 4; tap row 4 again and it is deselected while mSelectedPo
                // stays 4; tap row 1 and only row 1 is set, because row 4's flag is already false.
                holder.box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user.getAnswerNumber() > 0) {
                            if (mSelectedPo == -1) {
                                //-1:尚未选择
                                mSelectedPo = position;
                                user.setSelect(true);
                            } else if (position == mSelectedPo) {
                                //相等，重复选择
                                if (holder.box.isSelected()) {
                                    //反选
                                    user.setSelect(false);
                                } else {
                                    user.setSelect(true);
                                }
                            } else {
                                //不相等，取消之前选择，高亮当前选择
                                if (expertsList.get(mSelectedPo).isSelect()) {
                                    expertsList.get(mSelectedPo).setSelect(false);
                                }
                                user.setSelect(true);
                                mSelectedPo = position;
                            }
                            // A full refresh rebinds every row, so the icons of both the old and
                            // the new selection update.
                            notifyDataSetChanged();
                        }
                    }
                });
                // The whole row runs the same logic as the box, so either one can be tapped.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user.getAnswerNumber() > 0) {
                            if (mSelectedPo == -1) {
                                //-1:尚未选择
                                mSelectedPo = position;
                                user.setSelect(true);
                            } else if (position == mSelectedPo) {
                                //相等，重复选择
                                if (holder.box.isSelected()) {
                                    //反选
                                    user.setSelect(false);
                                } else {
                                    user.setSelect(true);
                                }
                            } else {
                                //不相等，取消之前选择，高亮当前选择
                                if (expertsList.get(mSelectedPo).isSelect()) {
                                    expertsList.get(mSelectedPo).setSelect(false);
                                }
                                user.setSelect(true);
                                mSelectedPo = position;
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return expertsList.size();
        }
    }

    /**
     * Holds the row's child views; the width is forced to match the parent so each row fills the
     * list.
     */
    class ExpertHolder extends RecyclerView.ViewHolder {
        View view;
        CircleImageView head;
        TextView name;
        TextView job;
        ImageView box;
        TextView amount;
        TextView profile;

        public ExpertHolder(View itemView) {
            super(itemView);
            view = itemView;
            head = (CircleImageView) itemView.findViewById(R.id.expert_head);
            name = (TextView) itemView.findViewById(R.id.expert_name);
            job = (TextView) itemView.findViewById(R.id.expert_job);
            box = (ImageView) itemView.findViewById(R.id.expert_box);
            amount = (TextView) itemView.findViewById(R.id.expert_amount);
            profile = (TextView) itemView.findViewById(R.id.expert_profile);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

}
