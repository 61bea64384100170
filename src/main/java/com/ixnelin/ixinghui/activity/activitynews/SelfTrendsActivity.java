/*
 * Shows a paged list of one user's posts, with the user id taken from the "userId" intent extra;
 * pull-down reloads and pull-up loads more. requestFirst fetches the first page into datas and
 * rebuilds the adapter through initData. requestNext appends the next page to datas and refreshes
 * the existing adapter. Both set the list's pull mode from the response's has-more flag, so
 * pull-up stops once the last page is in. Tapping a post opens its detail screen, with the post
 * passed as a serializable extra.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activityhome.DynamicDetailsActivity;
import com.ixnelin.ixinghui.adapter.MyDynamicAdapter;
import com.ixnelin.ixinghui.bean.Dynamic;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.mine_response.DynamicListResponse;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class SelfTrendsActivity extends BaseActivity{

    MyTitle myTitle;
    EmptyAndNetErr empty;
    private PullToRefreshListView listView;


    /**
     * Shared by both requests and the click handler; a first page replaces it and later pages
     * append to it.
     */
    List<Dynamic> datas;
    String userId;

    /**
     * Stays null until a non-empty first page arrives; pull-up checks it to choose between a
     * first-page and a next-page request.
     */
    private MyDynamicAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_trends);
        listView = (PullToRefreshListView)findViewById(R.id.list_view);
        myTitle =(MyTitle)findViewById(R.id.my_title);
        empty = (EmptyAndNetErr)findViewById(R.id.empty);
        listView = (PullToRefreshListView)findViewById(R.id.list_view);
        ButterKnife.inject(this);
        initView();
        request();
    }

    private void initView(){
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.self_trends));
        userId = getIntent().getStringExtra("userId");
        // Both directions are allowed until a response reports no more pages.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(pulltoListener);
    }

    private void request(){
        requestFirst();
    }

    private void initData(){
        updateEmpty();
        if(datas == null || datas.size() == 0)return;
        // Each non-empty first page builds a new adapter over the new datas list, so the click
        // listener has to be set again afterward.
        adapter = new MyDynamicAdapter(this,datas);
        listView.setAdapter(adapter);
        setOnItemClick();
    }

    private void setOnItemClick(){
        adapter.setOnClickListener(new MyDynamicAdapter.MyOnclickListener() {
            @Override
            public void click(View view, int pos) {
                Intent intent = new Intent(SelfTrendsActivity.this, DynamicDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The position handed to the listener is one past the index into datas, so pos 1
                // opens datas.get(0).
                bundle.putSerializable("model",datas.get(pos-1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void updateEmpty(){
        if(datas == null || datas.size() == 0){
            listView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            empty.setTV(getResources().getString(R.string.his_dynamic));
            empty.setShows(4);
        }else{
            listView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }

    private void requestFirst(){
        // The wait indicator is stopped in both callbacks, on error as well as on success.
        startWait();
        MineRequest.getInstance().dynamicListFirst(userId, new MDBaseResponseCallBack<DynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                stopWait();
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(DynamicListResponse response) {
                stopWait();
                if(datas != null){
                    // The old list is emptied in place before the reference moves to the new page.
                    datas.clear();
                }
                datas = response.getDynamicList();
                initData();
                listView.onRefreshComplete();
                // With no further page only pull-down stays enabled; otherwise pull-up is
                // restored, for example when a reload follows an earlier last page.
                if(!response.isHasMore()){
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    private void requestNext(){
        MineRequest.getInstance().dynamicListNext(userId, new MDBaseResponseCallBack<DynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(DynamicListResponse response) {
                // Appends to datas, the list passed to the current adapter, then notifies the
                // adapter so it redraws.
                datas.addAll(response.getDynamicList());
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                // Only disables pull-up here; the next first-page response that reports more pages
                // turns it back on.
                if(!response.isHasMore()){
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    //refresh
    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            requestFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            // Pull-up fetches the next page, or the first page if none has loaded yet.
            if(adapter == null){
                requestFirst();
            } else {
                requestNext();
            }
        }
    };
}
