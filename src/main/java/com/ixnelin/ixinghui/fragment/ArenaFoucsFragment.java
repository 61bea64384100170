/*
 * Shows a pull-to-refresh list of arena topics requested with type "2". Each row has a follow
 * toggle, follow and reply counts, and a for/against percentage bar. Creating the view loads the
 * first page. Pulling down reloads the first page, and pulling up appends the next page to the
 * same topics list the adapter reads. After each page, the hasMore flag decides whether pulling up
 * stays enabled. A first-page error, or an empty first page, hides the list and shows
 * EmptyAndNetErr instead.
 */
package com.ixnelin.ixinghui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.ArenaDetailActivity;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.topic_response.GetArenaListResponse;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class ArenaFoucsFragment extends BaseFragment {

    private PullToRefreshListView listView;
    private MyAdapter adapter;
    private EmptyAndNetErr emptyAndNetErr;
    /**
     * Shared by reference with the adapter, so requestNext's addAll appears after
     * notifyDataSetChanged without a new adapter.
     */
    List<Topic> topics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("YCS", "onCreate: ArenaFocusFragment");
        View view = inflater.inflate(R.layout.fragment_topic_hot_a, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        // Both directions start enabled; later responses narrow the mode when no more pages exist.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(pulltoListener);
        emptyAndNetErr = (EmptyAndNetErr) view.findViewById(R.id.topic_hot_empty);
        // Loads once per view creation; onResume does not reload.
        request();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    private void request() {

        requestFirst();
    }

    private void initData() {
        // A null or empty first page shows the placeholder in mode 4 with the "no followed arena
        // data" message and hides the list.
        if (topics == null || topics.size() == 0) {
            emptyAndNetErr.setVisibility(View.VISIBLE);
            emptyAndNetErr.setShows(4);
            emptyAndNetErr.setTV("暂无擂台关注数据");
            listView.setVisibility(View.GONE);
        } else {
            // Every first-page response builds a new adapter on the newly returned list.
            adapter = new MyAdapter(getActivity(), topics);
            listView.setAdapter(adapter);
            emptyAndNetErr.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setOnItemClickListener(listViewListener);
        }

    }

    /**
     * Pull down restarts from the first page; pull up asks for the next page.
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

    private AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), ArenaDetailActivity.class);
            // position includes the pull-to-refresh header row
            intent.putExtra("arenaId", topics.get(position - 1).getTopicId());
            getActivity().startActivity(intent);
        }
    };

    private void requestFirst() {
        ((MainActivity) getActivity()).startWait();
        TopicRequest.getInstance().getArenaListFirst("2", null, null, new MDBaseResponseCallBack<GetArenaListResponse>() {
            @Override
            public void onError(Exception e) {
                // The fragment may have been detached before the reply arrived; returning early
                // avoids touching a missing activity.
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).stopWait();
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
                emptyAndNetErr.setVisibility(View.VISIBLE);
                // Errors put the placeholder into mode 3 and hide the list.
                emptyAndNetErr.setShows(3);
            }

            @Override
            public void onResponse(GetArenaListResponse response) {
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).stopWait();
                // The old list is emptied before the field is replaced; initData then wraps the
                // new list in a new adapter.
                if (topics != null) {
                    topics.clear();
                }
                topics = response.getTopicList();
                initData();
                listView.onRefreshComplete();
                // Without more pages only pull-down stays enabled, otherwise both directions are
                // allowed. For example, hasMore false gives PULL_FROM_START.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    private void requestNext() {
        // No wait indicator is shown for page loads; results are appended to the existing list.
        TopicRequest.getInstance().getArenaListNext("2", null, null, new MDBaseResponseCallBack<GetArenaListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(GetArenaListResponse response) {
                topics.addAll(response.getTopicList());
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                // This only narrows the mode. Pull-up is enabled again by a later first-page load
                // that reports more pages.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }


    /**
     * Reads rows straight from the list it was given. getItem and getItemId return fixed values,
     * so the item click listener reads topics itself.
     */
    private class MyAdapter extends BaseAdapter {

        private Context context;
        private List<Topic> topics;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            // Row views are looked up once and kept in a MyHolder tag, so a recycled row skips the
            // findViewById calls.
            if (convertView == null) {
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.item_fragment_arenahot, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.attention = (TextView) convertView.findViewById(R.id.attention);
                holder.tv_focus = (TextView) convertView.findViewById(R.id.tv_focus);
                holder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);
                holder.arena_content = (TextView) convertView.findViewById(R.id.arena_content);
                holder.zheng = (TextView) convertView.findViewById(R.id.zheng);
                holder.fan = (TextView) convertView.findViewById(R.id.fan);
                holder.progress_bar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
                holder.zheng_title = (TextView) convertView.findViewById(R.id.zheng_title);
                holder.fan_title = (TextView) convertView.findViewById(R.id.fan_title);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            final Topic topic = topics.get(position);


            // The button state comes from the Topic, which the toggle below also updates.
            if (topic.isFavorite()) {
                holder.attention.setText(getResources().getString(R.string.attentioned));
                holder.attention.setBackgroundResource(R.drawable.button1);
                holder.attention.setTextColor(getResources().getColor(R.color.c3));
            } else {
                holder.attention.setText(getResources().getString(R.string.attention));
                holder.attention.setBackgroundResource(R.drawable.button9);
                holder.attention.setTextColor(getResources().getColor(R.color.c0));
            }
            // Final copy so the network callback can reach this row's views.
            final MyHolder itemHolder = holder;
            holder.attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same call serves both follow and unfollow; on success the callback flips
                    // the topic's state.
                    TopicRequest.getInstance().favoriteTopic(topic.getTopicId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            // The new state comes from topic.isFavorite(), not from the button,
                            // which may show another topic by now; the redraw then fixes every row.
                            if (topic.isFavorite()) {
                                itemHolder.attention.setText(itemHolder.attention.getResources().getString(R.string.attention));
                                itemHolder.attention.setBackgroundResource(R.drawable.button9);
                                itemHolder.attention.setTextColor(itemHolder.attention.getResources().getColor(R.color.c0));
                            } else {
                                itemHolder.attention.setText(itemHolder.attention.getResources().getString(R.string.attentioned));
                                itemHolder.attention.setBackgroundResource(R.drawable.button1);
                                itemHolder.attention.setTextColor(itemHolder.attention.getResources().getColor(R.color.c3));
                            }
                            // The model is flipped after the button update, so the following
                            // getView draws the new state.
                            topic.setFavorite(!topic.isFavorite());
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            holder.title.setText(topic.getTitle());
            // Missing counts are written back into the topic as "0", so the labels read, for
            // example, "0人关注" instead of "null人关注".
            if (topic.getFavoriteCount() == null) {
                topic.setFavoriteCount("0");
            }
            if (topic.getEvaluateCount() == null) {
                topic.setEvaluateCount("0");
            }
            holder.tv_focus.setText(topic.getFavoriteCount() + "人关注");
            holder.tv_huifu.setText(topic.getEvaluateCount() + "条回复");
            holder.arena_content.setText(topic.getContent());
            // Both counts are parsed as integers. With 3 for and 1 against, total is 4, and the
            // ratios 0.75 and 0.25 pass through MathUtil.formatNumber. They are then scaled by 100
            // for the two labels and the bar.
            int obverseNum = Integer.parseInt(topic.getObverseCount());
            int reverseNum = Integer.parseInt(topic.getReverseCount());
            int total = obverseNum + reverseNum;
            if (total > 0) {

                double zhengfang = MathUtil.formatNumber((double) obverseNum / total);
                double fanfang = MathUtil.formatNumber((double) reverseNum / total);
                holder.zheng.setText(MathUtil.getIntNumber(zhengfang * 100) + "%");
                holder.fan.setText(MathUtil.getIntNumber(fanfang * 100) + "%");
                holder.progress_bar.setProgress((int) (zhengfang * 100));
                holder.zheng_title.setText(topic.getObverse());
                holder.fan_title.setText(topic.getReverse());
            } else {
                holder.zheng.setText("0%");
                holder.fan.setText("0%");
                holder.progress_bar.setProgress(50);
                holder.zheng_title.setText(topic.getObverse());
                holder.fan_title.setText(topic.getReverse());
            }
            return convertView;
        }

    }

    /**
     * Per-row cache of child views, stored as the row view's tag.
     */
    private class MyHolder {

        TextView title;
        TextView attention;
        TextView tv_focus;
        TextView tv_huifu;
        TextView arena_content;
        TextView zheng;
        TextView fan;
        ProgressBar progress_bar;
        TextView zheng_title;
        TextView fan_title;
    }
}
