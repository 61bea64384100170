/*
 * Lists the users followed by one user, whose id arrives as the userId intent extra and is
 * compared with the current user id from UserHelper to pick the title. onCreate sets up the
 * pull-to-refresh list, then request fetches the first page into datas and passes it to initData,
 * which shows either the empty placeholder or the list with MyAdapter and item clicks. Pulling
 * from the end runs requestNext, which appends later pages to the same datas and notifies the
 * adapter. Each row's follow icon reflects its favorite status, and tapping it sends a follow
 * request whose returned status replaces the row's value.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.mine_response.FavoriteListResponse;
import com.ixnelin.ixinghui.response.mine_response.FocusResponse;
import com.ixnelin.ixinghui.view.BottomSureDialog;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 描述：我的关注或他的关注
 */

public class MyFavoriteActivity extends BaseActivity {

    /**
     * Placeholder shown in place of the list; request's error path and initData switch these two
     * views so that only one is visible.
     */
    private EmptyAndNetErr favoriteEmpty;
    private PullToRefreshListView listView;
    private MyAdapter adapter;
    private MyTitle myTitle;
    /**
     * Shared row list: request swaps in the server's first page, which can be null, requestNext
     * appends to it, and item clicks read from it.
     */
    List<UserWithProperties> datas = new ArrayList<>();
    /**
     * Id of the user whose followed list is shown; it is set in initView and used for the title
     * and for both page requests.
     */
    private String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        favoriteEmpty = (EmptyAndNetErr) findViewById(R.id.favorite_empty);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        // Only the pull-from-end gesture is enabled, so pulling the list runs onPullUpToRefresh to
        // fetch more.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(pulltoListener);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        // initView has to come before request because it sets userId, which the first request
        // sends.
        initView();
        request();
    }

    private void initView() {
        myTitle.setBack(this);
        userId = getIntent().getStringExtra("userId");
        // The userId extra has to be present, since equals is called on it directly.
        if(userId.equals(UserHelper.getHelper().getUserId())){
            myTitle.setTitleName(getResources().getString(R.string.my_favorite));
        }else{
            myTitle.setTitleName(getResources().getString(R.string.his_focus));
        }
    }

    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Being offline only adds a toast; request still runs, and the indicator closes
            // immediately without waiting for the reply.
            if (!OkHttp3Util.isNetworkReachable(MyApp.getContext())) {
                ToastUtils.showShort("网络异常，请您稍后再试");
            }
            request();
            listView.onRefreshComplete();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            requestNext();
        }
    };

    /**
     * Fetches the next page. Every outcome ends with onRefreshComplete so the indicator never
     * stays open: no network, an error, a null list, an empty list (after a "no more data" toast),
     * or new rows appended.
     */
    private void requestNext() {
        if (OkHttp3Util.isNetworkReachable(MyApp.getContext())) {
            NewsRequest.getInstance().userFavoriteListNext(userId, new MDBaseResponseCallBack<FavoriteListResponse>() {
                @Override
                public void onError(Exception e) {
                    listView.onRefreshComplete();
                }

                @Override
                public void onResponse(FavoriteListResponse response) {
                    if (response.getFavoriteList() != null) {
                        if (response.getFavoriteList().size() == 0) {
                            ToastUtils.showShort("没有更多数据了");
                            listView.onRefreshComplete();
                        } else {
                            // New rows go into the same datas and the existing adapter is
                            // notified; adapter exists only once initData has received a non-empty
                            // first page.
                            datas.addAll(response.getFavoriteList());
                            adapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        }
                    } else {
                        listView.onRefreshComplete();
                    }
                }
            });
        } else {
            ToastUtils.showShort("网络异常，请您稍后再试");
            listView.onRefreshComplete();
        }
    }

    private void request() {
        // A non-cancellable progress dialog covers the first load and is hidden in both callbacks.
        showNotCancellableDialog();
        NewsRequest.getInstance().userFavoriteList(userId, new MDBaseResponseCallBack<FavoriteListResponse>() {
            @Override
            public void onError(Exception e) {
                hideNotCancellableDialog();
                favoriteEmpty.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                // State 3 marks a failed request, while initData uses state 4 for an empty result.
                favoriteEmpty.setShows(3);
            }

            @Override
            public void onResponse(FavoriteListResponse response) {
                hideNotCancellableDialog();
                datas.clear();
                // The field now points at the response list, which may be null; initData handles
                // null as it does an empty list.
                datas = response.getFavoriteList();
                // Views are built only while the activity is not finishing, because the reply can
                // arrive after it closes.
                if (!isFinishing()) {
                    initData();
                }
            }
        });
    }

    /**
     * Shows the placeholder for a null or empty list, otherwise builds a fresh adapter over datas,
     * so every reload restarts the visible list at the first page.
     */
    private void initData() {
        //创建Adapter并设置
        if (datas == null || datas.size() == 0) {
            if (favoriteEmpty != null) {
                favoriteEmpty.setVisibility(View.VISIBLE);
                favoriteEmpty.setShows(4);
                favoriteEmpty.setTV("暂无关注数据");
            }
            if (listView != null)
                listView.setVisibility(View.GONE);
        } else {
            adapter = new MyAdapter(this, datas);
            if (favoriteEmpty != null)
                favoriteEmpty.setVisibility(View.GONE);
            if (listView != null) {
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The pull-to-refresh list places a header row ahead of the data, so the
                        // clicked position minus one is the index into datas.
                        GeRenZhuYeActivity.startSelf(MyFavoriteActivity.this, datas.get(position - 1).getUser().getUserId());
                    }
                });
            }
        }

    }

    /**
     * Binds UserWithProperties rows, storing a MyHolder in each convertView tag so child views are
     * looked up only when a row view is first inflated.
     */
    private class MyAdapter extends CustomBaseAdapter {
        public MyAdapter(Context context, List lists) {
            super(context, lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            if (convertView == null) {
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.item_fans, null);
                holder.head = (HeadView) convertView.findViewById(R.id.head);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.job = (TextView) convertView.findViewById(R.id.job);
                holder.care_statu = (ImageView) convertView.findViewById(R.id.care_statu);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            // Declared final so the listeners below act on this row's object and change its
            // favorite status in place.
            final UserWithProperties model = (UserWithProperties) lists.get(position);
            holder.head.setHeadURL(model.getUser().getHeadURL());
            holder.head.setClickable(true);
            holder.head.setListener(model.getUser().getUserId());
            holder.name.setText(model.getUser().getName());
            holder.job.setText(model.getPositionName());
            // "3" and "2" each select their own icon; any other status, including null, falls back
            // to the care icon.
            if ("3".equals(model.getFavoriteStatus())) {
                holder.care_statu.setImageResource(R.drawable.careeachother);
            } else if ("2".equals(model.getFavoriteStatus())) {
                holder.care_statu.setImageResource(R.drawable.cared);
            } else {
                holder.care_statu.setImageResource(R.drawable.care);
            }
            holder.care_statu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the status is "2" or "3" the bottom dialog asks for confirmation before
                    // focusWenDa is called; any other status sends the request right away. Either
                    // way the server's returned status overwrites model's, and
                    // notifyDataSetChanged redraws the icon.
                    if ("2".equals(model.getFavoriteStatus()) || "3".equals(model.getFavoriteStatus())) {
                        BottomSureDialog sureDialog = new BottomSureDialog(context, R.style.add_dialog);
                        sureDialog.setIOnClickListener(new BottomSureDialog.IOnClickListener() {
                            @Override
                            public void onsureClickListener() {
                                LoginRequest.getInstance().focusWenDa(model.getUser().getUserId(), new MDBaseResponseCallBack<FocusResponse>() {
                                    @Override
                                    public void onError(Exception e) {
                                        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(FocusResponse response) {
                                        model.setFavoriteStatus(response.getFavoriteStatus());
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void oncancelClickListener() {
                                sureDialog.dismiss();
                            }
                        });
                        sureDialog.show();
                    } else {
                        LoginRequest.getInstance().focusWenDa(model.getUser().getUserId(), new MDBaseResponseCallBack<FocusResponse>() {
                            @Override
                            public void onError(Exception e) {
                                Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(FocusResponse response) {
                                model.setFavoriteStatus(response.getFavoriteStatus());
                                notifyDataSetChanged();
                            }
                        });
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Keeps a row's child views so a reused convertView can be rebound without searching the
     * layout again.
     */
    private class MyHolder {
        HeadView head;
        TextView name;
        TextView job;
        ImageView care_statu;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
