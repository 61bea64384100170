/*
 * Shows the user's topics in a pull-to-refresh list, paged through TopicRequest in the same way as
 * the arena list. Page one is loaded once from onCreateView instead of on every onStart, so
 * returning to the fragment does not refetch unless its view is recreated. The topics list is
 * created once and refilled in place, so any adapter built on it sees every change. A local
 * loading overlay with an animation replaces the activity wait indicator and appears only while
 * nothing is listed yet.
 */
package com.ixnelin.ixinghui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.topic_response.GetTopicListResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class MyTopicFragment extends Fragment {
    private PullToRefreshListView listView;
    private MyAdapter adapter;
    /**
     * Never reassigned. requestFirst clears and refills it and requestNext appends to it, so it
     * and each adapter's reference stay the same object.
     */
    List<Topic> topics = new ArrayList<>();


    EmptyAndNetErr joinTopicEmpty;

    /**
     * Overlay holding the loading animation. It is shown only for a load that starts with an empty
     * list, and hidden by both page-one callbacks.
     */
    private RelativeLayout load_View;
    private ImageView loadAnimtionView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_topic, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        joinTopicEmpty = (EmptyAndNetErr) view.findViewById(R.id.join_topic_empty);

        load_View = (RelativeLayout) view.findViewById(R.id.loadView);
        loadAnimtionView = (ImageView) view.findViewById(R.id.loadAnimtion);
        // Issued before onStart has attached the refresh listener; the listener only matters for
        // later user pulls, so the order is harmless.
        request();
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so pull-up is re-enabled even after the last page was reached,
        // until the next page-one response sets the mode again.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(pulltoListener);
    }

    private void request() {
        requestFirst();
    }

    private void initData() {
        if (topics == null || topics.size() == 0) {
            joinTopicEmpty.setVisibility(View.VISIBLE);
            joinTopicEmpty.setShows(4);
            joinTopicEmpty.setTV("暂无我参与的话题数据");
            listView.setVisibility(View.GONE);
        } else {
            // When the fragment is detached no adapter is set, but the visibility switch below
            // still runs.
            if(getContext() != null){
                adapter = new MyAdapter(getContext(), topics);
                listView.setAdapter(adapter);
            }


            joinTopicEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = new Intent(getActivity(), TopicDetailActivity.class);

                    // the pull-to-refresh header takes position 0
                    intent.putExtra("topicId", topics.get(position - 1).getTopicId());
                    // The topic's status is forwarded as the isShowBack extra. The string
                    // concatenation turns a null status into the text "null".
                    if("0".equals(topics.get(position - 1).getStatus())){
                        intent.putExtra("isShowBack", ""+ topics.get(position - 1).getStatus());
                    }else{
                        intent.putExtra("isShowBack", ""+ topics.get(position - 1).getStatus());
                    }

                    getActivity().startActivity(intent);


                }
            });
        }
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

    private void requestFirst() {

        // A pull-down on a list that already has rows shows only the list's own refresh header,
        // not the overlay.
        if(topics.size() == 0){
            load_View.setVisibility(View.VISIBLE);
            DoViewUtils.startAnimation(loadAnimtionView);
        }

        TopicRequest.getInstance().getTopicListFirst("6", null, null, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure the list is hidden and the error state shown, even if rows from an
                // earlier load were on screen.
                load_View.setVisibility(View.GONE);
                DoViewUtils.stopAnimation(loadAnimtionView);
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
                joinTopicEmpty.setVisibility(View.VISIBLE);
                joinTopicEmpty.setShows(3);
            }

            @Override
            public void onResponse(GetTopicListResponse response) {
                load_View.setVisibility(View.GONE);
                DoViewUtils.stopAnimation(loadAnimtionView);
                if (topics != null) {
                    topics.clear();
                }
                // The list is refilled in place, so the old adapter already reflects the new rows
                // before initData replaces it.
                topics.addAll(response.getTopicList());
                if (listView != null) {

                    initData();

                    listView.onRefreshComplete();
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
        TopicRequest.getInstance().getTopicListNext("6", null, null, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {

                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(GetTopicListResponse response) {
                // Appends through the shared list, then notifies the adapter from the last
                // initData. That adapter exists only if some page-one response contained topics.
                topics.addAll(response.getTopicList());
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }
    /**
     * Keeps its own reference to the fragment's topics list, so fragment-side clear and addAll are
     * visible after notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<Topic> topics;

        public MyAdapter(Context context, List<Topic> topics) {
            // The stored context is the fragment's activity, which Glide uses below, while the
            // inflater is built from the constructor argument.
            this.context = MyTopicFragment.this.getActivity();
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
                holder.dog = (ImageView) convertView.findViewById(R.id.see_dog);
                holder.attention = (CheckBox) convertView.findViewById(R.id.attention);
                holder.topic_title = (TextView) convertView.findViewById(R.id.topic_title);
                holder.guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
                holder.huifu = (TextView) convertView.findViewById(R.id.huifu);
                holder.img = (ImageView) convertView.findViewById(R.id.topichot_imag);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            // Rows are fully rebound on every call because views are recycled; each branch below
            // sets both visible and hidden states for that reason.
            Topic topic = topics.get(position);

            // Only the first URL is shown, with the same placeholder used while loading and on
            // failure; a topic with no images hides the image view.
            if (topic.getImageUrlList() == null || topic.getImageUrlList().size() == 0) {
                holder.img.setVisibility(View.GONE);
            } else {
                holder.img.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(topic.getImageUrlList().get(0))
                        .error(R.drawable.default_top)
                        .placeholder(R.drawable.default_top)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.img);
            }

            if (topic.getUser() != null) {
                topic.getUser().getUser();

                // The name row shows the topic title, and only when a user is attached. For a null
                // user it is cleared, so a recycled row does not keep the previous title.
                holder.name.setText(topic.getTitle());
            } else {
                holder.name.setText("");
            }
            // Only the exact string "1" shows the see_dog image; null or any other value hides it.
            if ("1".equals(topic.getIsPay())) {
                holder.dog.setVisibility(View.VISIBLE);
            } else {
                holder.dog.setVisibility(View.GONE);
            }
            // The attention checkbox is always hidden in this list, whatever its state in the
            // layout.
            holder.attention.setVisibility(View.GONE);
            holder.topic_title.setText(topic.getContent());
            // Null counts are written back into the Topic bean as "0", so the default persists for
            // later binds and for any other reader of the same object.
            if (topic.getFavoriteCount() == null) {
                topic.setFavoriteCount("0");
            }
            if (topic.getEvaluateCount() == null) {
                topic.setEvaluateCount("0");
            }
            // The pageview count is not defaulted, so a null pageview is shown as "null" before
            // the suffix; the reply count always has a value after the step above.
            holder.address.setText(topic.getPageview() + "人阅读");
            holder.business.setText(topic.getEvaluateCount() + "条回复");
            if (topic.getUser() != null && topic.getUser().getUser() != null) {

            }
            return convertView;
        }

    }

    private class MyHolder {
        HeadView head;
        TextView anonymity;
        RelativeLayout no_anonymity;
        TextView name;
        TextView job;
        TextView address;
        TextView business;
        ImageView dog;

        CheckBox attention;
        TextView topic_title;
        TextView guanzhu;
        TextView huifu;
        ImageView img;
    }
}
