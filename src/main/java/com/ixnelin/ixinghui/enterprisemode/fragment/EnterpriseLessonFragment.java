/*
 * Shows the enterprise lesson list, filtered by a role code and a power code. onCreateView
 * inflates the layout once and reuses it, and onActivityCreated wires the title and clicks, then
 * loads lessons. Tapping either filter label opens a popup. Its callback maps a result string to a
 * code, relabels the label and loads again, while "show" and "hide" restyle the label and toggle
 * the overlay and underline views. Each load carries a sequence number so only the newest reply is
 * drawn. setAdapter then switches between the list and an empty-state view.
 */
package com.ixnelin.ixinghui.enterprisemode.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.adapter.EnterpriseSecondClassAdapter;
import com.ixnelin.ixinghui.enterprisemode.dialog.PopWindowPower;
import com.ixnelin.ixinghui.enterprisemode.dialog.PopWindowRole;
import com.ixnelin.ixinghui.fragment.BaseFragment;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.enterprise_response.SearchResultResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 企业版的课程界面
 */

public class EnterpriseLessonFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The injected fields below are set by ButterKnife.inject in onCreateView and nulled by
     * ButterKnife.reset in onDestroyView, so they are only usable between those two calls.
     */
    @InjectView(R.id.title)
    MyTitle title;
    @InjectView(R.id.lesson_recycle)
    RecyclerView lessonRecycle;
    @InjectView(R.id.my_role_tv)
    TextView myRoleTv;
    @InjectView(R.id.my_power_tv)
    TextView myPowerTv;
    @InjectView(R.id.role_layout)
    LinearLayout roleLayout;
    //几个view
    @InjectView(R.id.bottom_left_view)
    View bottomLeftView;
    @InjectView(R.id.bottom_right_view)
    View bottomRightView;
    @InjectView(R.id.bottom_view_layout)
    LinearLayout bottomViewLayout;
    @InjectView(R.id.transparent)
    View transparent;
    @InjectView(R.id.statusView)
    EmptyAndNetErr statusView;
    @InjectView(R.id.mainview)
    RelativeLayout mainview;

    /**
     * Both popups are rebuilt on every tap, and the fields let their own callbacks dismiss them.
     */
    private PopWindowRole popWindowRole;
    private PopWindowPower popWindowPower;
    /**
     * Replaced by a fresh adapter on every non-empty response.
     */
    private EnterpriseSecondClassAdapter adapter;
    /**
     * Role filter sent with each request: 0 for ALL, 1 for STORE, 2 for DAILI, 3 for BRAND, per
     * the role popup's results.
     */
    private int myRole = 0;
    /**
     * Power filter sent with each request: 0 for ALL_POWER through 7 for BRAND_POWER, in the order
     * the power popup's results are checked.
     */
    private int myPower = 0;
    /**
     * Sequence number of the latest lesson request; replies from earlier requests are ignored.
     */
    private int requestSeq = 0;
    /**
     * Cached root view, kept across onDestroyView so a recreated view reuses the same inflated
     * layout and its current filters.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only the first time, because later calls return the cached layout.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_enterprise_lesson, container, false);
            setViewBackgroundColor(view);
        }
        // Must run on every call, even with a cached view, because onDestroyView's reset cleared
        // the fields.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the injected views exist before init and the first request
        // use them.
        init();
        requestDates();
    }

    /**
     * 初始化控件
     */
    private void init() {
        title.setTitleName("全部课程");
        myRoleTv.setOnClickListener(this);
        myPowerTv.setOnClickListener(this);
    }

    /**
     * 请求数据
     */
    private void requestDates() {
        // Pre-increment gives each call a new number. If a role pick sends request 2 and a power
        // pick then sends request 3, a late reply to 2 finds requestSeq at 3 and is dropped.
        final int seq = ++requestSeq;
        // The stored "isQYLogin" flag picks the logged-in or logged-out endpoint. Both branches
        // handle replies the same way.
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            EnterpriseRequest.getInstance().getLoginLessonsByRoleAndPower(myRole, myPower, new MDBaseResponseCallBack<SearchResultResponse>() {
                @Override
                public void onError(Exception e) {
                    // Stale replies are ignored. A null statusView means ButterKnife.reset already
                    // ran, so touching the views would throw.
                    if (seq != requestSeq || statusView == null) {
                        return;
                    }
                    //异常显示情况
                    statusView.setVisibility(View.VISIBLE);
                    // A failed request shows the same empty state as an empty result, with the
                    // list hidden.
                    lessonRecycle.setVisibility(View.GONE);
                    statusView.setShows(4);
                    statusView.setTV("暂无该类课程");
                }

                @Override
                public void onResponse(SearchResultResponse response) {
                    if (seq != requestSeq || statusView == null) {
                        return;
                    }
                    setAdapter(response);
                }
            });
        } else {
            // Mirrors the logged-in branch with the same filters and the same reply handling.
            EnterpriseRequest.getInstance().getUnloginLessonsByRoleAndPower(myRole, myPower, new MDBaseResponseCallBack<SearchResultResponse>() {
                @Override
                public void onError(Exception e) {
                    if (seq != requestSeq || statusView == null) {
                        return;
                    }
                    //异常显示情况
                    statusView.setVisibility(View.VISIBLE);
                    lessonRecycle.setVisibility(View.GONE);
                    statusView.setShows(4);
                    statusView.setTV("暂无该类课程");
                }

                @Override
                public void onResponse(SearchResultResponse response) {
                    if (seq != requestSeq || statusView == null) {
                        return;
                    }
                    setAdapter(response);
                }
            });
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter(SearchResultResponse response) {
        // A null response is treated like an empty result rather than an error.
        if(response==null){
            statusView.setVisibility(View.VISIBLE);
            lessonRecycle.setVisibility(View.GONE);
            statusView.setShows(4);
            statusView.setTV("暂无此类课程");
        }else {
            // The list shows when either count is nonzero. For example, albumCount 0 with
            // specialCount 3 still shows it, and only 0 and 0 gives the empty state.
            if ((response.albumCount == 0) && (response.specialCount == 0)) {
                //整个为空的情况
                statusView.setVisibility(View.VISIBLE);
                lessonRecycle.setVisibility(View.GONE);
                statusView.setShows(4);
                statusView.setTV("暂无此类课程");
            } else {
                statusView.setVisibility(View.GONE);
                lessonRecycle.setVisibility(View.VISIBLE);
                // The adapter and layout manager are rebuilt each time, and the adapter is given
                // the role and power in force for this reply.
                adapter = new EnterpriseSecondClassAdapter(getActivity(), myRole, myPower, response);
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                lessonRecycle.setLayoutManager(manager);
                lessonRecycle.setAdapter(adapter);
            }
        }
    }

    /**
     * 选择角色的弹框
     */
    private void showPopWindowRole() {
        // The popup is anchored on bottomViewLayout, and its callback receives either a filter
        // choice or a "show"/"hide" notice.
        popWindowRole = new PopWindowRole(bottomViewLayout, getActivity(), new PopWindowRole.PopWindowRoleCallBack() {
            @Override
            public void onResult(String result) {
                // The constant-first comparisons let unknown strings, including "show" and "hide",
                // fall through and leave myRole and the label unchanged. Only a real choice
                // triggers a new request.
                if ("ALL".equals(result)) {
                    myRole = 0;
                    myRoleTv.setText("全部角色");
                    requestDates();
                } else if ("STORE".equals(result)) {
                    myRole = 1;
                    myRoleTv.setText("金牌门店");
                    requestDates();
                } else if ("DAILI".equals(result)) {
                    myRole = 2;
                    myRoleTv.setText("超级代理");
                    requestDates();
                } else if ("BRAND".equals(result)) {
                    myRole = 3;
                    myRoleTv.setText("极致品牌");
                    requestDates();
                }
                // Runs for every result string the callback receives.
                if (popWindowRole != null) {
                    popWindowRole.dismiss();
                }
                // result must not be null here, because, unlike the checks above, this call is
                // made on result itself.
                if (result.equals("hide")) {
                    transparent.setVisibility(View.GONE);
                    // Role 0 with the label still "我的角色" means nothing was ever picked, so the
                    // label turns grey. Role 0 after picking "全部角色" counts as a choice and stays
                    // orange.
                    if (myRole == 0) {
                        if ("我的角色".equals(myRoleTv.getText().toString())) {
                            myRoleTv.setTextColor(getResources().getColor(R.color.onee));
                            myRoleTv.setBackgroundResource(R.drawable.grey_corner_bg);
                        } else {
                            myRoleTv.setTextColor(getResources().getColor(R.color.color_ff7700));
                            myRoleTv.setBackgroundResource(R.drawable.orange_corner_bg);
                        }
                    } else {
                        myRoleTv.setTextColor(getResources().getColor(R.color.color_ff7700));
                        myRoleTv.setBackgroundResource(R.drawable.orange_corner_bg);
                    }
                    bottomLeftView.setVisibility(View.INVISIBLE);
                    bottomRightView.setVisibility(View.INVISIBLE);
                }
                // While the popup is open, the overlay shows, the label is highlighted, and only
                // the left underline, under the role label, is visible.
                if (result.equals("show")) {
                    transparent.setVisibility(View.VISIBLE);
                    myRoleTv.setTextColor(getResources().getColor(R.color.color_ff7700));
                    myRoleTv.setBackgroundResource(R.drawable.grey_corner_bg);
                    bottomLeftView.setVisibility(View.VISIBLE);
                    bottomRightView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 选择能力的弹框
     */
    private void showPopWindowPower() {
        // Same pattern as the role popup, but for power codes, the power label and the right
        // underline.
        popWindowPower = new PopWindowPower(bottomViewLayout, getActivity(), new PopWindowPower.PopWindowPowerCallBack() {
            @Override
            public void onResult(String result) {
                // Each recognised choice sets the code, relabels and reloads. Other strings fall
                // through with myPower unchanged.
                if ("ALL_POWER".equals(result)) {
                    myPower = 0;
                    myPowerTv.setText("全部能力");
                    requestDates();
                } else if ("MANAGE_POWER".equals(result)) {
                    myPower = 1;
                    myPowerTv.setText("管理力");
                    requestDates();
                } else if ("PRODUCT_POWER".equals(result)) {
                    myPower = 2;
                    myPowerTv.setText("商品力");
                    requestDates();
                } else if ("YUNYING_POWER".equals(result)) {
                    myPower = 3;
                    myPowerTv.setText("运营力");
                    requestDates();
                } else if ("SERVICE_POWER".equals(result)) {
                    myPower = 4;
                    myPowerTv.setText("服务力");
                    requestDates();
                } else if ("DONGXIAO_POWER".equals(result)) {
                    myPower = 5;
                    myPowerTv.setText("动销力");
                    requestDates();
                } else if ("SPREAD_POWER".equals(result)) {
                    myPower = 6;
                    myPowerTv.setText("传播力");
                    requestDates();
                } else if ("BRAND_POWER".equals(result)) {
                    myPower = 7;
                    myPowerTv.setText("品牌力");
                    requestDates();
                }

                if (popWindowPower != null) {
                    popWindowPower.dismiss();
                }
                // As with the role popup, result must be non-null for these calls.
                if (result.equals("hide")) {
                    transparent.setVisibility(View.GONE);
                    if (myPower == 0) {
                        // "我要获得" is the untouched power label. Power 0 with that text means no
                        // choice was made, so it goes grey.
                        if ("我要获得".equals(myPowerTv.getText().toString())) {
                            myPowerTv.setTextColor(getResources().getColor(R.color.onee));
                            myPowerTv.setBackgroundResource(R.drawable.grey_corner_bg);
                        } else {
                            myPowerTv.setTextColor(getResources().getColor(R.color.color_ff7700));
                            myPowerTv.setBackgroundResource(R.drawable.orange_corner_bg);
                        }
                    } else {
                        myPowerTv.setTextColor(getResources().getColor(R.color.color_ff7700));
                        myPowerTv.setBackgroundResource(R.drawable.orange_corner_bg);
                    }
                    bottomLeftView.setVisibility(View.INVISIBLE);
                    bottomRightView.setVisibility(View.INVISIBLE);
                }
                if (result.equals("show")) {
                    transparent.setVisibility(View.VISIBLE);
                    myPowerTv.setTextColor(getResources().getColor(R.color.color_ff7700));
                    myPowerTv.setBackgroundResource(R.drawable.grey_corner_bg);
                    // The right underline sits under the power label, so the left one is hidden
                    // here.
                    bottomLeftView.setVisibility(View.INVISIBLE);
                    bottomRightView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id, and only the two filter labels registered in init
        // reach here.
        switch (view.getId()) {
            case R.id.my_role_tv:
                //选择角色
                showPopWindowRole();
                break;
            case R.id.my_power_tv:
                //选择能力
                showPopWindowPower();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every injected field while the root view stays cached in view. A request still in
        // flight then sees statusView as null and returns without drawing.
        ButterKnife.reset(this);
    }
}
