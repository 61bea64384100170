/*
 * Shows the current user's dynamics in a pull-to-refresh list, paging through MineRequest with the
 * id from UserHelper. onCreateView inflates once and loads the first page. Pulling down reloads
 * the first page into the same datas list and rebuilds the adapter in initData, and pulling up
 * appends the next page and notifies the existing adapter. An empty result shows the empty view, a
 * failed first load shows the error state, and the hasMore flag decides whether pull-up stays
 * available.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.adapter.MyDynamicAdapter;
import com.ixnelin.ixinghui.bean.Dynamic;
import com.ixnelin.ixinghui.fragment.BaseStatesFragment;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.mine_response.DynamicListResponse;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class FragmentDynic extends BaseStatesFragment {
    private View rootView;
    private EmptyAndNetErr dynamicEmpty;
    private PullToRefreshListView listView;
    private MyDynamicAdapter adapter;
    /**
     * One list instance that is cleared and refilled rather than replaced, so an adapter built on
     * it sees every change.
     */
    List<Dynamic> datas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, view setup and the first request happen only while no root view has been
        // kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_my_dynamic, null);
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

        dynamicEmpty = (EmptyAndNetErr) rootView.findViewById(R.id.dynamic_empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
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
        // The size check picks list or empty view; a first page with zero items shows the message
        // instead of an empty list.
        if (datas != null && datas.size() != 0) {
            adapter = new MyDynamicAdapter(activity, datas);
            listView.setAdapter(adapter);
            dynamicEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);


        } else {
            dynamicEmpty.setVisibility(View.VISIBLE);
            dynamicEmpty.setShows(4);
            dynamicEmpty.setTV("暂无我的动态数据");
            listView.setVisibility(View.GONE);
        }
    }

    private void requestFirst() {
        MineRequest.getInstance().dynamicListFirst(UserHelper.getHelper().getUserId(), new MDBaseResponseCallBack<DynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
                dynamicEmpty.setVisibility(View.VISIBLE);
                dynamicEmpty.setShows(3);
            }

            @Override
            public void onResponse(DynamicListResponse response) {
                // Clearing then adding keeps the adapter's list reference valid; a null page list
                // leaves datas empty, which initData then shows as the empty view.
                if (datas != null) {
                    datas.clear();
                }
                if (response.getDynamicList() != null) {
                    datas.addAll(response.getDynamicList());
                }
                // Views are only touched while the activity isn't finishing.
                if (!activity.isFinishing()) {
                    initData();
                    listView.onRefreshComplete();
                    // No more pages leaves only pull-down; a later first page that has more pages
                    // restores both directions.
                    if (!response.isHasMore()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }
        });
    }

    private void requestNext() {
        MineRequest.getInstance().dynamicListNext(UserHelper.getHelper().getUserId(), new MDBaseResponseCallBack<DynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(DynamicListResponse response) {
                // A null page is skipped, so the list keeps its earlier rows.
                if (response.getDynamicList() != null) {
                    datas.addAll(response.getDynamicList());
                }
                // The adapter exists only after a non-empty first page has been shown, hence the
                // check before notifying.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (listView != null) {
                    listView.onRefreshComplete();
                    // As with the first page, running out of pages turns off pull-up; only
                    // requestFirst turns it back on.
                    if (!response.isHasMore()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }

            }
        });
    }

}
