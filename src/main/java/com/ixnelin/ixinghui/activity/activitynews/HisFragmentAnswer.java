/*
 * Fragment that lists topics for the user named by the host activity's "userId" extra, with its
 * own title bar hidden and a pull-to-refresh list in both directions. The inflated view is kept in
 * rootView, so setup and the first request happen only on the first onCreateView. requestFirst
 * replaces the topic list and rebuilds the adapter through initData. requestNext appends to that
 * same list and notifies the adapter, so it needs a non-empty first page to have been loaded. The
 * pull mode follows each response's hasMore flag, and tapping a row opens TopicDetailActivity with
 * that topic's id.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.fragment.BaseStatesFragment;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.topic_response.GetTopicListResponse;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class HisFragmentAnswer extends BaseStatesFragment {

    private View rootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A re-created view, for example when the fragment comes back from the back stack, returns
        // the cached rootView without finding views again or sending another request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_his_topic, null);
            initView();
            request();
        }
        return rootView;
    }

    /**
     * Left empty: all setup runs from onCreateView through initView and request.
     */
    @Override
    protected void initDatas() {

    }

    @Override
    protected void initChildView() {

    }


    EmptyAndNetErr empty;
    PullToRefreshListView listView;
    MyTitle myTitle;
    private MyAdapter adapter;
    private String userId;
    /**
     * Must run before request, because requestFirst sends userId and its callbacks use listView.
     */
    private void initView() {
        // The host screen names the user with its "userId" extra, as HisTopicActivity does.
        userId = activity.getIntent().getStringExtra("userId");
        empty = (EmptyAndNetErr) rootView.findViewById(R.id.empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        myTitle = (MyTitle) rootView.findViewById(R.id.my_title);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        myTitle.setVisibility(View.GONE);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(pulltoListener);
    }
    private void request() {
        requestFirst();
    }

    List<Topic> topics;
    private void initData() {
        updateEmpty();
        // On an empty result initData stops after showing the empty view, so no adapter or click
        // listener is installed and adapter keeps its earlier value.
        if (topics == null || topics.size() == 0) {
            return;
        }
        adapter = new MyAdapter(activity, topics);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, TopicDetailActivity.class);
                // The click position is lowered by one before indexing topics, so list position 1
                // opens topics index 0.
                intent.putExtra("topicId", topics.get(position -1).getTopicId());
                activity.startActivity(intent);
            }
        });
    }
    /**
     * Shows exactly one of the list and the empty view, depending on whether topics holds any
     * rows.
     */
    private void updateEmpty() {
        if (topics == null || topics.size() == 0) {
            listView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            empty.setTV(getResources().getString(R.string.his_topic));
            empty.setShows(4);
        } else {
            listView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }
    /**
     * Loads the first page. The "4" and null arguments match those in requestNext.
     */
    private void requestFirst() {
        TopicRequest.getInstance().getTopicListFirst("4", userId, null, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                // A failed request only stops the refresh spinner, so the current rows and pull
                // mode stay as they were.
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(GetTopicListResponse response) {
                // The adapter holds this same list object, so clearing it empties the old
                // adapter's data before topics is pointed at the new page's list.
                if (topics != null) {
                    topics.clear();
                }
                topics = response.getTopicList();
                initData();
                listView.onRefreshComplete();
                // With no more pages, pull-up is turned off and only pull-down refresh stays.
                // Otherwise the mode is set back to BOTH.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        }, null);
    }
    private void requestNext() {
        TopicRequest.getInstance().getTopicListNext("4", userId, null, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(GetTopicListResponse response) {
                // Appending to topics works because the adapter was built on this same list
                // object, so notifyDataSetChanged shows the new rows without a new adapter.
                topics.addAll(response.getTopicList());
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                // Only turns pull-up off. Turning it back on is left to the next requestFirst
                // response.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }
    /**
     * Pull-down reloads from the first page, and pull-up asks for the next page.
     */
    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            //    下拉刷新
            requestFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            //    上拉加载
            requestNext();
        }
    };

    /**
     * Binds each Topic to an item_fragment_topichot row, reusing recycled rows through the
     * MyHolder kept in the view's tag. getCount reads the list it shares with the fragment.
     */
    private class MyAdapter extends BaseAdapter {
        private List<Topic> topics;
        private Context context;
        private LayoutInflater inflater;

        /**
         * Glide requests go through the fragment's host activity, while the inflater comes from
         * the passed context.
         */
        public MyAdapter(Context context, List<Topic> topics) {
            this.context = getActivity();
            this.topics = topics;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            // No item or id is exposed; the click handler reads topics directly instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            // A new row is inflated and its child views are looked up once. Recycled rows get
            // their holder back from the tag.
            if (convertView == null) {
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.item_fragment_topichot, null);
                holder.head = (HeadView) convertView.findViewById(R.id.head);
                holder.anonymity = (TextView) convertView.findViewById(R.id.anonymity);
                holder.no_anonymity = (RelativeLayout) convertView.findViewById(R.id.no_anonymity);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.job = (TextView) convertView.findViewById(R.id.job);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.business = (TextView) convertView.findViewById(R.id.business);
                holder.attention = (CheckBox) convertView.findViewById(R.id.attention);
                holder.topic_title = (TextView) convertView.findViewById(R.id.topic_title);
                holder.guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);//关注数量
                holder.huifu = (TextView) convertView.findViewById(R.id.huifu);//评论数量
                holder.img = (ImageView) convertView.findViewById(R.id.topichot_imag);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            Topic topic = topics.get(position);
            // Only the first image URL is shown. Rows without images hide the view, so a recycled
            // row does not keep showing an earlier picture.
            if (topic.getImageUrlList() != null && topic.getImageUrlList().size() != 0) {
                holder.img.setVisibility(View.VISIBLE);
                Glide.with(context).load(topic.getImageUrlList().get(0))
                        .error(R.drawable.default_top)
                        .placeholder(R.drawable.default_top)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.img);
            } else {
                holder.img.setVisibility(View.GONE);
            }
            if (topic.getUser() != null) {
                topic.getUser().getUser();
                // The name view shows the topic title when a user is attached. Otherwise it is set
                // to an empty string, so a recycled row loses its old text.
                holder.name.setText(topic.getTitle());
            } else {
                holder.name.setText("");
            }
            // The follow checkbox is hidden on every row of this list.
            holder.attention.setVisibility(View.GONE);
            holder.topic_title.setText(topic.getContent());//标题
            // A null count is written back into the Topic as "0", so later binds of the same topic
            // find it already set. For example, a null favorite count shows as "0人关注".
            if (topic.getFavoriteCount() == null) {
                topic.setFavoriteCount("0");
            }
            if (topic.getEvaluateCount() == null) {
                topic.setEvaluateCount("0");
            }
            // The address view carries the follower count and the business view the reply count.
            holder.address.setText(topic.getFavoriteCount() + "人关注");
            holder.business.setText(topic.getEvaluateCount() + "条回复");
            if (topic.getUser() != null && topic.getUser().getUser() != null) {
            }
            return convertView;
        }

    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    private class MyHolder {
        HeadView head;//头像
        TextView anonymity;//TXT匿名
        RelativeLayout no_anonymity;//非匿名
        TextView name;//非匿名名称
        TextView job;//职业
        TextView address;//城市
        TextView business;//商圈
        CheckBox attention;//关注
        TextView topic_title;//话题标题
        TextView guanzhu;//关注数量
        TextView huifu;//评论数量
        ImageView img;
    }

}
