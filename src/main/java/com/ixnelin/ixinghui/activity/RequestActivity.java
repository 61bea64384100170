/*
 * Shows incoming friend requests in a pull-to-refresh list and lets the user accept or reject each
 * one. Every resume and every pull-down calls requestFirst, which replaces the lists field and
 * rebuilds the adapter in initData. Pull-up calls requestNext, which appends to that same list.
 * Because the adapter shares the activity's list object, accept and reject callbacks remove
 * entries from it, and updateEmpty then switches between the list and the empty view. The server's
 * hasMore flag decides whether pulling up to load more stays enabled.
 */
package com.ixnelin.ixinghui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.bean.IXingHuiFriendInfo;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.news_response.ApplyFriendListResponse;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 好友申请
 */
public class RequestActivity extends BaseActivity {

    /**
     * The mode switches between BOTH and PULL_FROM_START depending on whether the last response
     * reported more pages.
     */
    private PullToRefreshListView request_list;
    /**
     * After initData this is the same object the adapter reads, so additions and removals here
     * appear after notifyDataSetChanged.
     */
    private List<IXingHuiFriendInfo> lists = new ArrayList<>();
    /**
     * Created in initData only when a first page has entries; requestNext and the row callbacks
     * notify it.
     */
    private MyAdapter adapter;
    private MyTitle myTitle;
    /**
     * Shown and hidden together with the list in updateEmpty, so it is visible only while there
     * are requests.
     */
    private TextView tv_wenzi;
    private EmptyAndNetErr empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        initView();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume, not only in onCreate, refreshes the requests whenever the
        // user comes back from another screen, such as a profile opened from a row's avatar.
        request();
        super.onResume();
    }

    private void initView() {
        request_list = (PullToRefreshListView) findViewById(R.id.request_list);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        myTitle.setTitleName(getResources().getString(R.string.request_title));
        myTitle.setBack(this);
        tv_wenzi = (TextView) findViewById(R.id.tv_wenzi);
        empty = (EmptyAndNetErr) findViewById(R.id.empty);

        // Both directions start enabled; the first response narrows this to pull-from-start when
        // there are no further pages.
        request_list.setMode(PullToRefreshBase.Mode.BOTH);
        // 实现刷新及加载更多监听事件
        request_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        requestFirst();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        requestNext();
                    }
                });

        request_list.setOnItemClickListener(itemListener);
    }

    private void request() {
        requestFirst();
    }

    private void requestFirst() {
        // On error only the refresh indicator is stopped, so the rows already shown stay in place.
        NewsRequest.getInstance().applyFriendsListFirst(new MDBaseResponseCallBack<ApplyFriendListResponse>() {

            @Override
            public void onError(Exception e) {
                Log.i("YCS", "失败");
                request_list.onRefreshComplete();
            }

            @Override
            public void onResponse(ApplyFriendListResponse response) {
                Log.i("YCS", "message:" + response.getErrorModel().getMsg());
                // The old list object, which an adapter from an earlier load may still hold, is
                // emptied before the field is pointed at the new response list.
                if (lists != null) {
                    lists.clear();
                }
                lists = response.getMyFriendsList();
                initData();
                request_list.onRefreshComplete();
                // When hasMore is false, PULL_FROM_START turns off pull-up loading; otherwise BOTH
                // is restored, so a fresh load re-enables load-more after an earlier last page had
                // turned it off.
                if (!response.isHasMore()) {
                    request_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    request_list.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    private void requestNext() {
        // Unlike requestFirst, this only ever narrows the mode once the last page arrives and
        // never switches it back to BOTH.
        NewsRequest.getInstance().applyFriendsListNext(new MDBaseResponseCallBack<ApplyFriendListResponse>() {
            @Override
            public void onError(Exception e) {
                request_list.onRefreshComplete();
            }

            @Override
            public void onResponse(ApplyFriendListResponse response) {
                // The adapter was built over this same list object, so appending here is enough
                // for it to show the new rows once notified.
                lists.addAll(response.getMyFriendsList());
                adapter.notifyDataSetChanged();
                request_list.onRefreshComplete();
                if (!response.isHasMore()) {
                    request_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    private void initData() {
        // The empty state is updated first, so an empty response shows the no-request view; only a
        // non-empty list gets a new adapter bound to it.
        updateEmpty();
        if (lists == null || lists.size() == 0)
            return;
        adapter = new MyAdapter(this, lists);
        request_list.setAdapter(adapter);
    }

    private void updateEmpty() {
        // With at least one request the list and tv_wenzi are shown; otherwise both are hidden and
        // the empty view shows the no_friend_request text. The row callbacks call this after each
        // removal, so dropping the last request switches to the empty view.
        if (lists.size() > 0) {
            empty.setVisibility(View.GONE);
            request_list.setVisibility(View.VISIBLE);
            tv_wenzi.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.VISIBLE);
            request_list.setVisibility(View.GONE);
            tv_wenzi.setVisibility(View.GONE);
            empty.setTV(getResources().getString(R.string.no_friend_request));
            empty.setShows(4);
        }
    }

    /**
     * Rows have no click action of their own; only the avatar and the accept and reject controls
     * inside a row respond.
     */
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        }
    };

    /**
     * Reads the list it is given without copying it, so it and the activity's lists field are one
     * object.
     */
    private class MyAdapter extends BaseAdapter {
        private Context context;
        private List<IXingHuiFriendInfo> lists;

        public MyAdapter(Context context, List<IXingHuiFriendInfo> lists) {
            this.context = context;
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int i) {
            return lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids shift when a row above is removed.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A recycled view brings back its MyHolder from the tag. Listeners are set again on
            // every bind, so each one captures the info and model of the row currently shown, not
            // those of the row the view was first made for.
            final MyHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_request_list, null);
                holder = new MyHolder();
                holder.head = (HeadView) view.findViewById(R.id.head);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.job = (TextView) view.findViewById(R.id.job);
                holder.content = (TextView) view.findViewById(R.id.content);
                holder.yes = (TextView) view.findViewById(R.id.yes);
                holder.no = (TextView) view.findViewById(R.id.no);
                view.setTag(holder);
            } else {
                holder = (MyHolder) view.getTag();
            }

            final IXingHuiFriendInfo info = lists.get(position);
            final UserWithProperties model = lists.get(position).getUserWithProperties();
            holder.head.setHeadURL(model.getUser().getHeadURL());
            holder.name.setText(model.getUser().getName());
            holder.job.setText(model.getPositionName());
            // When the applicant wrote no verification text (null or empty), a default line built
            // from their name is shown instead.
            if (TextUtils.isEmpty(info.getVerifyApply())) {
                holder.content.setText(model.getUser().getName() + "申请加你为好友");
            } else {
                holder.content.setText(info.getVerifyApply());
            }

            holder.yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Accepting sends the applicant's user id to the server. The error callback
                    // does nothing, so on failure the row stays.
                    NewsRequest.getInstance().passFriendApply(model.getUser().getUserId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            Toast.makeText(context, "添加好友成功", Toast.LENGTH_SHORT).show();
                            // Passing true lets the chat SDK create a conversation with the
                            // applicant if none exists yet. A greeting text message is then sent
                            // to the applicant.
                            EMClient.getInstance().chatManager().getConversation(model.getUser().getUserId(), EMConversation.EMConversationType.Chat, true);
                            EMMessage message = EMMessage.createTxtSendMessage("我已添加你为好友，我们可以开始聊天了", model.getUser().getUserId());
                            EMClient.getInstance().chatManager().sendMessage(message);
                            // This list is the same object as the activity's lists field, so
                            // updateEmpty below sees the removal. The entry bound to this row is
                            // removed by identity, and notifyDataSetChanged rebinds the remaining
                            // rows with their new positions.
                            lists.remove(info);
                            adapter.notifyDataSetChanged();
                            updateEmpty();
                        }
                    });
                }
            });

            holder.no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rejecting works like accepting: only a successful response removes the row,
                    // but no chat message is sent.
                    NewsRequest.getInstance().rejectFriend(model.getUser().getUserId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            Toast.makeText(context, "已拒绝", Toast.LENGTH_SHORT).show();
                            lists.remove(info);
                            adapter.notifyDataSetChanged();
                            updateEmpty();
                        }
                    });
                }
            });

            holder.head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the avatar opens GeRenZhuYeActivity for this applicant's user id.
                    GeRenZhuYeActivity.startSelf(RequestActivity.this, model.getUser().getUserId());
                }
            });
            return view;
        }
    }

    /**
     * Caches the child views of one inflated row; it is stored as that row view's tag.
     */
    private class MyHolder {
        HeadView head;
        TextView name;
        TextView job;
        TextView content;
        TextView yes;
        TextView no;
    }
}
