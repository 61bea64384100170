/*
 * Shows a pull-to-refresh list of topics fetched page by page through TopicRequest, and swaps in
 * an empty or error view when there is nothing to show. onCreateView inflates once and fires
 * requestFirst. Pulling down calls requestFirst again, which replaces the topics field and
 * rebuilds the adapter in initData. Pulling up calls requestNext, which appends to that same list
 * and notifies the existing adapter. The response's hasMore flag switches the list between both
 * pull directions and pull-from-start only, and tapping a row opens TopicDetailActivity with that
 * topic's id.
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

/**
 * 话题
 */
public class FragmentAnswer extends BaseStatesFragment {

    private MyTitle myTitle;
    private PullToRefreshListView listView;
    private MyAdapter adapter;
    private View rootView;
    EmptyAndNetErr topicEmpty;
    /**
     * Current page data, replaced by each first-page response and shared with the adapter, so
     * requestNext's appends show up through the same adapter.
     */
    List<Topic> topics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across view re-creation, so layout setup and the initial
        // request happen only on the first call; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_my_topic, null);
            initView();
            request();
        }
        return rootView;
    }

    @Override
    protected void initChildView() {

    }

    @Override
    protected void initDatas() {

    }

    private void initView() {
        myTitle = (MyTitle) rootView.findViewById(R.id.my_title);
        myTitle.setVisibility(View.GONE);
        myTitle.setTitleName(getResources().getString(R.string.my_topic));
        topicEmpty = (EmptyAndNetErr) rootView.findViewById(R.id.topic_empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        // Both directions start enabled; a response that reports no more pages narrows this to
        // pull-down only.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(pulltoListener);
    }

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

    private void request() {
        requestFirst();
    }

    private void initData() {
        // A null or empty list shows the empty-state view with its message instead of the list.
        if (topics != null && topics.size() != 0) {
            // A fresh adapter is built around the current topics list on each non-empty first-page
            // load, so it wraps the very list that requestNext appends to.
            adapter = new MyAdapter(activity, topics);
            listView.setAdapter(adapter);
            topicEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(activity, TopicDetailActivity.class);
                    // Click positions count the row the pull-to-refresh list places above the
                    // data, so position 1 maps to topics index 0.
                    intent.putExtra("topicId", topics.get(i-1).getTopicId());
                    activity.startActivity(intent);

                }
            });
        } else {
            topicEmpty.setVisibility(View.VISIBLE);
            // This branch's setShows value and message differ from the 3 that onError uses for a
            // failed request.
            topicEmpty.setShows(4);
            topicEmpty.setTV("暂无我的话题数据");
            listView.setVisibility(View.GONE);
        }
    }

    private void requestFirst() {
        // Every response ends the refresh spinner; a failure hides the list and shows the error
        // state, whatever was loaded before.
        TopicRequest.getInstance().getTopicListFirst("5", null, null, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
                topicEmpty.setVisibility(View.VISIBLE);
                topicEmpty.setShows(3);
            }

            @Override
            public void onResponse(GetTopicListResponse response) {
                // The old list is emptied before the field points at the new one, and initData
                // then builds a new adapter for it; if the activity is finishing, the views are
                // left as they were.
                if (topics != null) {
                    topics.clear();
                }
                topics = response.getTopicList();
                if (!activity.isFinishing()) {
                    initData();
                    listView.onRefreshComplete();
                    // For example, hasMore false on the first page leaves only pull-down, so
                    // requestNext can't be triggered until a refresh reports more pages again.
                    if (!response.isHasMore()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }
        }, null);
    }

    private void requestNext() {
        // Appends the next page to the list the adapter already holds and only redraws; on error
        // it just stops the spinner and keeps the existing rows.
        TopicRequest.getInstance().getTopicListNext("5", null, null, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(GetTopicListResponse response) {
                topics.addAll(response.getTopicList());
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                // This path only narrows the mode; widening back to BOTH happens in requestFirst.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

            }
        });
    }


    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Topic> topics;
        /**
         * Glide loads with the fragment's activity captured when the adapter is constructed; the
         * constructor's context parameter only feeds the inflater.
         */
        private Context context = getActivity();


        public MyAdapter(Context context, List<Topic> topics) {
            this.topics = topics;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row inflates the layout and caches its child views in a holder, while a
            // recycled row reuses the holder from its tag, so each field set below must be set on
            // both branches or a previous topic's values would show.
            MyHolder holder = null;
            if (view == null) {
                holder=new MyHolder();
                view = inflater.inflate(R.layout.item_fragment_topichot, null);
                holder.head = (HeadView) view.findViewById(R.id.head);
                holder.anonymity = (TextView) view.findViewById(R.id.anonymity);
                holder.no_anonymity = (RelativeLayout) view.findViewById(R.id.no_anonymity);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.job = (TextView) view.findViewById(R.id.job);
                holder.address = (TextView) view.findViewById(R.id.address);
                holder.business = (TextView) view.findViewById(R.id.business);
                holder.  attention= (CheckBox) view.findViewById(R.id.attention);
                holder.topic_title= (TextView) view.findViewById(R.id.topic_title);
                holder.guanzhu= (TextView) view.findViewById(R.id.guanzhu);
                holder.huifu= (TextView) view.findViewById(R.id.huifu);
                holder.img= (ImageView) view.findViewById(R.id.topichot_imag);
                view.setTag(holder);
            }
            else {
                holder= (MyHolder) view.getTag();
            }
            Topic topic = topics.get(i);
            // Only the first image URL is displayed; with no URLs the image is hidden, which
            // matters for recycled rows that showed one before.
            if (topic.getImageUrlList() != null && topic.getImageUrlList().size() != 0){
                holder.img.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(topic.getImageUrlList().get(0))
                        .error(R.drawable.default_top)
                        .placeholder(R.drawable.default_top)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.img);
            }else {
                holder.img.setVisibility(View.GONE);
            }

            if (topic.getUser() != null) {
                topic.getUser().getUser();
                // The name field gets the topic's title when the topic has a user and is blanked
                // otherwise, again so recycled rows don't keep old text.
                holder.name.setText(topic.getTitle());
            } else {
                holder.name.setText("");
            }
            holder.attention.setVisibility(View.GONE);
            holder.topic_title.setText(topic.getContent());

            // Missing counts are written back into the Topic as "0", so the row reads 0人关注 and
            // later reads of this object see 0 too.
            if (topic.getFavoriteCount()==null){
                topic.setFavoriteCount("0");
            }
            if (topic.getEvaluateCount()==null){
                topic.setEvaluateCount("0");
            }
            holder.address.setText(topic.getFavoriteCount()+"人关注");
            holder.business.setText(topic.getEvaluateCount()+"条回复");
            if (topic.getUser()!=null){
                if (topic.getUser().getUser()!= null){
                }
            }

            return view;
        }

    }

    /**
     * View references looked up once per inflated row and reused whenever the row is recycled.
     */
    private class MyHolder
    {
        TextView anonymity;
        HeadView head;
        RelativeLayout no_anonymity;
        TextView name;
        TextView job;
        TextView address;
        TextView business;
        CheckBox attention;
        TextView topic_title;
        TextView guanzhu;
        TextView huifu;
        ImageView img;
    }
}
