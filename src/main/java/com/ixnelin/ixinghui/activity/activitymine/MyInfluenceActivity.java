/*
 * Shows the user's score and task list in one RecyclerView: a header row at position 0 with the
 * score, a scrolling one-time task, a progress bar and a claim button, followed by one row per
 * remaining task. Each onResume calls requst, which fetches the task list, clears and refills
 * several parallel lists, and sorts tasks by type: type 1 feeds the header, type 2 and then all
 * other types form the rows. The adapter is built on the first successful response and only
 * notified afterwards. Claim and check-in taps call insertTask behind busy flags, update status or
 * score locally, then rebind.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ExplainWebActivity;
import com.ixnelin.ixinghui.activity.PhoneContectActivity;
import com.ixnelin.ixinghui.bean.InfluenceTastBean;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.mine_response.InfluenceTastListResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MySeekbar;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.ShiftyTextview;
import com.ixnelin.ixinghui.view.UpDownTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * The activity owns all list state; TastAdapter reads the outer fields directly, so every list
 * must be filled by requst before the adapter is constructed or notified.
 */
public class MyInfluenceActivity extends BaseActivity {


    private RecyclerView activitymyinfluencelist;
    private MyTitle title;
    EmptyAndNetErr statusView;
    /**
     * Full task list from the last response, minus any task 19 with status 2. getItemCount returns
     * 0 while it is empty, so nothing is drawn before the first response.
     */
    private List<InfluenceTastBean> datas = new ArrayList<>();
    /**
     * Rows below the header, in display order: type 2 tasks in response order, then the tasks held
     * in typethereBeans appended after them. Adapter position p shows index p - 1.
     */
    private List<InfluenceTastBean> typeOtherBeans = new ArrayList<>();
    /**
     * Tasks whose type is neither 1 nor 2, kept apart during sorting so they can be appended after
     * every type 2 task.
     */
    private List<InfluenceTastBean> typethereBeans = new ArrayList<>();
    /**
     * Type 1 tasks whose status is not 1; index 0 is the task the header's claim button acts on. A
     * successful claim removes the front entry when more than one remains, so the size shrinks
     * while the parallel lists keep their length.
     */
    private List<InfluenceTastBean> typeOneBeans = new ArrayList<>();
    /**
     * Header first-line texts (name, score); same index as updownonelsitInfluenceTastBean,
     * updowntwolsits and updownthreelsits, which are always appended together.
     */
    private List<String> updownonelsits = new ArrayList<>();
    /**
     * The beans behind the header texts, at the same index. The header reads its progress bounds
     * from the entry at index updownonelsits.size() - typeOneBeans.size().
     */
    private List<InfluenceTastBean> updownonelsitInfluenceTastBean = new ArrayList<>();
    /**
     * Header second-line texts: each task's instruction, parallel to updownonelsits.
     */
    private List<String> updowntwolsits = new ArrayList<>();
    /**
     * Header third-line texts, "+" followed by the task score, parallel to updownonelsits.
     */
    private List<String> updownthreelsits = new ArrayList<>();
    private TastAdapter adapter;
    private RecyclerView list;
    private LinearLayoutManager manager;
    private boolean isClick;
    private int currentStatus = -1;
    /**
     * Score shown in the header. It is set from each response and raised locally by a successful
     * check-in, which makes the header animate on the next bind.
     */
    private int Mscore;
    /**
     * View types: getItemViewType returns SCORE_ITEM for position 0 and NORMOL_ITEM for every
     * other position.
     */
    private static final int SCORE_ITEM = 1;
    private static final int ANIMATION_ITEM = 2;
    private static final int NORMOL_ITEM = 3;
    /**
     * Last score written to the header, used to pick between a first animation, plain text, or a
     * from-to animation. 0 means nothing has been shown yet.
     */
    private int current;
    int progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_influence);
        activitymyinfluencelist = (RecyclerView) findViewById(R.id.activity_my_influence_list);
        title = (MyTitle) findViewById(R.id.title);
        statusView = (EmptyAndNetErr) findViewById(R.id.statusView);

        // Same view id as activitymyinfluencelist; this reference is the one that gets the layout
        // manager and adapter.
        list = (RecyclerView) findViewById(R.id.activity_my_influence_list);
        setViewBackgroundColor(activitymyinfluencelist);
        title.setTitleName("我的积分");
        title.setBack(this);
        // The right title button opens the explanation page with "expalin_type" set to "3".
        title.setRightButton("说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfluenceActivity.this, ExplainWebActivity.class);
                intent.putExtra("expalin_type", "3");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        requst();
    }

    /**
     * Fetches the task list and rebuilds every derived list. The first status state is shown only
     * while datas is empty, so a refresh after the first load keeps the old rows on screen until
     * the response arrives.
     */
    private void requst() {
        if (datas.size() == 0) {
            statusView.setShows(1);
            statusView.setVisibility(View.VISIBLE);
        }

        MineRequest.getInstance().getTaskList(new MDBaseResponseCallBack<InfluenceTastListResponse>() {
            @Override
            public void onError(Exception e) {
                // Any request failure shows status state 3 over the list; the lists keep whatever
                // the previous response filled.
                statusView.setShows(3);
                statusView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(InfluenceTastListResponse response) {
                statusView.setShows(2);

                typeOne.clear();
                datas.clear();
                typeOtherBeans.clear();
                typethereBeans.clear();
                typeOneBeans.clear();
                updownonelsits.clear();
                updownonelsitInfluenceTastBean.clear();
                updowntwolsits.clear();
                updownthreelsits.clear();
                Mscore = response.getScore();
                currentMscore = Mscore;
                datas.addAll(response.getTaskList());
                // Sorts tasks by type. Example: type 1 tasks A (status 1), B (status 2), C (status
                // 0) give typeOne [A, B, C] and header lists [B, C], because only status 1 is
                // treated as already claimed.
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getType() == 1) {
                        typeOne.add(datas.get(i));
                        if (datas.get(i).getStatus() != 1) {
                            updownonelsits.add(datas.get(i).getTaskName() + "领取" + datas.get(i).getScore() + "蜗牛壳");
                            updownonelsitInfluenceTastBean.add(datas.get(i));
                            updowntwolsits.add(datas.get(i).getTaskInstruction());
                            updownthreelsits.add("+" + datas.get(i).getScore());
                            typeOneBeans.add(datas.get(i));
                        }
                    } else if (datas.get(i).getType() == 2) {
                        typeOtherBeans.add(datas.get(i));
                    } else {
                        //19号任务特殊处理
                        if (datas.get(i).getTaskId() == 19) {
                            if (datas.get(i).getStatus() == 2) {
                                datas.remove(i);
                                i--;
                            } else {
                                typethereBeans.add(datas.get(i));
                            }
                        } else {
                            typethereBeans.add(datas.get(i));
                        }
                    }
                }

                // If typeOne is also empty, get(size - 1) becomes get(-1) and throws. The catch
                // swallows it and leaves all header lists empty.
                if (typeOneBeans.size() == 0) {
                    //当没有新的任务领取时，所有的新手的一次性任务都完成了，取出typeOne的最后一个
                    try {
                        updownonelsits.add(typeOne.get(typeOne.size() - 1).getTaskName() + "领取" + typeOne.get(typeOne.size() - 1).getScore() + "蜗牛壳");
                        updownonelsitInfluenceTastBean.add(typeOne.get(typeOne.size() - 1));
                        updowntwolsits.add(typeOne.get(typeOne.size() - 1).getTaskInstruction());
                        updownthreelsits.add("+" + typeOne.get(typeOne.size() - 1).getScore());
                        typeOneBeans.add(typeOne.get(typeOne.size() - 1));
                    } catch (Exception e) {
                    }

                }

                // Appends the remaining types after the type 2 block, so row order is: type 2
                // tasks, then everything else, each group in response order.
                for (int i = 0; i < typethereBeans.size(); i++) {
                    typeOtherBeans.add(typethereBeans.get(i));
                }

                // The adapter is created only after the lists are filled, because its condition
                // field reads the header lists at construction. Later responses reuse it and only
                // notify.
                if (adapter == null) {
                    adapter = new TastAdapter();
                    manager = new LinearLayoutManager(MyInfluenceActivity.this);
                    list.setLayoutManager(manager);
                    list.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Type of the most recently bound row that set it. Row 0 sets it to its own type, and the
     * first type 3 row after a type 2 row switches it to 3. This state carries across binds and
     * drives the section headings.
     */
    int MYtype = -1;
    /**
     * Adapter position where the section heading is drawn, recorded when the first type 3 row is
     * bound while MYtype is still 2.
     */
    private int showPosition = -1;

    class TastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Read once at construction. At that time updownonelsits and typeOneBeans have equal
         * sizes, so the index is 0 and this is the first header task's condition.
         */
        private int condition = updownonelsitInfluenceTastBean.get(updownonelsits.size() - typeOneBeans.size()).getConditions();
        int i;
        int j;

        public TastAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == SCORE_ITEM) {
                View v = LayoutInflater.from(MyInfluenceActivity.this).inflate(R.layout.item_influence_score, parent, false);
                holder = new ScoreHolder(v);
            } else if (viewType == ANIMATION_ITEM) {
                View v = LayoutInflater.from(MyInfluenceActivity.this).inflate(R.layout.item_influence_animationtast, parent, false);
                holder = new AnimationTastHolder(v);
            } else {
                View v = LayoutInflater.from(MyInfluenceActivity.this).inflate(R.layout.item_influence_normaltast, parent, false);
                holder = new TastHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            i = 0;
            j = 0;
            if (position == 0) {

                ScoreHolder holder = (ScoreHolder) mholder;
                holder.influencescoreback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                //积分变化
                if (current == 0) {
                    holder.influencescore.setNumberString(Mscore + "");
                    current = Mscore;
                } else {
                    if (current == Mscore) {
                        holder.influencescore.setText(Mscore + "");
                    } else {

                        holder.influencescore.setNumberString((current + ""), Mscore + "");
                        current = Mscore;
                    }
                }


                holder.nametext.setText(UserHelper.getHelper().getRealName());
                // The avatar URL comes from shared preferences under "HeadURL", not from the task
                // response.
                Glide.with(MyInfluenceActivity.this).load(MySharedpreferences.getString("HeadURL")).into(holder.head);
                holder.influencescoreexplain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyInfluenceActivity.this, InfluenceDetailActivity.class);
                        startActivity(intent);
                    }
                });

                if (Mscore > updownonelsitInfluenceTastBean.get(updownonelsits.size() - typeOneBeans.size()).getConditions()) {
                }
                // Style is reapplied on every bind because header holders may be rebound.
                holder.updowntextone.setTextSize(12);
                holder.updowntexttwo.setTextSize(12);
                holder.updowntextthree.setTextSize(14);
                holder.updowntextthree.setGravity(Gravity.CENTER);
                holder.updowntextone.setTextColor("#ff000000");
                holder.updowntexttwo.setTextColor("#cdcdcd");
                holder.updowntextthree.setTextColor("#ff000000");
                // All three scrollers get their parallel list and the same start index, which
                // counts claims made since the last refresh. Example: three header tasks with one
                // claimed leaves typeOneBeans at size 2, so each scroller starts at index 1.
                holder.updowntextone.setTextList(updownonelsits, updownonelsits.size() - typeOneBeans.size());
                holder.updowntexttwo.setTextList(updowntwolsits, updownonelsits.size() - typeOneBeans.size());
                holder.updowntextthree.setTextList(updownthreelsits, updownonelsits.size() - typeOneBeans.size());
                Log.e("TAG", "c   1   1 " + typeOneBeans.get(0));

                // Full bar and the get icon when the front task has status 2 and the score reaches
                // its condition. Otherwise progress is (Mscore - upConditions) / (conditions -
                // upConditions). Example: bounds 100 and 300 with score 160 give 60 / 200 = 0.3,
                // shown as "30%", with the bar at 0.3 of its max. The int cast truncates, so 1/3
                // shows "33%".
                if (typeOneBeans.get(0).getStatus() == 2 && Mscore >= updownonelsitInfluenceTastBean.get(updownonelsits.size() - typeOneBeans.size()).getConditions()) {
                    holder.animationinfluenceget.setImageResource(R.drawable.get_icon);
                    holder.seek_bar.setProgress(holder.seek_bar.getMax());
                    holder.progress_num.setText("100%");
                    Log.e("TAG", "c   1 : ");
                } else {
                    // Task 1 gets a full bar once the score is strictly above its condition, even
                    // when its status is not 2.
                    if (typeOneBeans.get(0).getTaskId() == 1 && Mscore > updownonelsitInfluenceTastBean.get(updownonelsits.size() - typeOneBeans.size()).getConditions()) {
                        Log.e("TAG", "c   2 : ");
                        holder.seek_bar.setProgress(holder.seek_bar.getMax());
                        holder.animationinfluenceget.setImageResource(R.drawable.get_icon);
                        holder.progress_num.setText("100%");
                    } else {
                        Log.e("TAG", "c   3 : ");
                        holder.progress_num.setText(((int) (((float) (Mscore - updownonelsitInfluenceTastBean.get(updownonelsits.size() - typeOneBeans.size()).getUpConditions()) / ((float) (updownonelsitInfluenceTastBean.get(updownonelsits.size() - typeOneBeans.size()).getConditions() - updownonelsitInfluenceTastBean.get(updownonelsits.size() - typeOneBeans.size()).getUpConditions()))) * 100)) + "%");
                        holder.seek_bar.setProgress((int) (((float) (Mscore - updownonelsitInfluenceTastBean.get(updownonelsits.size() - typeOneBeans.size()).getUpConditions()) / ((float) (updownonelsitInfluenceTastBean.get(updownonelsits.size() - typeOneBeans.size()).getConditions() - updownonelsitInfluenceTastBean.get(updownonelsits.size() - typeOneBeans.size()).getUpConditions()))) * holder.seek_bar.getMax()));
                        holder.animationinfluenceget.setImageResource(R.drawable.have_get_icon);
                    }

                }

                // isGetting blocks a second claim while one is in flight. Both callbacks reset it,
                // so a failed request allows a retry.
                holder.animationinfluenceget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isGetting) {
                            // Only status 2 sends a claim and sets isGetting.
                            if (typeOneBeans.get(0).getStatus() == 2) {
                                isGetting = true;
                                // Sends the front task's id and score. On success, Mscore is not
                                // raised here, so the header score changes only after the next
                                // requst.
                                MineRequest.getInstance().insertTask(typeOneBeans.get(0).getTaskId(), typeOneBeans.get(0).getScore(), new MDBaseResponseCallBack<BaseResponse>() {
                                    @Override
                                    public void onError(Exception e) {
                                        ToastUtils.showShort("网络异常，领取失败");
                                        isGetting = false;
                                    }

                                    @Override
                                    public void onResponse(BaseResponse response) {
                                        isGetting = false;
                                        // With more than one unclaimed entry, the scrollers
                                        // advance and the front bean is removed. That raises
                                        // updownonelsits.size() - typeOneBeans.size() by one, so
                                        // the next bind reads the next task's bounds. A single
                                        // remaining entry is only marked claimed and stays in
                                        // place.
                                        if (typeOneBeans.size() > 1) {
                                            holder.updowntextone.startAutoScroll();
                                            holder.updowntexttwo.startAutoScroll();
                                            holder.updowntextthree.startAutoScroll();
                                            typeOneBeans.get(0).setStatus(1);
                                            typeOneBeans.remove(0);
                                        } else {
                                            //当1时只执行这个
                                            typeOneBeans.get(0).setStatus(1);
                                        }

                                        // In the single-entry branch this is true, because that
                                        // bean was just set to 1, so the icon switches to the
                                        // claimed image before the full rebind.
                                        if (typeOneBeans.get(0).getStatus() == 1) {
                                            holder.animationinfluenceget.setImageResource(R.drawable.have_get_icon);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                });


                            }
                        }
                    }
                });

            } else {
                // bean is captured by the click listener below. Each bind installs a new listener
                // tied to the bean at this position.
                TastHolder holder = (TastHolder) mholder;
                InfluenceTastBean bean = typeOtherBeans.get(position - 1);

                // The first row always gets the check-in heading and check-in image, and it seeds
                // MYtype with its type for the section detection below. The button image depends
                // only on whether the status is 2.
                if (position - 1 == 0) {
                    MYtype = typeOtherBeans.get(position - 1).getType();
                    holder.title_influence_group.setVisibility(View.VISIBLE);
                    holder.title_influence.setText("每日签到");
                    holder.textthree.setVisibility(View.GONE);
                    holder.influences_qiandao_img.setVisibility(View.VISIBLE);
                    holder.animationinfluenceget.setEnabled(true);
                    if (bean.getStatus() == 2) {
                        holder.animationinfluenceget.setImageResource(R.drawable.influence_qiandao);
                    } else {
                        holder.animationinfluenceget.setImageResource(R.drawable.influence_qiandao_b);
                    }

                } else {
                    holder.textthree.setVisibility(View.VISIBLE);
                    holder.influences_qiandao_img.setVisibility(View.GONE);
                    // Tasks 17 and 18 always show the go image regardless of status. Task 19 is
                    // active only at status 1, since requst already removed it at status 2. Every
                    // other task is active only at status 2 and otherwise is disabled with its
                    // score hidden.
                    if (bean.getTaskId() == 18 || bean.getTaskId() == 17) {
                        holder.animationinfluenceget.setImageResource(R.drawable.influence_go);

                    } else if (bean.getTaskId() == 19) {
                        //19号独享处理
                        if (bean.getStatus() == 1) {
                            holder.animationinfluenceget.setEnabled(true);
                            holder.animationinfluenceget.setImageResource(R.drawable.influence_go);
                        } else {
                            holder.textthree.setVisibility(View.GONE);
                            holder.animationinfluenceget.setEnabled(false);
                            holder.animationinfluenceget.setImageResource(R.drawable.influence_finish);
                        }
                    } else {
                        if (bean.getStatus() == 2) {
                            holder.animationinfluenceget.setEnabled(true);
                            holder.animationinfluenceget.setImageResource(R.drawable.influence_go);

                        } else {
                            holder.textthree.setVisibility(View.GONE);
                            holder.animationinfluenceget.setEnabled(false);
                            holder.animationinfluenceget.setImageResource(R.drawable.influence_finish);
                        }
                    }


                    // A color of 0 is fully transparent, which clears any background on the
                    // recycled button.
                    holder.animationinfluenceget.setBackgroundColor(0);
                    //判断类型
                    if (MYtype == 2 && typeOtherBeans.get(position - 1).getType() == 3) {
                        showPosition = position;
                    }
                    if (showPosition == position) {
                        MYtype = typeOtherBeans.get(position - 1).getType();
                        holder.title_influence_group.setVisibility(View.VISIBLE);
                        holder.title_influence.setText("高能任务");
                    } else {
                        // The second row (index 1) gets the weekly heading unless it was the
                        // section start recorded above.
                        if (position - 1 == 1) {
                            holder.title_influence_group.setVisibility(View.VISIBLE);
                            holder.title_influence.setText("每周任务");
                        } else {
                            holder.title_influence_group.setVisibility(View.GONE);
                        }
                    }
                }
                holder.textone.setText(typeOtherBeans.get(position - 1).getTaskName());
                holder.texttwo.setText(typeOtherBeans.get(position - 1).getTaskInstruction());
                holder.textthree.setText("+" + typeOtherBeans.get(position - 1).getScore());
                holder.animationinfluenceget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatches on task id. Check-in (12) posts a claim. Ids 13 to 15 open
                        // MainActivity with a "tastType" extra only while the status is 2. Ids 16,
                        // 20 and 21 open it unconditionally. 17 asks for confirmation before
                        // opening contacts, 18 and 22 open the share page, and 19 opens user
                        // editing. Any other id does nothing.
                        switch (bean.getTaskId()) {
                            case 12:
                                //每日签到
                                if (!isCheckIn) {
                                    if (bean.getStatus() == 2) {
                                        isCheckIn = true;
                                        MineRequest.getInstance().insertTask(bean.getTaskId(), bean.getScore(), new MDBaseResponseCallBack<BaseResponse>() {
                                            @Override
                                            public void onError(Exception e) {
                                                ToastUtils.showShort("网络异常，签到失败");
                                                isCheckIn = false;
                                            }

                                            @Override
                                            public void onResponse(BaseResponse response) {
                                                ToastUtils.showShort("签到成功");
                                                bean.setStatus(1);
                                                isCheckIn = false;
                                                Mscore += bean.getScore();
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                                break;
                            case 13:
                                if (bean.getStatus() == 2) {
                                    Intent intent = new Intent(MyInfluenceActivity.this, MainActivity.class);
                                    intent.putExtra("tastType", "2_1");
                                    startActivity(intent);
                                }

                                break;
                            case 14:
                                if (bean.getStatus() == 2) {
                                    Intent intent = new Intent(MyInfluenceActivity.this, MainActivity.class);
                                    intent.putExtra("tastType", "2_2");
                                    startActivity(intent);
                                }
                                break;
                            case 15:
                                if (bean.getStatus() == 2) {
                                    Intent intent = new Intent(MyInfluenceActivity.this, MainActivity.class);
                                    intent.putExtra("tastType", "3");
                                    startActivity(intent);
                                }
                                break;
                            case 16:
                                // Unlike 13 to 15, this opens the screen without checking status.
                                Intent intent = new Intent(MyInfluenceActivity.this, MainActivity.class);
                                intent.putExtra("tastType", "2_1");
                                startActivity(intent);
                                break;
                            case 17:
                                //开通通讯录
                                new AlertDialog.Builder(MyInfluenceActivity.this)
                                        .setTitle("确定打开通讯录")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", sureListener)
                                        .setNegativeButton("取消", null)
                                        .show();
                                break;
                            case 18:
                                startActivity(new Intent(MyInfluenceActivity.this, ShareAndEarnActivity.class));
                                break;
                            case 19:
                                //完善用户信息
                                Intent intentEdit = new Intent(MyInfluenceActivity.this, EditUserActivity.class);
                                startActivity(intentEdit);
                                break;
                            case 20:
                                Intent intentarticle = new Intent(MyInfluenceActivity.this, MainActivity.class);
                                intentarticle.putExtra("tastType", "1");
                                startActivity(intentarticle);
                                break;
                            case 21:
                                Intent intentclass = new Intent(MyInfluenceActivity.this, MainActivity.class);
                                intentclass.putExtra("tastType", "3");
                                startActivity(intentclass);
                                break;
                            case 22:
                                startActivity(new Intent(MyInfluenceActivity.this, ShareAndEarnActivity.class));
                                break;
                        }
                    }
                });


            }


        }

        @Override
        public int getItemCount() {
            // Header plus one row per entry in typeOtherBeans, once any task is loaded. Example: 4
            // type 2 tasks and 3 others give 8 items; before the first response, 0.
            return datas.size() > 0 ? typeOtherBeans.size() + 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header. Every other position uses the normal row layout.
            if (position == 0) {
                return SCORE_ITEM;

            }
            return NORMOL_ITEM;
        }

        /**
         * Header views: profile, animated score, explanation link, back button, and the three
         * scrolling lines with the progress bar and claim button.
         */
        class ScoreHolder extends RecyclerView.ViewHolder {
            private CircleImageView head;
            private TextView nametext;
            private ShiftyTextview influencescore;
            private TextView influencescoreexplain;
            private ImageView influencescoreback;
            TextView progress_num;
            ImageView animationinfluenceget;
            UpDownTextView updowntextthree;
            MySeekbar seek_bar;
            UpDownTextView updowntexttwo;
            UpDownTextView updowntextone;

            public ScoreHolder(View itemView) {
                super(itemView);
                head = (CircleImageView) itemView.findViewById(R.id.influence_head);
                nametext = (TextView) itemView.findViewById(R.id.influence_name);
                influencescore = (ShiftyTextview) itemView.findViewById(R.id.influence_score);
                influencescoreexplain = (TextView) itemView.findViewById(R.id.influence_score_explain);
                influencescoreback = (ImageView) itemView.findViewById(R.id.influence_score_back);
                progress_num = (TextView) itemView.findViewById(R.id.progress_num);
                animationinfluenceget = (ImageView) itemView.findViewById(R.id.animation_influence_get);
                updowntextthree = (UpDownTextView) itemView.findViewById(R.id.updowntext_three);
                seek_bar = (MySeekbar) itemView.findViewById(R.id.seek_bar);
                updowntexttwo = (UpDownTextView) itemView.findViewById(R.id.updowntext_two);
                updowntextone = (UpDownTextView) itemView.findViewById(R.id.updowntext_one);

                // Forces full width and wrap-content height on the inflated item.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);

            }
        }

        /**
         * Holds the progress widgets shared with the header, without the profile views. It is
         * created only for the ANIMATION_ITEM view type.
         */
        class AnimationTastHolder extends RecyclerView.ViewHolder {
            TextView progress_num;
            ImageView animationinfluenceget;
            UpDownTextView updowntextthree;
            MySeekbar seek_bar;
            UpDownTextView updowntexttwo;
            UpDownTextView updowntextone;

            public AnimationTastHolder(View itemView) {
                super(itemView);
                progress_num = (TextView) itemView.findViewById(R.id.progress_num);
                animationinfluenceget = (ImageView) itemView.findViewById(R.id.animation_influence_get);
                updowntextthree = (UpDownTextView) itemView.findViewById(R.id.updowntext_three);
                seek_bar = (MySeekbar) itemView.findViewById(R.id.seek_bar);
                updowntexttwo = (UpDownTextView) itemView.findViewById(R.id.updowntext_two);
                updowntextone = (UpDownTextView) itemView.findViewById(R.id.updowntext_one);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);

            }
        }

        /**
         * Task row views: optional section heading, name, instruction, score, check-in image and
         * action button.
         */
        class TastHolder extends RecyclerView.ViewHolder {
            ImageView animationinfluenceget;
            TextView textone;
            TextView title_influence;
            private final LinearLayout title_influence_group;
            TextView texttwo;
            TextView textthree;
            ImageView influences_qiandao_img;

            public TastHolder(View itemView) {
                super(itemView);
                animationinfluenceget = (ImageView) itemView.findViewById(R.id.animation_influence_get);
                textone = (TextView) itemView.findViewById(R.id.text_one);
                title_influence = (TextView) itemView.findViewById(R.id.title_influence);
                title_influence_group = (LinearLayout) itemView.findViewById(R.id.title_influence_group);
                texttwo = (TextView) itemView.findViewById(R.id.text_two);
                textthree = (TextView) itemView.findViewById(R.id.text_three);
                influences_qiandao_img = (ImageView) itemView.findViewById(R.id.influences_qiandao_img);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);
            }
        }
    }

    /**
     * Every type 1 task regardless of status. The header falls back to its last entry when no type
     * 1 task is unclaimed.
     */
    private List<InfluenceTastBean> typeOne = new ArrayList<>();
    /**
     * True while a header claim request is pending; cleared in both of its callbacks.
     */
    private boolean isGetting = false;
    /**
     * True while a check-in request is pending; cleared in both of its callbacks.
     */
    private boolean isCheckIn = false;
    int currentMscore;

    /**
     * Positive button of the contacts confirmation dialog (task 17); it opens
     * PhoneContectActivity. Cancel only dismisses the dialog.
     */
    private DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(MyInfluenceActivity.this, PhoneContectActivity.class);
            startActivity(intent);
        }
    };
}
