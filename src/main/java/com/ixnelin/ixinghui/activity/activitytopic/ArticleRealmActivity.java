/*
 * Shows a pull-to-refresh list of articles for the realm id passed in the intent. onCreate reads
 * realmId and loads the first page through requestFirst. Pulling down reloads the first page and
 * turns both pull directions back on; pulling up appends the next page through requestNext. Either
 * load limits the list to pull-down only once the response reports no more pages. Rows come from
 * the shared datas list, which MyAdapter reads directly, and tapping a row opens
 * EssayDetailActivity with that article's url and id.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.essay_response.EssayListResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.TimeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 文章领域页面
 */

public class ArticleRealmActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private MyAdapter adapter;
    View view;
    /**
     * Shared by both loaders and the adapter: requestFirst replaces its contents, requestNext
     * appends to it, and MyAdapter reads it by position.
     */
    List<ArticleListBean> datas = new ArrayList<>();
    private EmptyAndNetErr emptyAndNetErr;
    /**
     * Replaced in onCreate by the "realmId" extra and passed to every page request.
     */
    private String realmId = "0";

    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            // Without network only a toast is shown. The request is still sent, and its onError
            // then shows the error state.
            boolean networkReachable = OkHttp3Util.isNetworkReachable(MyApp.getContext());
            if (!networkReachable) {
                ToastUtils.showShort("网络异常，请您稍后再试");
            }
            //下拉刷新
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            // The mode was just reset to BOTH, so a reload after the last page can load more
            // again.
            requestFirst(realmId);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            //上拉加载更多
            requestNext(realmId);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_realm);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(pulltoListener);
        MyTitle myTitle = (MyTitle) findViewById(R.id.myTitle);
        myTitle.setTitleName("文章");
        myTitle.setBack(this);
        emptyAndNetErr = (EmptyAndNetErr) findViewById(R.id.topic_hot_empty);
        realmId = getIntent().getStringExtra("realmId");
        request();
    }


    public void request() {
        requestFirst(realmId);
    }


    private void initData() {
        // Empty or null data hides the list and shows state 4. Otherwise a new adapter is set on
        // every first-page load and the placeholder is hidden.
        if (datas == null || datas.size() == 0) {
            emptyAndNetErr.setShows(4);
            listView.setVisibility(View.GONE);
        } else {
            adapter = new MyAdapter(this);
            listView.setAdapter(adapter);
            emptyAndNetErr.setShows(2);
            emptyAndNetErr.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void requestFirst(String realmId) {
        emptyAndNetErr.setVisibility(View.GONE);
        // Loading state 1 is shown only while nothing is listed yet, so a pull-down over existing
        // rows keeps them visible.
        if (datas.size() == 0 && this != null) {
            emptyAndNetErr.setShows(1);
        }

        TopicRequest.getInstance().getArticleListFirst(realmId, new MDBaseResponseCallBack<EssayListResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure the list is hidden and state 3 is shown, even when it held rows from
                // an earlier load.
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
                emptyAndNetErr.setVisibility(View.VISIBLE);
                emptyAndNetErr.setShows(3);
            }

            @Override
            public void onResponse(EssayListResponse response) {
                // A null article list is treated as an empty page.
                try {
                    // Clearing before adding makes each first-page load replace the list rather
                    // than append to it.
                    if (datas != null) {
                        datas.clear();
                    }
                    if (response.getArticleList() != null) {
                        datas.addAll(response.getArticleList());
                    }
                    initData();
                    listView.onRefreshComplete();
                    // With no more pages the list allows only pull-down, so onPullUpToRefresh
                    // stops firing until a refresh resets the mode.
                    if (!response.isHasMore()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestNext(String realmId) {
        // Unlike the pull-down path, no request is sent without network; the refresh indicator is
        // simply stopped.
        boolean networkReachable = OkHttp3Util.isNetworkReachable(MyApp.getContext());
        if (networkReachable) {
            TopicRequest.getInstance().getArticleListNext(realmId, new MDBaseResponseCallBack<EssayListResponse>() {
                @Override
                public void onError(Exception e) {
                    listView.onRefreshComplete();
                }

                @Override
                public void onResponse(EssayListResponse response) {
                    if (response.getArticleList() != null) {
                        datas.addAll(response.getArticleList());
                    }
                    // The adapter is the one set by the last requestFirst that received rows. The
                    // new rows are already in datas, so notifying it redraws the list with them.
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    if (!response.isHasMore()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            });
        } else {
            ToastUtils.showShort("网络异常，请您稍后再试");
            listView.onRefreshComplete();
        }

    }

    private class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            // context is always the activity, which getView later casts to Activity to read the
            // screen width; the inflater uses the context passed in.
            this.context = ArticleRealmActivity.this;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            // A new row is inflated once with a fixed 150 dp height and its views are cached in a
            // MyHolder tag; recycled rows reuse them.
            if (convertView == null) {
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.essay_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        SizeUtil.dpToPx(ArticleRealmActivity.this, 150));
                convertView.setLayoutParams(params);
                holder.content = (TextView) convertView.findViewById(R.id.essay_item_content);
                holder.time = (TextView) convertView.findViewById(R.id.essay_item_time);
                holder.image = (ImageView) convertView.findViewById(R.id.essay_item_image);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            ArticleListBean bean = datas.get(position);
            holder.content.setText(bean.getTitle());
            String createTime = bean.getPostedTime();
            // Cleared first so a recycled row never keeps the previous article's time when parsing
            // fails.
            holder.time.setText("");
            try {
                // The posted time must match yyyy-MM-dd HH:mm:ss. It is shown as the distance from
                // now, as formatted by TimeUtil.
                long time1 = TimeUtil.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss");
                long time2 = TimeUtil.getCurrentTime();
                String time = TimeUtil.getDistanceTime(time1, time2);
                holder.time.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Loads the cover image at the screen width and a height of 160 dp.
            GlideUtils.loadRoundImageRectFitXY(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth(), SizeUtil.dpToPx(context, 160), holder.image, bean.getCoverImage(), 6);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ArticleRealmActivity.this, EssayDetailActivity.class);
                    // The "" + prefix makes both extras strings, with a null value becoming the
                    // text "null".
                    intent.putExtra("articleUrl", "" + datas.get(position).getArticleUrl());
                    intent.putExtra("articleId", "" + datas.get(position).getArticleId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }


    /**
     * Holds a row's three views so getView does not look them up again.
     */
    private class MyHolder {
        TextView content, time;
        ImageView image;
    }

}
