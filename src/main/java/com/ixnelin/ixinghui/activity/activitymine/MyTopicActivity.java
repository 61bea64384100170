/*
 * Shows the current user's own topics in a pull-to-refresh list, loaded in pages through
 * TopicRequest. onCreate wires the views and calls requestFirst. requestFirst shows a loading
 * overlay only while the shared topics list is empty, replaces that list with the first page and
 * hands it to initData, which picks either the empty-state view or a new MyAdapter. Pulling down
 * reloads the first page. Pulling up calls requestNext, which appends to the same list and
 * notifies the adapter, so the adapter from a successful first load must exist before any pull-up
 * runs. The hasMore flag of each response switches the list between both-direction and
 * pull-down-only modes.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.PublishTopicActivity;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.topic_response.GetTopicListResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class MyTopicActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private RelativeLayout load_View;
    private MyTitle myTitle;
    private ImageView loadAnimtionView;
    /**
     * Shared empty or error view: initData sets it to mode 4 with a message when there are no
     * topics, and a failed first-page load sets it to mode 3.
     */
    EmptyAndNetErr topicEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_topic);
        initView();
        request();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        myTitle = (MyTitle) findViewById(R.id.my_title);
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.my_topic));
        // The write button opens the publishing screen; returning does not reload the list, since
        // onResume does nothing beyond the superclass call.
        myTitle.setRightButton(R.drawable.write, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyTopicActivity.this, PublishTopicActivity.class));
            }
        });

        load_View = (RelativeLayout) MyTopicActivity.this.findViewById(R.id.loadView);
        loadAnimtionView = (ImageView) MyTopicActivity.this.findViewById(R.id.loadAnimtion);
        topicEmpty = (EmptyAndNetErr) findViewById(R.id.topic_empty);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        // BOTH enables pull-down (reload) and pull-up (next page) until a response reports that no
        // more data exists.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(pulltoListener);
    }


    private void request() {
        requestFirst();
    }

    /**
     * One list shared with MyAdapter, which keeps this same reference, so clear and addAll here
     * change what the adapter shows once it is notified or rebuilt.
     */
    List<Topic> topics = new ArrayList<>();
    private MyAdapter adapter;

    /**
     * Runs after each successful first-page load; it builds a new adapter every time instead of
     * notifying the old one, and registers the item click only when there is data.
     */
    private void initData() {
        if (topics == null || topics.size() == 0) {
            topicEmpty.setVisibility(View.VISIBLE);
            topicEmpty.setShows(4);
            topicEmpty.setTV("\u6682\u65e0\u6211\u7684\u8bdd\u9898\u6570\u636e");
            listView.setVisibility(View.GONE);
        } else {
            adapter = new MyAdapter(this, topics);
            listView.setAdapter(adapter);
            topicEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With the header in list row 0, a tap on row 1 opens the topic at
                    // topics.get(0).
                    Intent intent = new Intent(MyTopicActivity.this, TopicDetailActivity.class);
                    // position is offset by the pull-to-refresh header
                    intent.putExtra("topicId", topics.get(position - 1).getTopicId());
                    startActivity(intent);

                }
            });

        }
    }


    private void requestFirst() {
        // The overlay and its animation appear only on a load with nothing shown yet; a pull-down
        // reload with data on screen relies on the list's own refresh indicator.
        if (topics.size() == 0) {
            load_View.setVisibility(View.VISIBLE);
            DoViewUtils.startAnimation(loadAnimtionView);
        }
        TopicRequest.getInstance().getTopicListFirst("5", null, null, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                load_View.setVisibility(View.GONE);
                DoViewUtils.stopAnimation(loadAnimtionView);
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
                topicEmpty.setVisibility(View.VISIBLE);
                topicEmpty.setShows(3);
            }

            @Override
            public void onResponse(GetTopicListResponse response) {
                load_View.setVisibility(View.GONE);
                DoViewUtils.stopAnimation(loadAnimtionView);

                // Replaces rather than appends, so a pull-down reload drops every page that
                // requestNext added.
                if (topics != null) {
                    topics.clear();
                }
                topics.addAll(response.getTopicList());
                // Skips view updates if the screen is already finishing when the response arrives;
                // the topics list itself is still refilled.
                if (!isFinishing()) {
                    initData();
                    listView.onRefreshComplete();
                    // With no more data, only pull-down stays enabled, so requestNext cannot be
                    // triggered; otherwise pull-up is turned back on, which also lifts a
                    // restriction left by an earlier requestNext.
                    if (!response.isHasMore()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }
        }, null);
    }

    /**
     * Appends the next page to topics. Unlike requestFirst it shows no overlay and has no
     * isFinishing check, and on error it only ends the refresh animation, leaving the mode
     * unchanged.
     */
    private void requestNext() {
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
                // This only narrows the mode; pull-up comes back with the next requestFirst that
                // reports more data.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    /**
     * OnRefreshListener2 separates the two gestures: pull-down is a full reload and pull-up
     * fetches the next page.
     */
    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            requestFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            requestNext();

        }
    };

    /**
     * Row view holder kept in each row's tag, so getView looks up child views only when it
     * inflates a new row.
     */
    private class MyHolder {
        HeadView head;
        TextView anonymity, name, job, address, business, topic_title, red;
        RelativeLayout no_anonymity;
        CheckBox attention;
        ImageView img, dog;
        TextView guanzhu, huifu;
    }

    private class MyAdapter extends BaseAdapter {
        private List<Topic> topics;
        private LayoutInflater inflater;

        public MyAdapter(Context context, List<Topic> topic) {
            topics = topic;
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
            // When a recycled convertView is passed in, its holder comes from the tag, so each
            // visibility or margin set below is set in both branches to clear values left by the
            // previous row.
            MyHolder holder = null;
            if (convertView == null) {
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.item_fragment_topichot, null);
                holder.head = (HeadView) convertView.findViewById(R.id.head);
                holder.anonymity = (TextView) convertView.findViewById(R.id.anonymity);
                holder.no_anonymity = (RelativeLayout) convertView.findViewById(R.id.no_anonymity);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.job = (TextView) convertView.findViewById(R.id.job);
                holder.dog = (ImageView) convertView.findViewById(R.id.see_dog);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.business = (TextView) convertView.findViewById(R.id.business);
                holder.attention = (CheckBox) convertView.findViewById(R.id.attention);
                holder.topic_title = (TextView) convertView.findViewById(R.id.topic_title);
                holder.guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
                holder.huifu = (TextView) convertView.findViewById(R.id.huifu);
                holder.red = (TextView) convertView.findViewById(R.id.red);
                holder.img = (ImageView) convertView.findViewById(R.id.topichot_imag);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            Topic topic = topics.get(position);
            // Only the first image URL is shown; Glide displays default_top while loading and when
            // loading fails.
            if (topic.getImageUrlList() != null && topic.getImageUrlList().size() != 0) {
                holder.img.setVisibility(View.VISIBLE);
                Glide.with(MyTopicActivity.this).load(topic.getImageUrlList().get(0)).error(R.drawable.default_top).placeholder(R.drawable.default_top).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img);
            } else {
                holder.img.setVisibility(View.GONE);
            }

            // Writing "0" back into the Topic keeps Integer.parseInt below from receiving null; a
            // non-numeric count would still throw NumberFormatException.
            if (topic.getEvaluateCount() == null) {
                topic.setEvaluateCount("0");
            }
            // Paid topics (isPay exactly "1") show the extra icon and place the name 5dp from it;
            // all others hide the icon and use a 12dp margin.
            if ("1".equals(topic.getIsPay())) {
                holder.dog.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.name.getLayoutParams();
                lp.leftMargin = SizeUtil.dpToPx(MyApp.getContext(), 5.0F);
                holder.business.setText(Integer.parseInt(topic.getEvaluateCount()) + 1 + "条回复");
                holder.name.setLayoutParams(lp);

            } else {
                holder.dog.setVisibility(View.GONE);
                holder.business.setText(Integer.parseInt(topic.getEvaluateCount()) + "条回复");
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.name.getLayoutParams();
                lp.leftMargin = SizeUtil.dpToPx(MyApp.getContext(), 12.0F);
                holder.name.setLayoutParams(lp);
            }

            if (topic.getUser() != null) {
                topic.getUser().getUser();
                holder.name.setText(topic.getTitle());
            } else {
                holder.name.setText("");
            }
            holder.attention.setVisibility(View.GONE);
            holder.topic_title.setText(topic.getContent());
            if (topic.getFavoriteCount() == null) {
                topic.setFavoriteCount("0");
            }
            holder.address.setText(topic.getPageview() + "人阅读");
            holder.business.setText(topic.getEvaluateCount() + "条回复");
            // The red marker is hidden only for the exact string "0", so a null unread count still
            // shows it.
            if ("0".equals(topic.getUnReadCount())) {
                holder.red.setVisibility(View.GONE);
            } else {
                holder.red.setVisibility(View.VISIBLE);
            }
            if (topic.getUser() != null && topic.getUser().getUser() != null) {

            }
            return convertView;
        }
    }
}
