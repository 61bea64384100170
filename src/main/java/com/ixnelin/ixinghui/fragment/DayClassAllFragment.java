/*
 * Shows a pull-to-refresh list of courses, loading the first page when the view is first built and
 * appending more pages on pull-up. requestFirst and requestNext fetch pages through
 * DayClassesRequest and write them into the single datas list, which the adapter reads directly.
 * For that reason the list is cleared and refilled in place rather than replaced. initData then
 * chooses between the list and the empty-state view, and creates the adapter or refreshes it. Each
 * response's hasMore flag switches the list mode between both directions and pull-down only, which
 * turns load-more on or off.
 */
package com.ixnelin.ixinghui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseListResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class DayClassAllFragment extends BaseFragment {

    private PullToRefreshListView ptrl_day_calsses;
    /**
     * MyAdapter reads this same list. Every request changes it in place, and after a change the
     * adapter must be notified before the rows redraw.
     */
    private List<Course> datas = new ArrayList<Course>();
    private MyAdapter adapter;
    private EmptyAndNetErr eane_day_classes;

    private RelativeLayout load_View;
    private ImageView loadAnimtionView;

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the first request sent only once per fragment instance. Later
        // calls return the cached view without reloading.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_day_classes_all, container, false);
            init(view);
            request();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitleRight();
    }

    private void updateTitleRight() {
        MySharedpreferences.getBoolean("isPlay");
    }

    private void init(View view) {
        ptrl_day_calsses = (PullToRefreshListView) view.findViewById(R.id.ptrlv_day_classes);
        eane_day_classes = (EmptyAndNetErr) view.findViewById(R.id.eane_day_classes);

        load_View = (RelativeLayout) view.findViewById(R.id.loadView);
        loadAnimtionView = (ImageView) view.findViewById(R.id.loadAnimtion);
        // BOTH enables pull-down refresh and pull-up load-more. Later responses narrow this to
        // PULL_FROM_START when the server reports no further pages.
        ptrl_day_calsses.setMode(PullToRefreshBase.Mode.BOTH);
        ptrl_day_calsses.setOnRefreshListener(pulltoListener);
    }



    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            // The toast is only a warning. The request still goes out, and its error callback
            // switches the screen to the error state.
            if (!OkHttp3Util.isNetworkReachable(MyApp.getContext())) {
                ToastUtils.showShort("网络异常，请您稍后再试");
            }
            requestFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            requestNext();
        }
    };

    private void request() {
       requestFirst();
    }

    /**
     * Runs after the first page arrives. An empty list hides the list and shows the empty-state
     * view with a no-courses message. Otherwise the adapter is built on first use, only once a
     * Context is available, or is told to redraw.
     */
    private void initData() {
        if (datas == null || datas.size() == 0) {
            ptrl_day_calsses.setVisibility(View.GONE);
            eane_day_classes.setVisibility(View.VISIBLE);
            eane_day_classes.setShows(4);
            eane_day_classes.setTV("暂时没有课程");
            return;
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                if (getContext() != null) {
                    adapter = new MyAdapter(getContext(), datas);
                    ptrl_day_calsses.setAdapter(adapter);
                }
            }
            ptrl_day_calsses.setVisibility(View.VISIBLE);
            eane_day_classes.setVisibility(View.GONE);
            // The listener is set again on every call, replacing the previous one.
            ptrl_day_calsses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions run one ahead of datas because the refreshable list counts its
                    // header row first. Tapping position 1 therefore opens datas.get(0). Both ids
                    // are passed on as strings.
                    Course course = datas.get(position - 1);
                    int productId = course.getProductId();
                    DayClassesDetailActivity.startSelf(getContext(), productId + "", course.getUserId() + "");
                }
            });
        }
    }

    /**
     * Renders each Course as an item_day_classes row, reusing recycled rows through the MyHolder
     * stored as the view's tag.
     */
    private class MyAdapter extends CustomBaseAdapter {
        private Context context;
        private List<Course> datas;

        public MyAdapter(Context context, List<Course> lists) {
            super(context, lists);
            this.context = context;
            this.datas = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder = null;
            // A new row looks up its child views once and caches them in the holder, while a
            // recycled row reuses that holder. Every field below must be set on each call so the
            // previous course's values are overwritten.
            if (convertView == null) {
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.item_day_classes, null);
                holder.head = (ImageView) convertView.findViewById(R.id.iv_day_classes_head);
                holder.title = (TextView) convertView.findViewById(R.id.tv_day_classes_title);
                holder.name = (TextView) convertView.findViewById(R.id.tv_day_classes_name);
                holder.desp = (TextView) convertView.findViewById(R.id.tv_day_classes_desp);
                holder.price = (TextView) convertView.findViewById(R.id.tv_day_classes_price);
                holder.blues = (TextView) convertView.findViewById(R.id.tv_day_classes_blues);
                holder.status = (TextView) convertView.findViewById(R.id.tv_day_classes_status);
                holder.totalLookNum = (TextView) convertView.findViewById(R.id.tv_day_classes_totalLookNum);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            Course model = datas.get(position);
            GlideUtils.loadRoundImage(DayClassAllFragment.this, 95, 120, holder.head, model.getHeadImage(),6);

            holder.title.setText(model.getName());
            // The name line is filled only when the course has a user, and cleared otherwise.
            if (model.getUser() != null) {
                holder.name.setText(model.getUser().getName() + " " + model.getLabel());
            } else {
                holder.name.setText("");
            }
            holder.desp.setText(model.getDigest());
            // Counts get unit suffixes: blues 12 is shown as 12集, and totalLookNum 300 as 300人已订购.
            holder.blues.setText(model.getBlues() + "集");
            holder.totalLookNum.setText(model.getTotalLookNum() + "人已订购");
            // Only updstatus 2 reads as still updating. Any other value, 0 included, shows as
            // completed.
            if (model.getUpdstatus() == 2) {
                holder.status.setText("更新中");
            } else {
                holder.status.setText("已完结");
            }
            // A bought course shows 已购 in colour c3. Any other course shows its price after a ¥
            // sign in colour c21, so price 9.9 becomes ￥9.9.
            if (model.isIspay()) {
                holder.price.setText("已购");
                holder.price.setTextColor(getResources().getColor(R.color.c3));
            } else {
                holder.price.setText("￥"+model.getPrice());
                holder.price.setTextColor(getResources().getColor(R.color.c21));
            }
            return convertView;
        }
    }

    private static class MyHolder {
        ImageView head; //头像
        TextView title;//标题
        TextView name;//个人 昵称 + 提供者
        TextView desp;//描述
        TextView price;//价格
        TextView blues; //集数
        TextView status;//状态
        TextView totalLookNum;//总浏览次数
    }

    /**
     * Reloads the first page. The loading overlay appears only when nothing is listed yet, so a
     * pull-down over existing rows keeps them on screen.
     */
    private void requestFirst() {
        if (datas.size() == 0) {
            DoViewUtils.stopAnimation(loadAnimtionView);
            load_View.setVisibility(View.VISIBLE);
        }
        DayClassesRequest.getInstance().getCourseListFirst(new MDBaseResponseCallBack<GetCourseListResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure the loading overlay and the refresh spinner are cleared, and the
                // error state replaces the list.
                load_View.setVisibility(View.GONE);
                if (getActivity() != null) {
                    DoViewUtils.stopAnimation(loadAnimtionView);
                }
                ptrl_day_calsses.onRefreshComplete();

                eane_day_classes.setVisibility(View.VISIBLE);
                ptrl_day_calsses.setVisibility(View.GONE);
                eane_day_classes.setShows(3);
            }

            @Override
            public void onResponse(final GetCourseListResponse response) {
                load_View.setVisibility(View.GONE);
                if (getActivity() != null) {
                    DoViewUtils.stopAnimation(loadAnimtionView);
                }
                // The list is cleared and refilled in place so the adapter keeps reading the same
                // list. A null result leaves it empty, which initData turns into the empty-state
                // view.
                if (datas != null) {
                    datas.clear();
                }
                if(response.getCourseList().getResult()!=null){
                    datas.addAll(response.getCourseList().getResult());
                }
                initData();
                ptrl_day_calsses.onRefreshComplete();
                // Without more pages the mode drops to pull-down only, so pull-up no longer
                // reaches requestNext. With more pages it returns to BOTH.
                if (!response.getCourseList().isHasMore()) {
                    ptrl_day_calsses.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    ptrl_day_calsses.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    /**
     * Appends the next page to datas and redraws through the existing adapter, which requestFirst
     * must already have created. A failure only stops the spinner, and the rows already loaded
     * remain.
     */
    private void requestNext() {
        DayClassesRequest.getInstance().getCourseListNext(new MDBaseResponseCallBack<GetCourseListResponse>() {

            @Override
            public void onError(Exception e) {
                ptrl_day_calsses.onRefreshComplete();
            }

            @Override
            public void onResponse(final GetCourseListResponse response) {
                ptrl_day_calsses.onRefreshComplete();
                // A null response or result leaves both the list and the mode unchanged.
                if(response!=null&&response.getCourseList().getResult()!=null){
                    datas.addAll(response.getCourseList().getResult());
                    adapter.notifyDataSetChanged();
                    if(!response.getCourseList().isHasMore()){
                        ptrl_day_calsses.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                        ptrl_day_calsses.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }
        });
    }
}
