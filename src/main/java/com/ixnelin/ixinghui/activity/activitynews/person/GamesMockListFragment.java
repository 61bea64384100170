/*
 * Shows a user's article list: initDatas reads the user id from the arguments and fires a first
 * request through TopicRequest, and the result fills datas, which MyAdapter renders as article
 * rows plus one trailing footer row. Scrolling the NestedScrollView to its bottom requests the
 * next page and appends it to the same datas list. Scrolling down or back to the top posts
 * float-button events over EventBus, and a FloatClickEvent of type 2 scrolls back up. The footer's
 * three state views are fields captured when the footer holder is built, so the footer-state
 * methods do nothing until that row exists.
 */
package com.ixnelin.ixinghui.activity.activitynews.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.event.FloatClickEvent;
import com.ixnelin.ixinghui.event.FloatDissEvent;
import com.ixnelin.ixinghui.event.FloatShowEvent;
import com.ixnelin.ixinghui.fragment.BaseStatesFragment;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.essay_response.EssayListResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class GamesMockListFragment extends BaseStatesFragment {


    /**
     * Root view inflated in initChildView; initDatas looks up its widgets from it, so
     * initChildView must have run first.
     */
    private View child;

    private String userId;

    /**
     * Holds the hasMore flag from the latest response of either request; binding the footer shows
     * the no-data footer when it is false.
     */
    private boolean isHasmore;

    RecyclerView recyclerView;

    NestedScrollView nest;

    View rootView;

    private MyAdapter myAdapter;

    /**
     * Shared by both requests and the adapter: requestFirst clears and refills it, requestNext
     * appends to it, and the adapter indexes rows into it by position.
     */
    List<ArticleListBean> datas = new ArrayList<>();

    /**
     * These three stay null until the adapter creates the footer holder, which is why each
     * footer-state change first checks normalFooter for null.
     */
    View noDataFooter;
    View errorFooter;
    View normalFooter;
    private String type;

    /**
     * Stores the user id under key "id", which initDatas reads back when arguments are present.
     */
    public static GamesMockListFragment newInstance(String userid) {
        GamesMockListFragment fragment = new GamesMockListFragment();
        Bundle args = new Bundle();
        args.putString("id", userid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 添加根布局
     */
    @Override
    protected void initChildView() {
        child = LayoutInflater.from(activity).inflate(R.layout.ac, null, false);
        setContentView(child);
    }

    @Override
    protected void initDatas() {
        // The loading state set here is replaced by setNormalStates in either callback of
        // requestFirst.
        setLoadStates();

        // 取出存放的数据
        Bundle bundle = getArguments();
        // With no arguments, userId stays null and is passed unchanged to both requests.
        if (bundle != null) {
            userId = bundle.getString("id");
        }

        // 初始化控件
        recyclerView = (RecyclerView) child.findViewById(R.id.recycler_c);

        nest = (NestedScrollView) child.findViewById(R.id.nest);

        nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A growing scrollY, meaning a downward scroll, posts FloatShowEvent; reaching the
                // very top posts FloatDissEvent.
                if (scrollY > oldScrollY) {
                    EventBus.getDefault().post(new FloatShowEvent());
                }

                if (scrollY == 0) {
                    EventBus.getDefault().post(new FloatDissEvent());
                }

                // 滚动到底部时加载下一页
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (OkHttp3Util.isNetworkReachable(activity)) {
                        requestNext();
                    } else {
                        Toast.makeText(activity, "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
                        // When offline, all three footer views are hidden; the null check skips
                        // this before the footer row has been created.
                        if (normalFooter != null) {
                            noDataFooter.setVisibility(View.GONE);
                            errorFooter.setVisibility(View.GONE);
                            normalFooter.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        request();
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus rejects registering the same subscriber twice, so each register here must be
        // undone by onPause before the next onResume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 点击悬浮按钮时回到顶部
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowRed(FloatClickEvent event) {
        // Only events of type 2 are handled; FOCUS_UP scrolls the NestedScrollView to its top.
        if (event.getType() == 2) {
            nest.fullScroll(View.FOCUS_UP);
        }
    }

    //请求数据
    private void request() {
        requestFirst();

    }

    //初始化数据
    private void initData() {
        // The adapter and layout manager are attached only when datas has rows; a null or empty
        // list sets nothing and leaves any earlier adapter in place.
        if (datas == null) {
        } else if (datas.size() == 0) {
        } else {
            myAdapter = new MyAdapter();
            RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
            manager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(manager);
            recyclerView.setHasFixedSize(true); //使用固定高度
            // The outer NestedScrollView therefore scrolls the whole list, and its listener drives
            // paging.
            recyclerView.setNestedScrollingEnabled(false);//设置reclerview　不可滑动
            recyclerView.setAdapter(myAdapter);
        }
    }

    private void requestFirst() {
        // Passes 1000, userId and 2; the response replaces datas entirely and initData then builds
        // a fresh adapter.
        TopicRequest.getInstance().getCollectArticleListFirst(1000, userId, 2, new MDBaseResponseCallBack<EssayListResponse>(){
            @Override
            public void onError(Exception e) {
                setNormalStates();
                Toast.makeText(activity, "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(EssayListResponse response) {
                setNormalStates();
                //清空集合
                if (datas != null) datas.clear();
                isHasmore = response.isHasMore();
                // A null list leaves datas cleared, and an empty list switches to the no-data
                // view; both still reach initData, which then does nothing.
                if (response.getArticleList() != null) {
                    if (response.getArticleList().size() == 0) {
                        changtoNoDatasView();
                    } else {
                        datas.addAll(response.getArticleList());
                    }
                }
                // Skips building views once the host activity is finishing, since the callback can
                // arrive after the user has left.
                if (!activity.isFinishing()) {
                    initData();
                }
            }
        });

    }

    private void requestNext() {
        // Appends the next page to datas; unlike requestFirst, it neither clears the list nor
        // rebuilds the adapter, and only notifies myAdapter.
        TopicRequest.getInstance().getCollectArticleListNext(userId, 2, new MDBaseResponseCallBack<EssayListResponse>() {
            @Override
            public void onError(Exception e) {
                if (normalFooter != null) {
                    noDataFooter.setVisibility(View.GONE);
                    // A failed page shows the error footer, whose click retries requestNext.
                    errorFooter.setVisibility(View.VISIBLE);
                    normalFooter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(EssayListResponse o) {
                isHasmore = o.isHasMore();
                if (o.getArticleList() != null) {
                    // An empty page shows the no-data footer and leaves datas unchanged.
                    if (o.getArticleList().size() == 0) {
                        setNoDataState();
                    } else {
                        datas.addAll(o.getArticleList());
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // View type 0 is the footer row and any other type is an article row, as decided by
            // getItemViewType.
            if (viewType == 0) {
                View v1 = LayoutInflater.from(getActivity()).inflate(R.layout.footer, parent, false);
                holder = new FooterViewHolder(v1);
            } else {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.essay_item, parent, false);
                holder = new MoneyDetailHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == 0) {//ItemViewType  在 0 的时候 绑定  foot
                 FooterViewHolder viewHolder = (FooterViewHolder) holder;
                // The end of the list is shown while binding the footer: if the last response
                // reported no more pages, the no-data footer becomes visible.
                if (!isHasmore) {
                       setNoDataState();
                    }

            } else {
                MoneyDetailHolder responseHolder = (MoneyDetailHolder) holder;
                MoneyDetailHolder holder1 = (MoneyDetailHolder) holder;
                // The listener captures the bound position, so datas is read at that index when
                // the click happens.
                holder1.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), EssayDetailActivity.class);
                        // The id and the collect flag are passed as strings by prefixing an empty
                        // string.
                        intent.putExtra("articleId", "" + datas.get(position).getArticleId());
                        intent.putExtra("articleUrl", datas.get(position).getArticleUrl());
                        intent.putExtra("isCollect", "" + datas.get(position).getIsCollect());
                        startActivity(intent);

                    }
                });
                ArticleListBean bean = datas.get(position);
                responseHolder.content.setText(bean.getTitle());
                String createTime = bean.getPostedTime();
                // Cleared first so that a recycled row never keeps another article's time if
                // parsing below fails.
                responseHolder.time.setText("");
                try {
                    // The posted time must match yyyy-MM-dd HH:mm:ss; the distance from it to now
                    // is shown, and any exception is only logged.
                    long time1 = TimeUtil.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss");
                    long time2 = TimeUtil.getCurrentTime();
                    String time = TimeUtil.getDistanceTime(time1, time2);
                    responseHolder.time.setText(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The image is sized to the screen width minus 30 dp by 160 dp, e.g. a 1080 px
                // screen at density 3 gives 990 by 480 px.
                GlideUtils.loadRoundImageRect(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth() - SizeUtil.dpToPx(getActivity(), 30),
                        SizeUtil.dpToPx(getActivity(), 160), responseHolder.image, bean.getCoverImage(), 4);

            }
        }

        @Override
        public int getItemViewType(int position) {
            // The position just past the last article is the footer, e.g. with 5 articles,
            // positions 0 to 4 are rows and 5 is the footer.
            return position == datas.size() ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // An empty list shows nothing, not even the footer, so the footer-state fields stay
            // null until a page with rows arrives.
            return datas.size() == 0 ? 0 : datas.size() + 1;//末尾多一个 footer
        }
    }


    class MoneyDetailHolder extends RecyclerView.ViewHolder {
        View view;
        TextView content;
        TextView time;
        ImageView image;

        public MoneyDetailHolder(View itemView) {
            super(itemView);
            view = itemView;
            content = (TextView) itemView.findViewById(R.id.essay_item_content);
            time = (TextView) itemView.findViewById(R.id.essay_item_time);
            image = (ImageView) itemView.findViewById(R.id.essay_item_image);


            // Forces each row to full width and content height, whatever layout params the
            // inflated view had.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            itemView.setLayoutParams(params);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
            // Writes the fragment's footer fields, so every footer-state method acts on the most
            // recently created footer holder.
            noDataFooter = itemView.findViewById(R.id.noDataFooter);
            errorFooter = itemView.findViewById(R.id.errorFooter);
            normalFooter = itemView.findViewById(R.id.normalFooter);
            errorFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On retry, the normal footer shows while the next page is requested again.
                    normalFooter.setVisibility(View.VISIBLE);
                    errorFooter.setVisibility(View.GONE);
                    noDataFooter.setVisibility(View.GONE);
                    requestNext();
                }
            });
        }
    }

    /**
     * Both public footer switches do nothing while the footer row has not been created.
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
     * Pull-down reloads from the first page and pull-up fetches the next one, matching the
     * scroll-driven paging.
     */
    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            requestFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            requestNext();
        }
    };

}
