/*
 * Lists the blacklisted users in pages with pull to refresh, and lets each one be removed.
 * onCreate injects the views, enables pulling in both directions and calls requestFirst. Pulling
 * down reloads the first page; pulling up appends the next page through requestNext. datas is the
 * list the adapter shows: it is replaced on every first-page load and extended by later pages. The
 * response's hasMore flag sets the pull mode, so pulling up is offered only while more pages
 * exist.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.IXingHuiFriendInfo;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.mine_response.MyBlackListResponse;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class BlackActivity extends BaseActivity {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.list_view)
    PullToRefreshListView listView;
    @InjectView(R.id.empty)
    EmptyAndNetErr empty;

    /**
     * Shared by the adapter and the callbacks. requestFirst replaces it with the response's list,
     * and requestNext appends to it.
     */
    List<IXingHuiFriendInfo> datas;
    /**
     * Set only when initData finds entries. requestNext and the remove callback call
     * notifyDataSetChanged on it.
     */
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        ButterKnife.inject(this);

        initView();
        request();
    }


    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.black));

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(pulltoListener);
    }

    private void request() {
        requestFirst();
    }


    private void initData() {
        if (datas == null || datas.size() == 0) {
            listView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            empty.setShows(1);
            empty.setTV("您还没有黑名单");
        } else {
            adapter = new MyAdapter(this, datas);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }

    private void requestFirst() {

        MineRequest.getInstance().myBlackListFirst(new MDBaseResponseCallBack<MyBlackListResponse>() {
            @Override
            public void onError(Exception e) {
                // listView is null after onDestroy's ButterKnife.reset, so a callback that arrives
                // after the screen is gone returns here.
                if (listView == null) return;
                // Ends the pull indicator before the error view replaces the list.
                listView.onRefreshComplete();
                empty.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                empty.setShows(3);
            }

            @Override
            public void onResponse(MyBlackListResponse response) {
                if (listView == null) return;
                // The old list object is emptied before the field points to the new one. With
                // entries, initData then builds a fresh adapter over the new list; with none, it
                // hides the list view.
                if (datas != null) {
                    datas.clear();
                }
                datas = response.getBalckList();
                initData();

                listView.onRefreshComplete();

                // hasMore false allows only pull-down. True restores BOTH, which re-enables paging
                // after an earlier load reached the last page.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    private void requestNext() {
        MineRequest.getInstance().myBlackListNext(new MDBaseResponseCallBack<MyBlackListResponse>() {
            @Override
            public void onError(Exception e) {
                if (listView == null) return;
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(MyBlackListResponse response) {
                if (listView == null) return;
                // Appends to the same list the current adapter reads, so notifyDataSetChanged
                // shows the new rows.
                datas.addAll(response.getBalckList());
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                // The mode is only narrowed here; requestFirst is what switches it back to BOTH.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    /**
     * OnRefreshListener2 reports the two pull directions separately: down reloads from the start,
     * up loads the next page.
     */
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


    private class MyAdapter extends CustomBaseAdapter {

        public MyAdapter(Context context, List lists) {
            super(context, lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyHolder holder = null;
            if (convertView == null) {
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.item_black, null);

                holder.head = (HeadView) convertView.findViewById(R.id.head);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.job = (TextView) convertView.findViewById(R.id.job);
                holder.remove = (TextView) convertView.findViewById(R.id.remove);


                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            // model is final so the remove callback deletes this exact entry by object. The
            // position is not used, so earlier removals that shift the list do not matter.
            final IXingHuiFriendInfo model = (IXingHuiFriendInfo) lists.get(position);
            final UserWithProperties user = model.getUserWithProperties();

            holder.head.setHeadURL(user.getUser().getHeadURL());
            holder.name.setText(user.getUser().getName());
            holder.job.setText(user.getPositionName());

            holder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request identifies the user by the id inside this row's
                    // UserWithProperties.
                    MineRequest.getInstance().removeFriendToBlackList(user.getUser().getUserId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            // On success the entry for this row's user is removed and the list is
                            // redrawn.
                            datas.remove(model);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });

            return convertView;
        }

        /**
         * Cached child views of a row, stored as its tag so recycled rows skip findViewById.
         */
        class MyHolder {
            HeadView head;
            TextView name;
            TextView job;
            TextView remove;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the injected views to null; the request callbacks check listView for null to notice
        // this.
        ButterKnife.reset(this);
    }
}
