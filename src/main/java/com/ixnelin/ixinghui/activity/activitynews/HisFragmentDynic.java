/*
 * Fragment that lists dynamic posts for the user named by the host activity's "userId" extra,
 * using MyDynamicAdapter inside a pull-to-refresh list with the title bar hidden. The view is
 * inflated once and cached in rootView, and the first page is requested only then. requestFirst
 * replaces datas and rebuilds the adapter through initData. requestNext appends to datas, and
 * pull-up calls it only once an adapter exists. Tapping an item hands the whole Dynamic to
 * DynamicDetailsActivity.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activityhome.DynamicDetailsActivity;
import com.ixnelin.ixinghui.adapter.MyDynamicAdapter;
import com.ixnelin.ixinghui.bean.Dynamic;
import com.ixnelin.ixinghui.fragment.BaseStatesFragment;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.mine_response.DynamicListResponse;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class HisFragmentDynic  extends BaseStatesFragment{
    private View rootView;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup and the first request run only when no view has been cached yet. Later calls
        // return the same view.
        if (rootView==null){
            rootView = inflater.inflate(R.layout.activity_self_trends, null);
            initView();
            request();
        }
        return rootView;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initChildView() {

    }

    private MyTitle myTitle;
    EmptyAndNetErr empty;
    private PullToRefreshListView listView;
    private MyDynamicAdapter adapter;
    String userId;
    private void initView() {
        // The host screen names the user with its "userId" extra, as SelfTrendsActivity does.
        userId = activity.getIntent().getStringExtra("userId");
        myTitle = (MyTitle) rootView.findViewById(R.id.my_title);
        myTitle.setVisibility(View.GONE);
        empty = (EmptyAndNetErr) rootView.findViewById(R.id.empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(pulltoListener);
    }
    private void request() {
        requestFirst();
    }
    List<Dynamic> datas;
    /**
     * An empty page only switches to the empty view. No adapter is made, which keeps pull-up on
     * the first-page path.
     */
    private void initData() {
        updateEmpty();
        if (datas == null || datas.size() == 0) {
            return;
        }
        adapter = new MyDynamicAdapter(activity, datas);
        listView.setAdapter(adapter);
        setOnItemClick();
    }
    /**
     * Clicks come through MyDynamicAdapter's own listener instead of the list view's item click.
     */
    private void setOnItemClick() {//item点击事件

        adapter.setOnClickListener(new MyDynamicAdapter.MyOnclickListener() {
            @Override
            public void click(View view, int pos) {
                Intent intent = new Intent(activity, DynamicDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The adapter's position is lowered by one before indexing datas, and the item is
                // passed as a Serializable under "model".
                bundle.putSerializable("model", datas.get(pos - 1));
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }
    private void updateEmpty() {
        if (datas == null || datas.size() == 0) {
            listView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            empty.setTV(getResources().getString(R.string.his_dynamic));
            empty.setShows(4);
        } else {
            listView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }
    private void requestFirst() {

        MineRequest.getInstance().dynamicListFirst(userId, new MDBaseResponseCallBack<DynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(DynamicListResponse response) {
                // The adapter shares this list object, so clearing it empties the old adapter's
                // data before datas points at the new page.
                if (datas != null) {
                    datas.clear();
                }
                datas = response.getDynamicList();
                initData();
                listView.onRefreshComplete();
                // With hasMore false only pull-down stays on. Otherwise both directions are
                // allowed again.
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }
    private void requestNext(){
        MineRequest.getInstance().dynamicListNext(userId,new MDBaseResponseCallBack<DynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
            }
            @Override
            public void onResponse(DynamicListResponse response) {
                // Appends into the list the adapter already holds, then notifies it. Pull-up is
                // switched off once the server reports no more pages.
                datas.addAll(response.getDynamicList());
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }
    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            //    下拉刷新
            requestFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            //    上拉加载
            if (adapter == null) {
                requestFirst();
            } else {
                requestNext();
            }
        }
    };

}
