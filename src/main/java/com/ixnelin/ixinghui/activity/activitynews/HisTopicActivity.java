/*
 * Activity that lists a user's topics, named by the "userId" extra, under a title bar with a back
 * button and a pull-to-refresh list. onCreate finds the views, reads the user id in initView and
 * then requests the first page. Each first-page response replaces the list and rebuilds MyAdapter
 * through initData. Next-page responses append to the same list and notify the adapter. Pull-up
 * falls back to the first page until an adapter exists, and tapping a row opens
 * TopicDetailActivity with the topic's id.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.topic_response.GetTopicListResponse;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class HisTopicActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_topic);
        empty = (EmptyAndNetErr) findViewById(R.id.empty);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        ButterKnife.inject(this);
        // initView has to come before request, since requestFirst sends userId and its callbacks
        // use listView.
        initView();
        request();
    }

    EmptyAndNetErr empty;
    PullToRefreshListView listView;
    MyTitle myTitle;
    private MyAdapter adapter;
    private String userId;
    private void initView() {
        userId = this.getIntent().getStringExtra("userId");
        // The title bar's back action is bound to this activity.
        myTitle.setBack(HisTopicActivity.this);
        myTitle.setTitleName(getResources().getString(R.string.self_topic));
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(pulltoListener);
    }
    private void request() {
        requestFirst();
    }

    List<Topic> topics;
    private void initData() {
        updateEmpty();
        // An empty first page only shows the empty view and leaves adapter unset, so the next
        // pull-up calls requestFirst again.
        if (topics == null || topics.size() == 0) {
            return;
        }
        adapter = new MyAdapter(this, topics);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HisTopicActivity.this, TopicDetailActivity.class);
                // The row position is lowered by one before indexing topics, so list position 1
                // maps to topics index 0.
                intent.putExtra("topicId", topics.get(position -1).getTopicId());
                HisTopicActivity.this.startActivity(intent);
            }
        });
    }
    /**
     * Shows either the list or the empty view with the his_topic text, depending on whether topics
     * has rows.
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
    private void requestFirst() {
        // A failure only ends the refresh spinner. Success clears the list the current adapter
        // shares, replaces it and rebuilds the adapter.
        TopicRequest.getInstance().getTopicListFirst("4", userId, null, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(GetTopicListResponse response) {
                if (topics != null) {
                    topics.clear();
                }
                topics = response.getTopicList();
                initData();
                listView.onRefreshComplete();
                // After the last page only pull-down stays enabled. A later refresh with more pages
                // turns pull-up back on.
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
                // Appends into the list object the adapter was built on, so notifyDataSetChanged
                // is enough to show the new page.
                topics.addAll(response.getTopicList());
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                // Pull-up is turned off after the last page and is only restored by a first-page
                // response with more pages.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }
    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            //    下拉刷新
            requestFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            //    上拉加载
            if (adapter == null) {
                requestFirst();
            } else {
                requestNext();
            }
        }
    };

    /**
     * Shows each Topic in an item_activity_mytopic row, reusing recycled rows through the MyHolder
     * stored as the view tag.
     */
    private class MyAdapter extends BaseAdapter {
        private List<Topic> topics;
        private Context context;
        private LayoutInflater inflater;

        public MyAdapter(Context context, List<Topic> topics) {
            this.context = context;
            this.topics = topics;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            // New rows are inflated and their child views looked up once. Recycled rows reuse the
            // holder from the tag.
            if (convertView == null) {
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.item_activity_mytopic, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.red_dot = (ImageView) convertView.findViewById(R.id.red_dot);
                holder.tv_focus = (TextView) convertView.findViewById(R.id.tv_focus);
                holder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);
                holder.topic_content = (TextView) convertView.findViewById(R.id.topic_content);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            Topic topic = topics.get(position);
            holder.title.setText(topic.getTitle());
            // The favorite and evaluate counts are shown with the "人关注" and "条回复" suffixes
            // appended.
            holder.tv_focus.setText(topic.getFavoriteCount()+"人关注");
            holder.tv_huifu.setText(topic.getEvaluateCount()+"条回复");
            holder.topic_content.setText(topic.getContent());
            return convertView;
        }

    }

    private class MyHolder {
        TextView title;
        TextView tv_focus;
        TextView topic_content;
        TextView tv_huifu;
        ImageView red_dot;
    }

}
