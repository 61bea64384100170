/*
 * Shows the arena invitations as a pull-to-refresh list with a swipe-to-delete menu on each row,
 * or an empty or network-error panel in its place. onCreateView wires the list and calls
 * requestFirst, whose callback replaces topics and rebuilds the adapter through initData. Pulling
 * up calls requestNext, which appends to the same list the adapter holds. Pulling down, or a
 * successful delete from the swipe menu, reloads from the first page. Whenever a response reports
 * no more pages, the refresh mode is narrowed to pull-down only, so the next-page request is
 * offered only while more pages exist.
 */
package com.ixnelin.ixinghui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.ArenaDetailActivity;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.topic_response.GetArenaListResponse;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.PulltoRefreshSwipeMenuListView;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class ArenaInviteFragment extends BaseFragment {
    /**
     * Holds the loaded invitations. The adapter keeps a reference to this same list object, so
     * appending here and notifying the adapter is enough to show new rows.
     */
    List<Topic> topics;
    private MyAdapter adapter;
    private PulltoRefreshSwipeMenuListView listView;
    private EmptyAndNetErr emptyAndNetErr;
    private SwipeMenuListView swiplistview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("YCS", "onCreate: ArenaInviteFragment");
        View view = inflater.inflate(R.layout.fragment_topic_invite, null);

        listView = (PulltoRefreshSwipeMenuListView) view.findViewById(R.id.list_view);
        // Both directions start enabled; the requestFirst response narrows this to pull-down only
        // when the server reports no further pages.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(pulltoListener);
        swiplistview = listView.getRefreshableView();
        swiplistview.setMenuCreator(creator);
        swiplistview.setOnMenuItemClickListener(menuListener);
        // Row clicks are registered on the refresh wrapper, while the swipe menu's creator and
        // click listener go on the inner SwipeMenuListView it exposes.
        listView.setOnItemClickListener(listViewListener);

        emptyAndNetErr = (EmptyAndNetErr) view.findViewById(R.id.topic_invite_empty);
        request();
        return view;
    }

    private void request() {
        requestFirst();
    }

    private void initData() {
        // A null or empty list hides the list and shows the empty-data panel, and no adapter is
        // created in that case.
        if (topics == null || topics.size() == 0) {
            emptyAndNetErr.setVisibility(View.VISIBLE);
            emptyAndNetErr.setShows(4); // 空数据
            emptyAndNetErr.setTV("暂无擂台邀请数据"); // 空数据
            listView.setVisibility(View.GONE);
        } else {
            // A fresh adapter is built over the current topics list on every non-empty first-page
            // load.
            adapter = new MyAdapter(getActivity(), topics);
            listView.setAdapter(adapter);
            emptyAndNetErr.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the first page. The host activity must be a MainActivity, because the wait indicator
     * is started and stopped through a cast.
     */
    private void requestFirst() {
        ((MainActivity)getActivity()).startWait();
        TopicRequest.getInstance().getArenaListFirst("3", null, null, new MDBaseResponseCallBack<GetArenaListResponse>() {
            @Override
            public void onError(Exception e) {
                // The response can arrive after the fragment has left its activity, so both
                // callbacks return early instead of touching the activity and views.
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity)getActivity()).stopWait();
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
                emptyAndNetErr.setVisibility(View.VISIBLE);
                emptyAndNetErr.setShows(3); //网络错误
            }

            @Override
            public void onResponse(GetArenaListResponse response) {
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity)getActivity()).stopWait();
                // The old list is emptied before being replaced, which also empties the list the
                // previous adapter stays bound to until initData installs a new one.
                if (topics != null) {
                    topics.clear();
                }
                topics = response.getTopicList();
                initData();
                listView.onRefreshComplete();
                // Pull-up stays available only while the server says more pages exist, and a fresh
                // first page with more pages always re-enables it.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    /**
     * Loads the next page and appends it. It relies on an earlier requestFirst having set topics
     * and an adapter. It has no activity check or wait indicator, and an error only ends the
     * refresh animation.
     */
    private void requestNext() {
        TopicRequest.getInstance().getArenaListNext("3", null, null, new MDBaseResponseCallBack<GetArenaListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(GetArenaListResponse response) {
                topics.addAll(response.getTopicList());
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                // Once the last page is reached only pull-down remains. The mode is never widened
                // here, only by the next requestFirst response.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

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
     * Binds each Topic to an invitation row. Rows are read straight from the list by position
     * rather than through getItem or getItemId.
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
            if (convertView == null) {
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.item_fragment_arenainvite, null);
                holder.head = (HeadView) convertView.findViewById(R.id.head);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.topic_title = (TextView) convertView.findViewById(R.id.topic_title);
                holder.guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
                holder.huifu = (TextView) convertView.findViewById(R.id.huifu);

                holder.zheng = (TextView) convertView.findViewById(R.id.zheng);
                holder.fan = (TextView) convertView.findViewById(R.id.fan);
                holder.progress_bar = (ProgressBar) convertView.findViewById(R.id.progress_bar);

                holder.zheng_title = (TextView) convertView.findViewById(R.id.zheng_title);
                holder.fan_title = (TextView) convertView.findViewById(R.id.fan_title);

                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            Topic topic = topics.get(position);

            // The avatar is clickable, with the inviter's user id passed to its listener, only
            // when the inviter and a head URL are both present. Otherwise it is cleared and made
            // non-clickable, so a recycled row keeps nothing from its previous topic.
            if (topic.getInviteUser() != null && topic.getInviteUser().getHeadURL() != null) {
                holder.head.setHeadURL(topic.getInviteUser().getHeadURL());
                holder.head.setClickable(true);
                holder.head.setListener(topic.getInviteUser().getUserId());
            } else {
                holder.head.setHeadURL(null);
                holder.head.setClickable(false);
            }
            holder.name.setText(topic.getInviteUser().getName());
            holder.topic_title.setText(topic.getTitle());
            // Missing follow and reply counts are written back into the Topic as "0", so the model
            // itself is changed while binding.
            if (topic.getFavoriteCount() == null) {
                topic.setFavoriteCount("0");
            }
            if (topic.getEvaluateCount() == null) {
                topic.setEvaluateCount("0");
            }
            holder.guanzhu.setText(topic.getFavoriteCount() + "人关注");
            holder.huifu.setText(topic.getEvaluateCount() + "条回复");
            // Integer.parseInt throws NumberFormatException if either side's count is null or not
            // a number.
            int obver = Integer.parseInt(topic.getObverseCount());
            int reverse = Integer.parseInt(topic.getReverseCount());
            int tot = obver + reverse;
            // Each side's share is its count over the total, passed through MathUtil.formatNumber
            // and scaled by 100 for the labels and the bar. For counts 3 and 1 the total is 4, the
            // raw shares are 0.75 and 0.25, and the bar lands near 75.
            if (tot > 0) {
                double z = MathUtil.formatNumber((double) obver / tot);
                double f = MathUtil.formatNumber((double) reverse / tot);
                holder.zheng.setText(MathUtil.getIntNumber(100 * z) + "%");
                holder.fan.setText(MathUtil.getIntNumber(100 * f) + "%");
                holder.progress_bar.setProgress((int) (100 * z));
                holder.zheng_title.setText(topic.getObverse());
                holder.fan_title.setText(topic.getReverse());
            } else {
                // With no votes on either side, both labels read 0% and the bar sits at the
                // midpoint, 50.
                holder.zheng.setText("0%");
                holder.fan.setText("0%");
                holder.progress_bar.setProgress(50);
                holder.zheng_title.setText(topic.getObverse());
                holder.fan_title.setText(topic.getReverse());
            }
            return convertView;
        }
    }

    private class MyHolder {
        HeadView head;
        TextView name;
        TextView topic_title;
        TextView guanzhu;
        TextView huifu;

        TextView zheng;
        TextView fan;
        ProgressBar progress_bar;

        TextView zheng_title;
        TextView fan_title;

    }

    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // Every row gets a single delete item, with width 135 and title size 15 passed
            // straight to SwipeMenuItem. getResources needs the fragment to be attached when the
            // menu is built.
            SwipeMenuItem deleteItem = new SwipeMenuItem(MyApp.getContext());
            deleteItem.setBackground(getResources().getDrawable(R.drawable.redmenu));
            deleteItem.setTitleColor(Color.WHITE);
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(15);
            deleteItem.setWidth(135);
            menu.addMenuItem(deleteItem);
        }
    };

    private AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), ArenaDetailActivity.class);
            // The click position is reduced by one before indexing topics, so view row 1 maps to
            // the first topic. That topic's id goes to the detail screen under the key arenaId.
            intent.putExtra("arenaId", topics.get(position - 1).getTopicId());
            startActivity(intent);
        }
    };

    private SwipeMenuListView.OnMenuItemClickListener menuListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            // The swipe position indexes topics without any shift. The delete request sends both
            // the topic id and the inviter's user id.
            TopicRequest.getInstance().deleteInviteTopic(topics.get(position).getTopicId(), topics.get(position).getInviteUser().getUserId(), new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(BaseResponse response) {
                    // A successful delete reloads from the first page instead of removing the row
                    // locally. Failures are ignored and the row stays.
                    request();
                }
            });
            return true;
        }
    };


}
