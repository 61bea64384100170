/*
 * Shows a paged list of topics for the id and type passed in the arguments. The first page loads
 * on init, and the next page is appended when the outer NestedScrollView reaches its bottom. The
 * adapter adds one footer row after the topics. Creating that footer's holder stores its no-data,
 * error and normal views in fragment fields, which the state setters and request callbacks then
 * show or hide. Scrolling posts FloatShowEvent and FloatDissEvent through EventBus, and a
 * FloatClickEvent of type 1 scrolls back to the top while the fragment is registered between
 * onStart and onStop.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.event.FloatClickEvent;
import com.ixnelin.ixinghui.event.FloatDissEvent;
import com.ixnelin.ixinghui.event.FloatShowEvent;
import com.ixnelin.ixinghui.fragment.BaseStatesFragment;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.topic_response.GetTopicListResponse;
import com.ixnelin.ixinghui.view.HeadView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class ConsolesMockListFragment extends BaseStatesFragment {
    private View child;
    RecyclerView recyclerView;
    List<Topic> topics = new ArrayList<>();
    private MyAdapter myAdapter;
    private String userId;
    NestedScrollView nest;
    private String type;
    View rootView;

    /**
     * Stores id and type in the argument bundle; initDatas copies them into userId and type.
     * Without arguments both stay null and are passed unchanged to every topic request.
     */
    public static ConsolesMockListFragment newInstance(String type, String id) {
        ConsolesMockListFragment fragment = new ConsolesMockListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initChildView() {
        // Inflated without a parent and handed to the base class through setContentView; initDatas
        // later looks up the recycler and scroll view inside this same view.
        child = LayoutInflater.from(activity).inflate(R.layout.ac, null, false);
        setContentView(child);
    }

    @Override
    protected void initDatas() {
        // Puts the base fragment into its load state; both callbacks of requestFirst switch it
        // back with setNormalStates.
        setLoadStates();
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("id");
            type = bundle.getString("type");
        }

        recyclerView = child.findViewById(R.id.recycler_c);
        nest = child.findViewById(R.id.nest);
        nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any downward scroll (scrollY growing) posts FloatShowEvent, and returning to the
                // very top posts FloatDissEvent.
                if (scrollY > oldScrollY) {
                    EventBus.getDefault().post(new FloatShowEvent());
                }
                if (scrollY == 0) {
                    EventBus.getDefault().post(new FloatDissEvent());
                }
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height, e.g. 2400 - 1800 = 600; only an exact match triggers paging.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (OkHttp3Util.isNetworkReachable(activity)) {
                        requestNext();
                    } else {
                        // Without network, no page is requested: a toast is shown and all three
                        // footer views are hidden.
                        Toast.makeText(activity,"网络异常，请检查后重试",Toast.LENGTH_SHORT).show();
                        //开始加载view 失败加载view 无数据view隐藏
                        noDataFooter.setVisibility(View.GONE);
                        errorFooter.setVisibility(View.GONE);
                        normalFooter.setVisibility(View.GONE);
                    }
                }
            }
        });
        // request only forwards to requestFirst, so the first page is fetched as soon as views and
        // listeners are set up.
        request();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the time the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it scrolls a view; only type 1 scrolls to the top, and other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowRed(FloatClickEvent event) {
        if (event.getType() == 1) {
            nest.fullScroll(NestedScrollView.FOCUS_UP);
        }
    }


    private void request() {
        requestFirst();
    }

    private void initData() {
        // A fresh adapter and layout manager are installed only when topics holds items. An empty
        // result leaves the RecyclerView as it was, and each non-empty first load replaces the
        // previous adapter.
        if (topics == null || topics.size() == 0) {

        } else {
            myAdapter = new MyAdapter();
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            // Nested scrolling is off so that the outer NestedScrollView does all the scrolling;
            // its bottom edge is what triggers requestNext.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(myAdapter);
        }

    }

    /**
     * Reloads page one: the callback clears topics and refills it with the response, so earlier
     * pages are dropped.
     */
    private void requestFirst() {
        TopicRequest.getInstance().getTopicListFirst(type, userId, null, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                setNormalStates();
                Toast.makeText(activity, "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(GetTopicListResponse response) {
                setNormalStates();
                if (topics != null) {
                    topics.clear();
                }
                if (response.getTopicList() != null) {
                    // An empty first page switches the base fragment to its no-data view. topics
                    // stays empty, so initData installs no adapter. A null list leaves topics
                    // cleared without showing that view.
                    if (response.getTopicList().size() == 0) {
                        changtoNoDatasView();
                    } else {
                        topics.addAll(response.getTopicList());
                    }
                }
                // Building the adapter is skipped if the host activity is already finishing when
                // the response arrives.
                if (!activity.isFinishing()){
                    initData();
                }
            }
        }, null);
    }

    /**
     * Appends the next page to topics and refreshes the adapter. An empty page switches the footer
     * to its no-data state, and a failure shows the error footer, which can be tapped to retry.
     */
    private void requestNext() {
        TopicRequest.getInstance().getTopicListNext(type, userId,null, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                if (normalFooter != null) {
                    noDataFooter.setVisibility(View.GONE);
                    errorFooter.setVisibility(View.VISIBLE);
                    normalFooter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(GetTopicListResponse response) {

                if (response.getTopicList() != null) {
                    if (response.getTopicList().size() == 0) {
                        setNoDataState();
                    } else {
                        topics.addAll(response.getTopicList());
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    View noDataFooter;
    View normalFooter;
    View errorFooter;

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

    /**
     * Shows exactly one footer view, here the no-data one. The null check covers the time before
     * any footer holder has been created, when all three fields are still null.
     */
    public void setNoDataState() {
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.VISIBLE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.GONE);
        }

    }

    /**
     * Counterpart of setNoDataState that leaves only the normal footer view visible.
     */
    public void setNormalState() {
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.GONE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Writes the footer views into the fragment fields, so the most recently created footer is the
     * one all state changes affect. Tapping the error view switches back to the normal view and
     * asks for the next page again.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            noDataFooter = itemView.findViewById(R.id.noDataFooter);
            errorFooter = itemView.findViewById(R.id.errorFooter);
            normalFooter = itemView.findViewById(R.id.normalFooter);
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

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // viewType 1 comes from getItemViewType for the position after the last topic; every
            // other row is a topic item.
            if (viewType == 1) {
                View v = LayoutInflater.from(activity).inflate(R.layout.footer, parent, false);
                holder = new FooterViewHolder(v);
            } else {
                holder = new MyAnswerHolder(LayoutInflater.from(activity).inflate(R.layout.item_fragment_topichot, parent, false));
            }
            return holder;
        }

        public int getItemViewType(int position) {
            // With 5 topics, positions 0–4 are items and position 5 is the footer.
            return position == topics.size() ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final int viewType = getItemViewType(position);
            if (viewType == 0) {
                MyAnswerHolder answerHolder = (MyAnswerHolder) holder;
                answerHolder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, TopicDetailActivity.class);
                        // The position captured at bind time is used, so the click reads whatever
                        // topic sits at that index when tapped.
                        intent.putExtra("topicId", topics.get(position).getTopicId());
                        activity.startActivity(intent);
                    }
                });
                Topic topic = topics.get(position);
                // Only the first image URL is shown; a null or empty list hides the image view.
                if (topic.getImageUrlList() != null && topic.getImageUrlList().size() != 0) {
                    answerHolder.img.setVisibility(View.VISIBLE);
                    Glide.with(activity)
                            .load(topic.getImageUrlList().get(0))
                            .error(R.drawable.default_top)
                            .placeholder(R.drawable.default_top)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(answerHolder.img);
                } else {
                    answerHolder.img.setVisibility(View.GONE);
                }
                if (topic.getUser() != null) {
                    topic.getUser().getUser();
                    // The title goes into the name field only when the topic has a user; otherwise
                    // the field is cleared.
                    answerHolder.name.setText(topic.getTitle());
                } else {
                    answerHolder.name.setText("");
                }
                answerHolder.attention.setVisibility(View.GONE);
                answerHolder.topic_title.setText(topic.getContent());
                // Null counts are replaced with "0" on the Topic object itself, so the reply text
                // below shows 0 rather than null.
                if (topic.getFavoriteCount() == null) {
                    topic.setFavoriteCount("0");
                }
                if (topic.getEvaluateCount() == null) {
                    topic.setEvaluateCount("0");
                }
                // The see_dog view is shown only when isPay is exactly "1"; a null value hides it.
                if("1".equals(topic.getIsPay())){
                    answerHolder.see_dog.setVisibility(View.VISIBLE);
                }else{
                    answerHolder.see_dog.setVisibility(View.GONE);
                }
                // The page view count and the reply count are each shown with a fixed text suffix.
                answerHolder.address.setText(topic.getPageview() + "人阅读");
                answerHolder.business.setText(topic.getEvaluateCount() + "条回复");

                if (topic.getUser() == null || topic.getUser().getUser() == null) {

                }

            } else {
                // When the footer is bound and 12 or fewer topics are loaded, it switches straight
                // to the no-data state. For example, a first page of 10 topics shows no-data at
                // the bottom.
                if (topics.size() <= 12) {
                    setNoDataState();
                }
            }
        }

        @Override
        public int getItemCount() {
            // An empty list shows no rows, not even the footer; otherwise one extra row is
            // reserved for the footer.
            if (topics.size() == 0)
                return 0;
            return topics.size() + 1;
        }

    }

    class MyAnswerHolder extends RecyclerView.ViewHolder {
        HeadView head;
        TextView anonymity;
        RelativeLayout no_anonymity;
        TextView name;
        TextView job;
        TextView address;
        TextView business;
        CheckBox attention;
        ImageView img,see_dog;
        View item;
        TextView topic_title, guanzhu, huifu;

        public MyAnswerHolder(View convertView) {
            super(convertView);
            item = convertView;
            // The item was inflated against its parent, so layout params exist here; forcing
            // height to WRAP_CONTENT lets each item size to its content.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            convertView.setLayoutParams(layoutParams);
            head = convertView.findViewById(R.id.head);
            anonymity = convertView.findViewById(R.id.anonymity);
            no_anonymity = convertView.findViewById(R.id.no_anonymity);
            name = convertView.findViewById(R.id.name);
            job = convertView.findViewById(R.id.job);
            address = convertView.findViewById(R.id.address);
            business = convertView.findViewById(R.id.business);
            attention = convertView.findViewById(R.id.attention);
            topic_title = convertView.findViewById(R.id.topic_title);
            guanzhu = convertView.findViewById(R.id.guanzhu);
            huifu = convertView.findViewById(R.id.huifu);
            img = convertView.findViewById(R.id.topichot_imag);
            see_dog = convertView.findViewById(R.id.see_dog);

        }
    }

}
