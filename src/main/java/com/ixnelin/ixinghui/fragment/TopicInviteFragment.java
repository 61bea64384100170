/*
 * Shows the user's topic invitations in a pull-to-refresh swipe list, loading the first page when
 * the view is first built and appending further pages on pull-up. requestFirst replaces the shared
 * topics list and rebuilds the adapter through initData, while requestNext appends to that same
 * list and notifies the adapter. After each response the list mode switches between BOTH and
 * PULL_FROM_START according to the hasMore flag. A loading overlay appears only while topics is
 * still null, and the EmptyAndNetErr view takes the list's place when the result is empty or a
 * first-page request fails. A RedisShowEvent with either flag set, or a successful invitation
 * delete, reloads from the first page.
 */
package com.ixnelin.ixinghui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.event.RedisShowEvent;
import com.ixnelin.ixinghui.modle.UrlKey;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicListResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.PulltoRefreshSwipeMenuListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class TopicInviteFragment extends BaseFragment {

    /**
     * Placeholder shown in place of the list: setShows(4) with a text for an empty result,
     * setShows(3) after a failed first-page request.
     */
    private EmptyAndNetErr emptyAndNetErr;

    private MyAdapter adapter;
    /**
     * Null until the first successful response; the adapter holds this same list object, so
     * requestNext's addAll is what the adapter shows after notifyDataSetChanged.
     */
    List<Topic> topics;
    private SwipeMenuListView swiplistview;
    private PulltoRefreshSwipeMenuListView listView;
    /**
     * Cleared right after the first request is issued, not when it answers; isShowRed reloads only
     * once this is false.
     */
    private boolean isFirstComein = true;
    /**
     * Cached so that a later onCreateView returns the same view without inflating, registering on
     * EventBus or requesting again.
     */
    View view;

    private RelativeLayout load_View;

    private ImageView loadAnimtionView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        if (view == null) {
            view = inflater.inflate(R.layout.fragment_topic_invite, null);

            listView = (PulltoRefreshSwipeMenuListView) view.findViewById(R.id.list_view);

            // BOTH allows pull-down (first page) and pull-up (next page); the responses narrow
            // this when no more pages exist.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(pulltoListener);
            listView.setOnItemClickListener(listViewListener);

            load_View = (RelativeLayout) view.findViewById(R.id.loadView);
            loadAnimtionView = (ImageView) view.findViewById(R.id.loadAnimtion);

            EventBus.getDefault().register(this);

            emptyAndNetErr = (EmptyAndNetErr) view.findViewById(R.id.topic_invite_empty);

            request();

        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made in onCreateView; the cached view and
        // subscription live until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void request() {

        requestFirst();

        // Set as soon as the call returns, so an event arriving while the first request is still
        // in flight already triggers a reload.
        isFirstComein = false;

    }

    /**
     * A null or empty list shows the empty placeholder, hides the list and returns without
     * creating an adapter; otherwise a fresh adapter is bound each time.
     */
    private void initData() {

        if (topics == null || topics.size() == 0) {

            emptyAndNetErr.setVisibility(View.VISIBLE);
            emptyAndNetErr.setShows(4);
            emptyAndNetErr.setTV("暂无话题邀请数据");
            listView.setVisibility(View.GONE);
            return;
        }

        // The adapter keeps a reference to topics, not a copy, which lets requestNext append in
        // place.
        adapter = new MyAdapter(getActivity(), topics);
        listView.setAdapter(adapter);

        emptyAndNetErr.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * The overlay is only shown while nothing has loaded yet (topics null); later refreshes keep
     * the current list on screen.
     */
    private void requestFirst() {

        //加载动画

        if (topics == null) {

            // The animation call is skipped when the fragment has no activity, but the overlay is
            // still made visible.
            if (getActivity() != null)
                DoViewUtils.startAnimation(loadAnimtionView);
            load_View.setVisibility(View.VISIBLE);

        }


        TopicRequest.getInstance().getTopicListFirst("3", null, null, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                // Any exception thrown while updating the views is printed instead of propagating
                // out of the callback.
                try {
                noload();
                //加载结束


                if (!OkHttp3Util.isNetworkReachable(MyApp.getContext()))
                    ToastUtils.showShort("网络异常，请您稍后再试");


                // Ends the pull state and swaps the list for the error placeholder even if earlier
                // data was showing; topics itself is left unchanged.
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
                emptyAndNetErr.setVisibility(View.VISIBLE);
                emptyAndNetErr.setShows(3);


                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            @Override
            public void onResponse(final GetTopicListResponse response) {

                //加载结束
                noload();

                // The old list is emptied before the reference is replaced, so the previous
                // adapter, which shares it, no longer shows stale rows.
                if (topics != null) {
                    topics.clear();
                }

                topics = response.getTopicList();
                initData();

                listView.onRefreshComplete();

                // No more pages turns off pull-up by leaving only PULL_FROM_START; more pages
                // restores BOTH.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        },UrlKey.INVITE_KEY);
    }

    /**
     * Hides the overlay and stops its animation; both callbacks of requestFirst call it first, so
     * the overlay never outlives the request.
     */
    private void noload(){
        //加载结束
        load_View.setVisibility(View.GONE);
        if (getActivity() != null)
            DoViewUtils.stopAnimation(loadAnimtionView);

    }

    /**
     * Passes no page cursor of its own; on error it only ends the pull state and keeps the items
     * already shown.
     */
    private void requestNext() {


        TopicRequest.getInstance().getTopicListNext("3", null, null, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
            }
            @Override
            public void onResponse(final GetTopicListResponse response) {

                // Appends in place to the list the adapter shares, then refreshes the rows.
                topics.addAll(response.getTopicList());
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                // Only narrows the mode; BOTH comes back through onPullDownToRefresh or a
                // first-page response that reports more pages.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    /**
     * Binds each invitation to a row; selectItem of -1 matches no position, so no row is
     * highlighted until setSelectItem changes it.
     */
    private class MyAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<Topic> topics;
        private int selectItem = -1;

        public MyAdapter(Context context, List<Topic> topics) {
            this.context = context;
            this.topics = topics;
            this.inflater = LayoutInflater.from(context);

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
            if (convertView == null) {
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.item_fragment_invite, null);

                holder.head = (HeadView) convertView.findViewById(R.id.head);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.invite_pay = (ImageView)convertView.findViewById(R.id. invite_pay);
                holder.delete = (ImageView) convertView.findViewById(R.id.invite_delete);
                holder.topic_title = (TextView) convertView.findViewById(R.id.topic_title);
                holder.guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
                holder.huifu = (TextView) convertView.findViewById(R.id.huifu);
                holder.topic_content = (TextView) convertView.findViewById(R.id.topic_content);
                holder.iv_red = (ImageView) convertView.findViewById(R.id.iv_red);
                holder.tv_space = (TextView) convertView.findViewById(R.id.tv_space);
                // Captured once per inflated row so a recycled row that was dimmed as read can be
                // restored; without it a reused view would keep the grey text and half alpha.
                holder.defaultAlpha = holder.head.getAlpha();
                holder.defaultColors = new ColorStateList[]{holder.name.getTextColors(), holder.topic_title.getTextColors(),
                        holder.guanzhu.getTextColors(), holder.huifu.getTextColors(),
                        holder.topic_content.getTextColors(), holder.tv_space.getTextColors()};
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();

            }

            final Topic topic = topics.get(position);

            // Read topics get the avatar at half alpha and every text in color c3; unread ones get
            // the captured defaults back.
            if (MySharedpreferences.isRead(topic.getTopicId())) {
                holder.head.setAlpha(0.5f);
                holder.name.setTextColor(getResources().getColor(R.color.c3));
                holder.topic_title.setTextColor(getResources().getColor(R.color.c3));
                holder.guanzhu.setTextColor(getResources().getColor(R.color.c3));
                holder.huifu.setTextColor(getResources().getColor(R.color.c3));
                holder.topic_content.setTextColor(getResources().getColor(R.color.c3));
                holder.tv_space.setTextColor(getResources().getColor(R.color.c3));

            } else {
                holder.head.setAlpha(holder.defaultAlpha);
                holder.name.setTextColor(holder.defaultColors[0]);
                holder.topic_title.setTextColor(holder.defaultColors[1]);
                holder.guanzhu.setTextColor(holder.defaultColors[2]);
                holder.huifu.setTextColor(holder.defaultColors[3]);
                holder.topic_content.setTextColor(holder.defaultColors[4]);
                holder.tv_space.setTextColor(holder.defaultColors[5]);
            }


            // Both branches set a background, so a recycled row never keeps another position's
            // highlight.
            if (position == selectItem) {
                convertView.setBackgroundResource(R.color.c7);
            } else {
                convertView.setBackgroundResource(R.color.c4);
            }

            holder.topic_title.setText(topic.getTitle());
            holder.name.setText(topic.getInviteUser().getName());


            // Null counts are written back onto the Topic as "0", so the text reads "0人关注" and
            // later binds see the stored value.
            if (topic.getFavoriteCount() == null)
                topic.setFavoriteCount("0");

            // Only the exact string "1" shows the pay badge; null or any other value hides it.
            if ("1".equals(topic.getInvitePay())) {
                holder.invite_pay.setVisibility(View.VISIBLE);
            } else {
                holder.invite_pay.setVisibility(View.GONE);
            }

            if(topic.getEvaluateCount() == null)
                topic.setEvaluateCount("0");

            holder.guanzhu.setText(topic.getFavoriteCount() + "人关注");


            holder.huifu.setText(topic.getEvaluateCount() + "条回复");
            holder.topic_content.setText(topic.getContent());

            // With an avatar URL the head is clickable for the inviter's user id; otherwise it is
            // cleared and made unclickable so a recycled row drops the previous avatar.
            if (topic.getInviteUser() != null && topic.getInviteUser().getHeadURL() != null) {
                holder.head.setHeadURL(topic.getInviteUser().getHeadURL());

                holder.head.setClickable(true);
                holder.head.setListener(topic.getInviteUser().getUserId());
            } else {
                holder.head.setHeadURL(null);
                holder.head.setClickable(false);
            }

            // The red dot is hidden only for exactly "0"; null or any other count shows it.
            if ("0".equals(topic.getUnReadCount())) {


                holder.iv_red.setVisibility(View.GONE);
            } else {

                holder.iv_red.setVisibility(View.VISIBLE);

            }


            //删除邀请
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the topic id and inviter id; success reloads from the first page
                    // through request(), while an error leaves the list unchanged.
                    TopicRequest.getInstance().deleteInviteTopic(topic.getTopicId(),topic.getInviteUser().getUserId(),new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {
                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            request();
                        }
                    });
                }
            });


            return convertView;
        }

        private void setSelectItem(int position) {

            selectItem = position;
        }

        private void setReaded(boolean readed) {
        }
    }

    /**
     * Per-row view cache, plus the alpha and the six text colors taken at inflation, in the order
     * used by getView's restore branch.
     */
    private class MyHolder {
        HeadView head;
        TextView name;
        public ImageView invite_pay;
        ImageView delete;
        TextView topic_title;
        TextView guanzhu;
        TextView huifu;
        TextView topic_content;
        ImageView iv_red;
        TextView tv_space;
        float defaultAlpha;
        ColorStateList[] defaultColors;
    }

    /**
     * Pull-down warns when the network is unreachable but still requests, and resets the mode to
     * BOTH first so pull-up is available until a response says otherwise.
     */
    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refresBase) {
            if (!OkHttp3Util.isNetworkReachable(MyApp.getContext()))
                ToastUtils.showShort("网络异常，请您稍后再试");
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            requestFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshBase) {
            requestNext();
        }
    };

    /**
     * Subtracts one from position, treating position 0 as a header row: tapping the first topic
     * gives position 1 and index 0. The topic is marked in shared preferences before its detail
     * screen opens.
     */
    private AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MySharedpreferences.putUnReadMsg(topics.get(position - 1).getTopicId());

            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            intent.putExtra("topicId", topics.get(position - 1).getTopicId());
            startActivity(intent);
        }
    };

    /**
     * Reloads from the first page when either event flag is true, but only after the first request
     * has been issued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowRed(RedisShowEvent redisShowEvent) {
        boolean a = redisShowEvent.isA();
        boolean b = redisShowEvent.isB();
        if ((a || b) &&  !isFirstComein) {
            request();
        }
    }

}
