/*
 * Lists a user's courses in a RecyclerView nested inside a NestedScrollView, with one footer row
 * after the course rows. initDatas reads the user id from the "id" argument and loads the first
 * page. Later pages are requested when the scroll view reaches its exact bottom, or when the error
 * footer is tapped. First-page results replace datas and later pages append to it; the adapter
 * reads this same list. The footer holder stores its three state views in fragment fields, which
 * setNoDataState and setNormalState then toggle. Scrolling posts EventBus events to show or hide a
 * floating control, and while resumed a FloatClickEvent of type 2 scrolls back to the top.
 */
package com.ixnelin.ixinghui.activity.activitynews.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.CourseListActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.event.FloatClickEvent;
import com.ixnelin.ixinghui.event.FloatDissEvent;
import com.ixnelin.ixinghui.event.FloatShowEvent;
import com.ixnelin.ixinghui.fragment.BaseStatesFragment;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseListResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class ClassFragment extends BaseStatesFragment {

    private MyAdapter myAdapter;
    View rootView;
    /**
     * Shared by the adapter and both request callbacks. requestFirst clears it and requestNext
     * appends to it, so adapter positions follow its current size.
     */
    List<Course> datas = new ArrayList<>();
    private String userId;

    RecyclerView recyclerView;
    /**
     * These stay null until the first FooterViewHolder is built, which is why the footer setters
     * and the next-page error branch check normalFooter before using them.
     */
    View noDataFooter, errorFooter, normalFooter;
    NestedScrollView nest;

    /**
     * Tip:使用一个静态方法初始化fragment
     *
     * @return 返回fragment
     */
    public static ClassFragment newInstance(String id) {
        ClassFragment fragment = new ClassFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }


    private View child;

    @Override
    protected void initChildView() {
        // initDatas looks up its views in child, so it depends on this having run first.
        child = LayoutInflater.from(activity).inflate(R.layout.ac, null, false);
        setContentView(child);

    }

    @Override
    protected void initDatas() {
        // The loading state stays until a requestFirst callback calls setNormalStates.
        setLoadStates();
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("id");
        }

        recyclerView = (RecyclerView) child.findViewById(R.id.recycler_c);
        nest = (NestedScrollView) child.findViewById(R.id.nest);
        nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolling downward shows the floating control, and reaching the very top hides
                // it.
                if (scrollY>oldScrollY){
                    //发送消息通知浮窗显示
                    EventBus.getDefault().post(new FloatShowEvent());
                }
                if (scrollY==0){
                    //发送消息通知浮窗隐藏
                    EventBus.getDefault().post(new FloatDissEvent());
                }
                // This fires only when the scroll offset equals the content height minus the
                // viewport height. For example, with 3000px of content in a 1000px view, it fires
                // at scrollY 2000.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (OkHttp3Util.isNetworkReachable(activity)){
                        requestNext();
                    }else{
                        Toast.makeText(activity,"网络异常，请检查后重试",Toast.LENGTH_SHORT).show();
                        // When offline at the bottom, all three footer states are hidden and a
                        // toast is shown instead of requesting.
                        noDataFooter.setVisibility(View.GONE);
                        errorFooter.setVisibility(View.GONE);
                        normalFooter.setVisibility(View.GONE);
                    }
                }
            }
        });

        request();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered from onResume to onPause, so FloatClickEvent is handled only in that window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowRed(FloatClickEvent event) {
        int type = event.getType();
        // Only type 2 is handled; it scrolls the whole page back to its top.
        if (type==2){
            nest.fullScroll(View.FOCUS_UP);
        }

    }

    private void request() {
        requestFirst();
    }

    private void initData() {
        // Nothing is built for an empty list; the empty case is already handled by
        // changtoNoDatasView in requestFirst.
        if (datas == null || datas.size() == 0) {
            return;
        }
        // A new adapter and layout manager are created on each successful first-page load,
        // replacing any earlier ones.
        myAdapter = new MyAdapter();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The outer NestedScrollView is left to do the scrolling, which the bottom check in its
        // listener depends on.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(myAdapter);
    }

    private void requestFirst() {
        DayClassesRequest.getInstance().getMyCourseListFirst(100, userId, new MDBaseResponseCallBack<GetCourseListResponse>() {
            @Override
            public void onError(Exception e) {
                setNormalStates();
                Toast.makeText(activity, "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(GetCourseListResponse response) {
                setNormalStates();
                // Clearing happens before the null checks, so a response with no course list still
                // empties the shown data.
                if (datas != null) {
                    datas.clear();
                }
                if (response.getCourseList() != null && response.getCourseList().getResult() != null) {
                    // An empty first page switches to the no-data view and leaves datas empty, so
                    // initData returns without an adapter.
                    if (response.getCourseList().getResult().size() == 0) {
                        changtoNoDatasView();//空数据界面
                    } else {
                        datas.addAll(response.getCourseList().getResult());
                    }
                }
                // The list is not bound if the host activity is already finishing.
                if (!activity.isFinishing()) {
                    initData();
                }
            }
        });
    }

    private void requestNext() {
        DayClassesRequest.getInstance().getMyCourseListNext(userId, new MDBaseResponseCallBack<GetCourseListResponse>() {
            @Override
            public void onError(Exception e) {
                // The error footer is shown only if the footer exists; tapping it retries
                // requestNext.
                if (normalFooter != null) {
                    noDataFooter.setVisibility(View.GONE);
                    errorFooter.setVisibility(View.VISIBLE);
                    normalFooter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(GetCourseListResponse response) {
                // A response with no list is ignored, leaving the footer as it was.
                if (response.getCourseList() == null || response.getCourseList().getResult() == null) {
                    return;
                }
                if (response.getCourseList().getResult().size() == 0) {
                    // An empty page means there are no more courses, so the footer switches to its
                    // no-data state.
                    setNoDataState();
                } else {
                    datas.addAll(response.getCourseList().getResult());
                    // This relies on myAdapter, which exists only after a non-empty first page has
                    // been bound.
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Tip:设置尾部的状态，没有数据的状态
     */
    public void setNoDataState() {
        // Does nothing until the footer row has been created.
        if (normalFooter == null) {
            return;
        }
        noDataFooter.setVisibility(View.VISIBLE);
        errorFooter.setVisibility(View.GONE);
        normalFooter.setVisibility(View.GONE);
    }

    /**
     * Tip:设置尾部的状态，正常的状态
     */
    public void setNormalState() {
        // Like setNoDataState, this has no effect before the footer row exists.
        if (normalFooter == null) {
            return;
        }
        noDataFooter.setVisibility(View.GONE);
        errorFooter.setVisibility(View.GONE);
        normalFooter.setVisibility(View.VISIBLE);
    }

    /**
     * View type 1 is the single footer at position datas.size(); type 0 is a course row at every
     * earlier position.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 1) {
                View v = LayoutInflater.from(activity).inflate(R.layout.footer, parent, false);
                holder = new FooterViewHolder(v);
            } else {
                holder = new MyCourseHolder(LayoutInflater.from(activity).inflate(R.layout.item_day_classes, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (getItemViewType(position) == 0) {
                final MyCourseHolder classHolder = (MyCourseHolder) viewHolder;
                // Footer positions never reach this branch, so position is always a valid index
                // into datas.
                final Course model = datas.get(position);


                GlideUtils.loadRoundImage(MyApp.context, SizeUtil.dpToPx(MyApp.context, 75), SizeUtil.dpToPx(MyApp.context, 100), classHolder.head, model.getHeadImage(), 6);

                classHolder.title.setText(model.getName());
                if (model.getUser() == null) {
                    // A course without a user shows a fixed author label instead of "name·label".
                    classHolder.name.setText("识堂 幸会君");
                } else {
                    classHolder.name.setText(model.getUser().getName() + "·" + model.getLabel());
                }
                if ("1".equals(model.getIsNew())) {
                    classHolder.new_img.setVisibility(View.GONE);
                } else {

                    classHolder.new_img.setVisibility(View.GONE);
                }
                classHolder.desp.setText(model.getDigest());
                classHolder.blues.setText(model.getBlues() + "集");

                classHolder.totalLookNum.setText("上线时间：" + TimeUtil.datePart(model.getCreatetime()));

                // The "more" link opens the full course list with subject "2" and title "全部",
                // whichever row was tapped.
                classHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(MyApp.context, "lessons_2");
                        Intent intent = new Intent(getActivity(), CourseListActivity.class);
                        intent.putExtra("subject", "2");
                        intent.putExtra("title", "全部");
                        getActivity().startActivity(intent);

                    }
                });

                classHolder.ititemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int productId = model.getProductId();
                        // productId and the course's user id are passed as strings.
                        DayClassesDetailActivity.startSelf(ClassFragment.this.getContext(), productId + "", model.getUserId()+"");
                    }
                });

                //设置更新状态文字
                if (model.getUpdstatus() == 2) {
                    // An update status of 2 shows "更新到N集" using the episode count; any other value
                    // shows "已完结".
                    classHolder.tv_update_tv.setText("更新到"+model.getBlues()+"集");
                } else {
                    classHolder.tv_update_tv.setText("已完结");
                }
                classHolder.price.setText("￥" + MathUtil.rvZeroAndDot(model.getPrice() + ""));
                classHolder.price.setTextColor(Color.parseColor("#0ac2c7"));
            } else {
                // When the footer binds with 12 or fewer courses it goes straight to the no-data
                // state. With 8 courses it does; with 20 it keeps its layout default until a
                // next-page result changes it.
                if (datas.size() <= 12) {
                    setNoDataState();
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            // For example, with 5 courses, positions 0–4 are courses and position 5 is the footer.
            return position == datas.size() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // An empty list yields no rows at all, not even the footer.
            return datas.size() == 0 ? 0 : datas.size() + 1;
        }

    }

    class MyCourseHolder extends RecyclerView.ViewHolder {
        View ititemView;
        TextView more, title, name, desp, price, blues, status, totalLookNum, tv_update_tv;
        RelativeLayout firstShow;
        ImageView head, new_img;

        public MyCourseHolder(View convertView) {
            super(convertView);
            ititemView = itemView;
            tv_update_tv = (TextView) itemView.findViewById(R.id.tv_update_tv);
            more = (TextView) itemView.findViewById(R.id.dayclass_more);
            firstShow = (RelativeLayout) itemView.findViewById(R.id.iv_day_classes_new);
            head = (ImageView) itemView.findViewById(R.id.iv_day_classes_head);
            title = (TextView) itemView.findViewById(R.id.tv_day_classes_title);
            name = (TextView) itemView.findViewById(R.id.tv_day_classes_name);
            new_img = (ImageView) itemView.findViewById(R.id.new_img);
            desp = (TextView) itemView.findViewById(R.id.tv_day_classes_desp);
            price = (TextView) itemView.findViewById(R.id.tv_day_classes_price);
            blues = (TextView) itemView.findViewById(R.id.tv_day_classes_blues);
            status = (TextView) itemView.findViewById(R.id.tv_day_classes_status);
            totalLookNum = (TextView) itemView.findViewById(R.id.tv_day_classes_totalLookNum);
            //设置item的布局参数
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Forces each row to fill the list width while keeping its own content height.
            itemView.setLayoutParams(layoutParams);
        }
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

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            // The fragment fields are overwritten with this footer's views, so the setters act on
            // the most recently created footer.
            noDataFooter = itemView.findViewById(R.id.noDataFooter);
            errorFooter = itemView.findViewById(R.id.errorFooter);
            normalFooter = itemView.findViewById(R.id.normalFooter);
            errorFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the error footer shows the normal footer and retries the next page.
                    normalFooter.setVisibility(View.VISIBLE);
                    errorFooter.setVisibility(View.GONE);
                    noDataFooter.setVisibility(View.GONE);
                    requestNext();
                }
            });
        }
    }

}
