/*
 * Shows the current user's dynamics in a pull-to-refresh list, loading the first page on create
 * and further pages on pull-up. requestFirst clears and refills the shared datas list and then
 * builds a new adapter through initData, while requestNext only appends to datas and notifies
 * whatever adapter already exists. The list mode switches between BOTH and PULL_FROM_START from
 * each response's hasMore flag, which turns pull-up paging off when the server reports no more
 * pages. A title-bar popup opens the publish and reply-detail screens.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activityhome.DynamicReplayDetailsActivity;
import com.ixnelin.ixinghui.activity.activityhome.PublishDynamicActivity;
import com.ixnelin.ixinghui.adapter.MyDynamicAdapter;
import com.ixnelin.ixinghui.bean.Dynamic;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.mine_response.DynamicListResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class MyDynamicActivity extends BaseActivity {
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.list_view)
    PullToRefreshListView listView;
    @InjectView(R.id.dynamic_empty)
    EmptyAndNetErr dynamicEmpty;
    private RelativeLayout load_View;
    private ImageView loadAnimtionView;
    private MyDynamicAdapter adapter;
    /**
     * Shared backing list for the adapter: requestFirst replaces its contents and requestNext
     * appends to them.
     */
    List<Dynamic> datas = new ArrayList<>();
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic);
        // Injection must run before initView, which dereferences myTitle and listView.
        ButterKnife.inject(this);
        initView();
        request();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.my_dynamic));
        myTitle.setRightButton(R.drawable.sangedian, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(myTitle.getRightImageView());
            }
        });
        load_View = (RelativeLayout) findViewById(R.id.loadView);
        loadAnimtionView = (ImageView) findViewById(R.id.loadAnimtion);
        // Starts with both pull directions; the first response narrows this to pull-down only when
        // hasMore is false.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(pulltoListener);
    }

    private void showPopupWindow(View view) {
        View converview = LayoutInflater.from(this).inflate(R.layout.popup_dynamic, null);
        TextView popup_dynamic_remind = (TextView) converview.findViewById(R.id.popup_dynamic_remind);
        TextView popup_dynamic_publish = (TextView) converview.findViewById(R.id.popup_dynamic_publish);
        // The last argument makes the popup focusable; it is kept in a field so onDestroy can
        // dismiss it.
        popupWindow = new PopupWindow(converview, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_shape));
        // Measuring with unspecified specs gives the content width before display, which sets the
        // x offset to anchor width minus popup width. For example, a 48 px anchor and a 200 px
        // popup give -152, lining up the popup's right edge with the anchor's.
        popupWindow.getContentView().measure(0, 0);
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        popupWindow.showAsDropDown(view, -popupWidth + view.getWidth(), 0);
        popup_dynamic_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyDynamicActivity.this, PublishDynamicActivity.class));
            }
        });

        popup_dynamic_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyDynamicActivity.this, DynamicReplayDetailsActivity.class));
            }
        });
    }

    private void request() {
        requestFirst();
    }

    private void initData() {
        // An empty result swaps the list for the placeholder in mode 4 with a no-data message.
        if (datas == null || datas.size() == 0) {
            dynamicEmpty.setVisibility(View.VISIBLE);
            dynamicEmpty.setShows(4);
            dynamicEmpty.setTV("暂无我的动态数据");
            listView.setVisibility(View.GONE);
        } else {
            // A new adapter is built on every non-empty first-page load, and it is the one that
            // requestNext later notifies.
            adapter = new MyDynamicAdapter(this, datas);
            listView.setAdapter(adapter);
            dynamicEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

    }

    private void requestFirst() {
        // The full-screen loading animation appears only when nothing is shown yet, so a pull-down
        // over existing items uses the list's own indicator instead.
        if (datas.size() == 0) {
            load_View.setVisibility(View.VISIBLE);
            DoViewUtils.startAnimation(loadAnimtionView);
        }
        MineRequest.getInstance().dynamicListFirst(UserHelper.getHelper().getUserId(), new MDBaseResponseCallBack<DynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                load_View.setVisibility(View.GONE);
                DoViewUtils.stopAnimation(loadAnimtionView);
                listView.onRefreshComplete();
                // Any error here hides the list and shows the placeholder in mode 3, even if items
                // were loaded earlier.
                listView.setVisibility(View.GONE);
                dynamicEmpty.setVisibility(View.VISIBLE);
                dynamicEmpty.setShows(3);
            }

            @Override
            public void onResponse(DynamicListResponse response) {
                load_View.setVisibility(View.GONE);
                DoViewUtils.stopAnimation(loadAnimtionView);
                // Clearing before adding makes a pull-down refresh replace the items instead of
                // duplicating them.
                if (datas != null)
                    datas.clear();
                if (response.getDynamicList() != null)
                    datas.addAll(response.getDynamicList());
                // datas has already been updated at this point, but view changes are skipped once
                // the activity is finishing.
                if (!isFinishing()) {
                    initData();
                    listView.onRefreshComplete();
                    if (!response.isHasMore())
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    else
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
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
                // Appends without clearing; if no adapter exists yet because the first page was
                // empty or failed, the new items stay invisible until a later first-page load.
                if (response.getDynamicList() != null)
                    datas.addAll(response.getDynamicList());
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                if (listView != null) {
                    listView.onRefreshComplete();
                    // The mode is only narrowed here and never widened back to BOTH; only
                    // requestFirst restores pull-up.
                    if (!response.isHasMore())
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    /**
     * Pull-down reloads page one and pull-up fetches the next page; only the user id is passed, so
     * no paging position is sent from this class.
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

    @Override
    protected void onDestroy() {
        // Dismissing an open popup before the activity is torn down avoids leaking its window.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }
}
