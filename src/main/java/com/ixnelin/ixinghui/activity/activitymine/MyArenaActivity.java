/*
 * Lists the user's arena topics in a PullToRefreshListView and reloads them every time the screen
 * resumes. requestFirst replaces topics with the server's first page, and initData then builds a
 * new adapter or shows the empty state. A pull-up calls requestNext, which appends to the same
 * list and notifies the adapter, so it relies on a first page having set both topics and adapter.
 * After each response the list mode is narrowed to pull-from-start when the server reports no more
 * pages, which stops further pull-ups. Each row shows a topic's vote split as percentages and a
 * progress bar, plus an unread dot.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.ArenaDetailActivity;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.topic_response.GetArenaListResponse;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class MyArenaActivity extends BaseActivity {

    private MyTitle myTitle;
    EmptyAndNetErr arenaEmpty;
    private PullToRefreshListView listView;

    private MyAdapter adapter;
    /**
     * Null until the first response, then the very list the response returned, shared with the
     * current adapter.
     */
    List<Topic> topics;

    /**
     * Pull-down reloads the first page and pull-up fetches the next one; which gestures are
     * possible depends on the mode set after each response.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_arena);
        ButterKnife.inject(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate means returning from an arena's detail screen
        // fetches the list again.
        request();
    }

    private void initView() {
        myTitle = (MyTitle) findViewById(R.id.my_title);
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.my_challenge));
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        arenaEmpty = (EmptyAndNetErr) findViewById(R.id.arena_empty);
        // Both pull directions start enabled; a response without more pages later narrows this to
        // pull-from-start.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(pulltoListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header takes position 0
                Intent intent = new Intent(MyArenaActivity.this, ArenaDetailActivity.class);
                // The topic id is sent to the detail screen under the "arenaId" extra.
                intent.putExtra("arenaId",topics.get(position-1).getTopicId());
                startActivity(intent);
            }
        });
    }

    private void request() {
        requestFirst();
    }

    private void initData() {
        // An empty or missing list hides the list view and shows the empty-state view with state 4
        // and its message.
        if (topics == null || topics.size() == 0) {
            arenaEmpty.setVisibility(View.VISIBLE);
            arenaEmpty.setShows(4);
            arenaEmpty.setTV("暂无我的擂台数据");
            listView.setVisibility(View.GONE);
        } else {
            // A fresh adapter is built on each first-page load and wraps the current topics list.
            adapter = new MyAdapter(this, topics);
            listView.setAdapter(adapter);
            arenaEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

    }

    private void requestFirst() {
        TopicRequest.getInstance().getArenaListFirst("5", null, null, new MDBaseResponseCallBack<GetArenaListResponse>() {
            @Override
            public void onError(Exception error) {
                // The refresh animation is ended first, then the list is swapped for the error
                // state 3, whatever was shown before.
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
                arenaEmpty.setVisibility(View.VISIBLE);
                arenaEmpty.setShows(3);
            }

            @Override
            public void onResponse(GetArenaListResponse response) {
                // The old list is emptied and then replaced by the response's list, which initData
                // wraps in a new adapter.
                if (topics != null) {
                    topics.clear();
                }
                topics = response.getTopicList();
                initData();
                listView.onRefreshComplete();
                // Without more pages pull-up is turned off; with more pages BOTH is set again,
                // re-enabling pull-up after an earlier last page.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }

            }
        });
    }

    private void requestNext() {
        TopicRequest.getInstance().getArenaListNext("5", null, null, new MDBaseResponseCallBack<GetArenaListResponse>() {
            @Override
            public void onError(Exception error) {
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(GetArenaListResponse response) {
                // Appending to the list the adapter already holds means a notify is enough to show
                // the new rows.
                topics.addAll(response.getTopicList());
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                // Only narrows the mode, since requestFirst is the one that restores BOTH.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Topic> topics;
        private Context context;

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

        /**
         * Views are inflated once and their holder is stored in the tag, so a recycled convertView
         * only gets rebound.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            if (convertView == null) {
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.item_activity_myarena, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.red_dot = (ImageView) convertView.findViewById(R.id.red_dot);
                holder.tv_focus = (TextView) convertView.findViewById(R.id.tv_focus);
                holder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);
                holder.arena_content = (TextView) convertView.findViewById(R.id.arena_content);
                holder.zheng = (TextView) convertView.findViewById(R.id.zheng);
                holder.fan = (TextView) convertView.findViewById(R.id.fan);
                holder.zheng_title = (TextView) convertView.findViewById(R.id.zheng_title);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
                holder.fan_title = (TextView) convertView.findViewById(R.id.fan_title);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            Topic topic = topics.get(position);
            holder.title.setText(topic.getTitle());
            holder.tv_focus.setText(topic.getFavoriteCount() + "人关注");
            holder.tv_huifu.setText(topic.getEvaluateCount() + "条回复");
            holder.arena_content.setText(topic.getContent());

            // Vote counts arrive as strings; Integer.parseInt throws NumberFormatException for
            // null or non-numeric text.
            int obverseCount = Integer.parseInt(topic.getObverseCount());
            int reverseCount = Integer.parseInt(topic.getReverseCount());
            int total = obverseCount + reverseCount;
            // With 3 and 1 votes the ratios 0.75 and 0.25 go through MathUtil.formatNumber, are
            // scaled by 100 for the labels, and the bar gets 100 times the first ratio cast to
            // int.
            if (total > 0) {
                double zhengfang = MathUtil.formatNumber((double) obverseCount / total);
                double fanfang = MathUtil.formatNumber((double) reverseCount / total);
                holder.zheng.setText(MathUtil.getIntNumber(100 * zhengfang) + "%");
                holder.fan.setText(MathUtil.getIntNumber(100 * fanfang) + "%");
                holder.progressBar.setProgress((int) (100 * zhengfang));
                holder.zheng_title.setText(topic.getObverse());
                holder.fan_title.setText(topic.getReverse());
            } else {
                // With no votes both sides read 0% and the bar sits at 50, avoiding a 0/0 ratio.
                holder.zheng.setText("0%");
                holder.fan.setText("0%");
                holder.progressBar.setProgress(50);
                holder.zheng_title.setText(topic.getObverse());
                holder.fan_title.setText(topic.getReverse());
            }
            // The dot is hidden only when the unread count is exactly "0"; null or any other text
            // shows it.
            if ("0".equals(topic.getUnReadCount())) {
                holder.red_dot.setVisibility(View.GONE);
            } else {
                holder.red_dot.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Keeps the row's views so getView can rebind a recycled row without looking them up again.
     */
    private class MyHolder {
        TextView title;
        ImageView red_dot;
        TextView tv_focus;
        TextView tv_huifu;
        TextView arena_content;
        TextView zheng;
        TextView fan;
        TextView zheng_title;
        ProgressBar progressBar;
        TextView fan_title;
    }

}
