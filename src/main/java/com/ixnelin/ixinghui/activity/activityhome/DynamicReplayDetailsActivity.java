package com.ixnelin.ixinghui.activity.activityhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.mine_response.DynamicReplayListResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.TimeUtil;
import com.ixnelin.ixinghui.view.CopyDeleteDialog;
import com.ixnelin.ixinghui.view.CustomTextView;
import com.ixnelin.ixinghui.view.MyTitle;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 收到的评论
 */


public class DynamicReplayDetailsActivity extends BaseActivity {
    private MyTitle dynamicreplaytitle;
    private LinearLayout activitydynamicreplaydetails;
    private RecyclerView dynamicreplaylist;
    private ImageView replaydelete;
    private LinearLayoutManager manager;
    private RecyclerView list;
    private MyTitle title;
    List<DynamicReplayListResponse.UnReadDynamicBean> datas = new ArrayList<>();
    private boolean isHasmore;
    private boolean isLoadingNext;
    private CopyDeleteDialog copydialog;
    private DynamicAdapter adapter;
    private ImageView nothing;
    View noDataFooter;
    View errorFooter;
    View normalFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_replay_details);
        nothing = (ImageView) findViewById(R.id.nothing);
        dynamicreplaylist = (RecyclerView) findViewById(R.id.dynamic_replay_list);
        replaydelete = (ImageView) findViewById(R.id.replay_delete);
        dynamicreplaytitle = (MyTitle) findViewById(R.id.dynamic_replay_title);
        activitydynamicreplaydetails = (LinearLayout) findViewById(R.id.activity_dynamic_replay_details);


        // These refer to the same views as dynamicreplaylist and dynamicreplaytitle, looked up
        // again under the names used by the rest of the class.
        list = (RecyclerView) findViewById(R.id.dynamic_replay_list);
        title = (MyTitle) findViewById(R.id.dynamic_replay_title);


        // Must run before requst(), because the response callback sets the adapter on the list and
        // layout manager configured here.
        initView();
        requst();
    }

    private void requst() {
        TopicRequest.getInstance().getUnReadDynamicFirst(new MDBaseResponseCallBack<DynamicReplayListResponse>() {
            @Override
            public void onError(Exception e) {
                if (datas.size() == 0) {
                    nothing.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(DynamicReplayListResponse response) {
                // The reminder flag is cleared only after a successful first-page load. If the
                // request fails, the flag and the list are left as they were.
                MySharedpreferences.putBoolean("isShowDynamicRemind", false);

                isHasmore = response.isHasMore();
                // The first page replaces any earlier data rather than appending to it.
                datas.clear();
                datas.addAll(response.getUnReadDynamic());
                if (datas.size() == 0) {
                    nothing.setVisibility(View.VISIBLE);
                } else {
                    nothing.setVisibility(View.GONE);
                }
                initDatas();
            }
        });
    }

    private void requestNext() {
        isLoadingNext = true;
        TopicRequest.getInstance().getUnReadDynamicNext(new MDBaseResponseCallBack<DynamicReplayListResponse>() {
            @Override
            public void onError(Exception e) {
                isLoadingNext = false;
                if (normalFooter != null) {
                    noDataFooter.setVisibility(View.GONE);
                    errorFooter.setVisibility(View.VISIBLE);
                    normalFooter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(DynamicReplayListResponse response) {
                isLoadingNext = false;
                isHasmore = response.isHasMore();
                datas.addAll(response.getUnReadDynamic());
                // Appends to the existing list. This relies on the adapter created by the
                // first-page load.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initDatas() {

        // A new adapter is installed on each first-page load, which resets the list to the fresh
        // data.
        adapter = new DynamicAdapter();
        list.setAdapter(adapter);

    }

    private void initView() {
        title.setBack(this);
        title.setTitleName(getResources().getString(R.string.dynamic_replay));
        Intent intent = getIntent();

        manager = new LinearLayoutManager(this);
        list.setLayoutManager(manager);
        list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs while the footer position is the last visible one, more pages remain and no
                // next-page request is pending.
                // The listener can only fire once rows exist, which means initDatas has already
                // set the adapter that requestNext notifies.
                if (isHasmore && !isLoadingNext && isVisBottom(list, manager)) {
                    requestNext();

                }
            }
        });

        replaydelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copydialog = new CopyDeleteDialog(DynamicReplayDetailsActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copydialog.dismiss();
                    }
                }, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copydialog.dismiss();
                        // The local list is cleared and the empty image shown only after the
                        // server confirms the delete. A failed delete leaves the list as it was.
                        copydialog.dismiss();
                        TopicRequest.getInstance().deleteAllUnReadDynamic(new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {
                                ToastUtils.showShort("删除失败");
                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                datas.clear();
                                adapter.notifyDataSetChanged();
                                nothing.setVisibility(View.VISIBLE);
                                ToastUtils.showShort("删除成功");
                            }
                        });
                    }
                }, false, true, true, "1");
                copydialog.show();

            }
        });

    }


    private class RemindHolder extends RecyclerView.ViewHolder {
        CircleImageView replayhead;
        ImageView replayimage;
        View view;
        TextView replaycontent;
        TextView replaytime;
        CustomTextView replayfromwho;
        ImageView replaylove;
        TextView replayname;

        public RemindHolder(View itemView) {
            super(itemView);
            view = itemView;
            replayimage = (ImageView) itemView.findViewById(R.id.replay_image);
            replaycontent = (TextView) itemView.findViewById(R.id.replay_content);
            replaytime = (TextView) itemView.findViewById(R.id.replay_time);
            replayfromwho = (CustomTextView) itemView.findViewById(R.id.replay_fromwho);
            replaylove = (ImageView) itemView.findViewById(R.id.replay_love);
            replayname = (TextView) itemView.findViewById(R.id.replay_name);
            replayhead=(CircleImageView)itemView.findViewById(R.id.replay_head);


            // Forces each row to full width and content height, whatever the inflated layout
            // params were.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);

        }
    }
    /**
     * The footer views are stored in activity fields, so setNoDataState and setNormalState act on
     * whichever footer holder was created last.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            noDataFooter = itemView.findViewById(R.id.noDataFooter);
            errorFooter = itemView.findViewById(R.id.errorFooter);
            normalFooter = itemView.findViewById(R.id.normalFooter);
            // Tapping the error footer puts it back into the loading state and retries the next
            // page.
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
    class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == 0) {
                View v = LayoutInflater.from(DynamicReplayDetailsActivity.this).inflate(R.layout.footer, parent, false);
                holder = new FooterViewHolder(v);
            } else {
                View v = LayoutInflater.from(DynamicReplayDetailsActivity.this).inflate(R.layout.dynamic_replay_item, parent, false);
                holder = new RemindHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == 0) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // While more pages remain, the footer keeps its layout's default state. It
                // switches to the no-data state only after a response reports that there are no
                // more pages.
                if (!isHasmore) {
                    setNoDataState();
                }
            } else {
                final DynamicReplayListResponse.UnReadDynamicBean bean = datas.get(position);
                RemindHolder remindHolder = (RemindHolder) holder;
                Glide.with(DynamicReplayDetailsActivity.this).load(bean.getUser().getUser().getHeadURL()).into(remindHolder.replayhead);
                if (bean.getUserDynamicOut() != null) {
                    // When the dynamic has images, only the first image is shown and the text is
                    // hidden. Otherwise only the text is shown.
                    if (bean.getUserDynamicOut().getImageUrlList() == null || bean.getUserDynamicOut().getImageUrlList().size() == 0) {
                        remindHolder.replaycontent.setVisibility(View.VISIBLE);
                        remindHolder.replayimage.setVisibility(View.GONE);
                        remindHolder.replaycontent.setText(bean.getUserDynamicOut().getContent());
                    } else {
                        remindHolder.replaycontent.setVisibility(View.GONE);
                        remindHolder.replayimage.setVisibility(View.VISIBLE);
                        Glide.with(DynamicReplayDetailsActivity.this).load(bean.getUserDynamicOut().getImageUrlList().get(0)).into(remindHolder.replayimage);
                    }
                } else {
                    remindHolder.replaycontent.setVisibility(View.VISIBLE);
                    remindHolder.replayimage.setVisibility(View.GONE);
                    remindHolder.replaycontent.setText("");
                }
                remindHolder.replayname.setText(bean.getUser().getUser().getName());
                // Status 2 overrides the type. The row shows the deleted-comment text and never
                // the love icon.
                if (bean.getStatus() == 2) {
                    remindHolder.replaylove.setVisibility(View.GONE);
                    remindHolder.replayfromwho.setVisibility(View.VISIBLE);

                    remindHolder.replayfromwho.setText("该评论已删除");
                } else {
                    // Type 3 rows show only the love icon. All other types show the text line
                    // instead.
                    if (bean.getType() == 3) {
                        remindHolder.replaylove.setVisibility(View.VISIBLE);
                        remindHolder.replayfromwho.setVisibility(View.GONE);
                    } else {
                        remindHolder.replaylove.setVisibility(View.GONE);
                        remindHolder.replayfromwho.setVisibility(View.VISIBLE);
                        if(bean.getUserDynamicOut()==null){

                            remindHolder.replayfromwho.setText("");

                        }else if(bean.getUserDynamicOut().getUser()==null||bean.getUserDynamicOut().getUser().getUser()==null){

                            remindHolder.replayfromwho.setText(bean.getUserDynamicOut().getContent());

                        }else {
                            remindHolder.replayfromwho.setTV("",bean.getUserDynamicOut().getUser().getUser().getName(),bean.getUserDynamicOut().getContent());
                        }

                    }

                }
                String createTime = bean.getCreateTime();

                try {

                    // createTime must match this pattern. If parsing fails, the exception is
                    // swallowed and the time text is left as it was.
                    long time1 = TimeUtil.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss");

                    long time2 = TimeUtil.getCurrentTime();
                    String time = TimeUtil.getDistanceTime(time1, time2);
                    remindHolder.replaytime.setText(time);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                remindHolder.replayhead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeRenZhuYeActivity.startSelf(DynamicReplayDetailsActivity.this, bean.getUser().getUser().getUserId());
                    }
                });
                remindHolder.view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {


                        copydialog = new CopyDeleteDialog(DynamicReplayDetailsActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                copydialog.dismiss();
                            }
                        }, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                copydialog.dismiss();

                                // The request uses the captured bean's id, not a lookup by
                                // position.
                                TopicRequest.getInstance().deleteUnReadDynamic(String.valueOf(bean.getUserUnReadLogId())
                                        , new MDBaseResponseCallBack<BaseResponse>() {
                                            @Override
                                            public void onError(Exception e) {
                                                ToastUtils.showShort("删除失败");
                                            }

                                            @Override
                                            public void onResponse(BaseResponse response) {
                                                // Removes the captured bean once the server
                                                // confirms. notifyDataSetChanged rebinds every
                                                // row. Removing the last item drops the count to
                                                // 0, so the footer disappears as well.
                                                datas.remove(bean);
                                                DynamicAdapter.this.notifyDataSetChanged();
                                                ToastUtils.showShort("删除成功");
                                            }
                                        });

                            }
                        }, false, true, true);
                        copydialog.show();
                        return true;
                    }
                });
                remindHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (bean.getUserDynamicOut() == null) {
                            return;
                        }
                        Intent intent = new Intent(DynamicReplayDetailsActivity.this, DynamicDetailsActivity.class);

                        Bundle bundle = new Bundle();

                        // Type 3 maps to category "b", 1 to "a", 4 to "c" and 0 to "none". Any
                        // other type starts the details screen with no category extra.
                        if (bean.getUserDynamicOut().getType() == 3) {
                            intent.putExtra("category", "b");
                        } else if (bean.getUserDynamicOut().getType() == 1) {
                            intent.putExtra("category", "a");
                        } else if (bean.getUserDynamicOut().getType() == 4) {
                            intent.putExtra("category", "c");
                        } else if (bean.getUserDynamicOut().getType() == 0) {
                            intent.putExtra("category", "none");

                        }
                        // The whole dynamic object is passed along as a Serializable under the key
                        // "model".
                        bundle.putSerializable("model", bean.getUserDynamicOut());
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });
            }


        }

        @Override
        public int getItemViewType(int position) {
            // The footer always sits one past the last data item. Type 0 is the footer and type 1
            // is a data row, matching onCreateViewHolder.
            if (position == datas.size()) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getItemCount() {
            // The footer row exists only when there is data, so an empty list has no rows at all.
            // Example: 5 items give a count of 6, with the footer at position 5.
            return datas.size() == 0 ? 0 : datas.size() + 1;
        }


    }


    /**
     * Does nothing until a footer holder has been created, because the footer views are still
     * null.
     */
    public void setNoDataState() {
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.VISIBLE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.GONE);
        }

    }

    public void setNormalState() {
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.GONE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports whether the last adapter position is on screen. With 5 items plus the footer,
     * totalItemCount is 6, so this is true once position 5 is visible. The visibleItemCount check
     * matters for an empty list: there totalItemCount - 1 is -1, which equals the -1 returned when
     * nothing is laid out.
     */
    public static boolean isVisBottom(RecyclerView recyclerView, LinearLayoutManager Rmanager) {
        int lastVisibleItemPosition = Rmanager.findLastVisibleItemPosition();
        //获取可见的item数量
        int visibleItemCount = Rmanager.getChildCount();
        //获取item的总数
        int totalItemCount = Rmanager.getItemCount();
        //获取RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1) {

            return true;
        }
        return false;
    }


}
