/*
 * Shows a paged message list, requesting pages of 10 with the argument 2 and showing them through
 * a MessageAdapter that is created once over the shared datas list. getMsgListFirst loads or
 * reloads the first page, and getMsgNext appends further pages when loadMore fires. After a
 * non-empty first page is shown, insertReadMessage reports the messages as read. On success it
 * resets the stored unread flag and count and posts an UnReadNoticeEvent so that subscribers can
 * refresh their unread markers.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.adapter.MessageAdapter;
import com.ixnelin.ixinghui.event.UnReadNoticeEvent;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.enterprise_response.MessageItem;
import com.ixnelin.ixinghui.response.enterprise_response.MessageResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class QYXiaoXiActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {

    /**
     * Intent extra key read by processPush when a new intent arrives.
     */
    public static final String KEY_EXTRAS = "extras";


    private LinearLayout activityqyxiaoxi;
    private MyTitle title;
    private PullToRelashLayout pullToRelashLayout;
    private EmptyAndNetErr statusView;
    private MessageAdapter adapter;
    private boolean hasMore;
    /**
     * Passed by reference to MessageAdapter in setAdapter, so clearing or appending here and then
     * notifying the adapter refreshes the list.
     */
    private List<MessageItem> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qyxiao_xi);
        initView();
        getMsgListFirst();
    }


    private void initView() {
        title = (MyTitle) findViewById(R.id.title);
        activityqyxiaoxi = (LinearLayout) findViewById(R.id.activity_qyxiao_xi);
        pullToRelashLayout = (PullToRelashLayout) findViewById(R.id.refresh_layout);
        statusView = (EmptyAndNetErr) findViewById(R.id.empty_layout);
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMsgListFirst();
            }
        });
        title.setBack(this);
        title.setTitleName("消息记录");
        pullToRelashLayout.setOnPullToRelashListener(this);

    }

    private void getMsgListFirst() {
        // The loading state is shown on every first-page request, including a pull refresh.
        statusView.setShows(1);
        EnterpriseRequest.getInstance().getMsgListFirst("10", 2, new MDBaseResponseCallBack<MessageResponse>() {
            @Override
            public void onError(Exception e) {
                // An error hides the list completely, even if rows were already shown.
                statusView.setShows(3);
                pullToRelashLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(MessageResponse response) {
                // A null response, a null list and an empty list all lead to the empty state.
                // datas is not touched on this path.
                if (response == null || response.messages == null || response.messages.size() == 0) {
                    statusView.setShows(4);
                    statusView.setTV("什么也没有");
                    pullToRelashLayout.setVisibility(View.GONE);
                } else {
                    pullToRelashLayout.setVisibility(View.VISIBLE);
                    statusView.setShows(2);
                    // This check runs before the clear, so the pull indicator is ended only when
                    // rows were already present.
                    if (datas.size() != 0) {
                        pullToRelashLayout.setPullSuccess();
                    }
                    if (datas != null) {
                        datas.clear();
                    }
                    datas.addAll(response.messages);
                    hasMore = response.hasMore;
                    setAdapter();
                    if (!hasMore) {
                        pullToRelashLayout.setIshavemore(1);
                    }
                    // Messages are reported as read only after a non-empty first page has been
                    // displayed.
                    insertReadMessage();
                }
            }
        });

    }

    private void getMsgNext() {
        EnterpriseRequest.getInstance().getMsgListNext("10", 2, new MDBaseResponseCallBack<MessageResponse>() {
            @Override
            public void onError(Exception e) {
                pullToRelashLayout.setLoadSuccess();
            }

            @Override
            public void onResponse(MessageResponse response) {
                // A null response or message list changes neither datas nor the load indicator.
                if (response == null || response.messages == null) {

                } else {
                    datas.addAll(response.messages);
                    adapter.notifyDataSetChanged();
                    pullToRelashLayout.setLoadSuccess();
                    if (!response.hasMore) {
                        pullToRelashLayout.setIshavemore(1);
                    }
                }
            }
        });

    }

    private void insertReadMessage() {
        // Uses the same argument 2 as the list requests. A failure changes no stored state and
        // posts no event.
        EnterpriseRequest.getInstance().insertReadMessage(2, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {
                /*更新红点*/
                /*取消“该用户是否有消息未读”标识*/
                MySharedpreferences.putBoolean("isUpdateUnReadMsgCountB", false);
                // Both stored values are reset before the event is posted, so subscribers that
                // read them see them already cleared.
                MySharedpreferences.putString("unReadCountB", "0");
                EventBus.getDefault().post(new UnReadNoticeEvent());
            }
        });
    }

    private void setAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MessageAdapter(this, datas);
            pullToRelashLayout.getSupperRecyclerView().setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            pullToRelashLayout.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
            // The c13 background is applied only when the adapter is first created.
            pullToRelashLayout.getSupperRecyclerView().setBackgroundColor(getResources().getColor(R.color.c13));
            pullToRelashLayout.setAdapter(adapter);
        }
    }

    private void processPush(Intent intent) {
        String msg = intent.getStringExtra(KEY_EXTRAS);
        if (TextUtils.isEmpty(msg)) {
            return;
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // started the activity.
        setIntent(intent);
        processPush(intent);
    }

    @Override
    public void pullMore() {
        getMsgListFirst();
    }

    @Override
    public void loadMore() {
        getMsgNext();
    }
}
