/*
 * Shows the course list for one role and power pair under a given title. The values come from the
 * launch intent and go into a single getIndexByRole request. The response either fills the list or
 * turns on the status view, whose retry click repeats the same request.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.adapter.EnterpriseSecondClassAdapter;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.enterprise_response.SearchResultResponse;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class EnterpriseSecondClassActivity extends BaseActivity {
    @InjectView(R.id.title)
    MyTitle myTitle;
    @InjectView(R.id.xian)
    View xian;
    @InjectView(R.id.ptrlv_day_classes)
    PullToRelashLayout ptrlvDayClasses;
    @InjectView(R.id.statusView)
    EmptyAndNetErr statusView;
    EnterpriseSecondClassAdapter adapter;
    private int role = 0;
    private int power = 0;
    private String title;

    /**
     * Packs the three values that parseIntent reads back. A missing role or power falls back to 0,
     * and a missing title falls back to null.
     */
    public static void start(Context context, int role, int power, String title) {
        Intent starter = new Intent(context, EnterpriseSecondClassActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("role", role);
        starter.putExtra("power", power);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_second_class);
        ButterKnife.inject(this);
        // parseIntent must run before init, which puts the title into the header, and before
        // requestDates, which sends role and power.
        parseIntent();
        init();
        requestDates();
    }

    /*
    * 拿到intent的数据
    * */
    private void parseIntent() {
        role = getIntent().getIntExtra("role", 0);
        power = getIntent().getIntExtra("power", 0);
        title = getIntent().getStringExtra("title");
    }

    private void init() {
        // Looks up the list and the status view again by the same ids the injection used, then
        // wires the status view's retry to requestDates.
        ptrlvDayClasses = (PullToRelashLayout) findViewById(R.id.ptrlv_day_classes);
        statusView = (EmptyAndNetErr) findViewById(R.id.statusView);
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDates();
            }
        });
        myTitle.setBack(this);
        myTitle.setTitleName(title);
        ptrlvDayClasses.removeFooter();
        ptrlvDayClasses.removeHeader();
    }

    /**
     * On failure the list is hidden and the status view shows the no-courses message. Any response
     * goes to setAdapter.
     */
    private void requestDates() {
        EnterpriseRequest.getInstance().getIndexByRole(role, power, new MDBaseResponseCallBack<SearchResultResponse>() {
            @Override
            public void onError(Exception e) {
                statusView.setVisibility(View.VISIBLE);
                ptrlvDayClasses.setVisibility(View.GONE);
                statusView.setShows(4);
                statusView.setTV("暂无该类课程");
            }

            @Override
            public void onResponse(SearchResultResponse response) {
                setAdapter(response);
            }
        });
    }

    /**
     * A null response, or one with zero albums and zero specials, shows the empty state. Otherwise
     * a new EnterpriseSecondClassAdapter built from role, power and the response replaces the
     * earlier one, with a fresh vertical layout manager on the inner RecyclerView.
     */
    private void setAdapter(SearchResultResponse response) {
        if (response == null) {
            statusView.setVisibility(View.VISIBLE);
            ptrlvDayClasses.setVisibility(View.GONE);
            statusView.setShows(4);
            statusView.setTV("暂无此类课程");
        } else {
            if (response.albumCount == 0 && response.specialCount == 0) {
                statusView.setVisibility(View.VISIBLE);
                ptrlvDayClasses.setVisibility(View.GONE);
                statusView.setShows(4);
                statusView.setTV("暂无此类课程");
            } else {
                statusView.setVisibility(View.GONE);
                ptrlvDayClasses.setVisibility(View.VISIBLE);
                adapter = new EnterpriseSecondClassAdapter(this, role, power, response);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                ptrlvDayClasses.getSupperRecyclerView().setLayoutManager(manager);
                ptrlvDayClasses.setAdapter(adapter);
            }
        }
    }
}
