/*
 * Shows the user's own course list in a pull-to-refresh list with paging, and links to the income
 * screen. requestFirst loads a first page of 20 and replaces datas, and requestNext appends the
 * following page. Both fill the same datas list, which MyAdapter holds by reference, so
 * notifyDataSetChanged is enough to redraw. initData chooses between the empty view and the list.
 * Tapping a row opens the course detail for that row's product id.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseListResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PulltoRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class TeacherCourseActivity extends BaseActivity {

    private MyTitle mt_ding;
    private PulltoRefreshSwipeMenuListView pullmenu;
    private EmptyAndNetErr eane;
    private RelativeLayout load_View;
    private ImageView loadAnimtionView;
    /**
     * Shared with MyAdapter by reference; assigning a new list here instead of clearing this one
     * would leave the adapter showing the old rows.
     */
    private List<Course> datas = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        setViewBackgroundColor(findViewById(R.id.activity_my_ding_yue));
        init();
        // Loads right away; the retry button on the error view and pull-down both go through this
        // same requestFirst.
        requestFirst();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void init() {
        mt_ding = (MyTitle) findViewById(R.id.mt_ding_yue);
        pullmenu = (PulltoRefreshSwipeMenuListView) findViewById(R.id.prsml_ding);
        eane = (EmptyAndNetErr) findViewById(R.id.eane_empty);
        eane.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirst();
            }
        });
        load_View = (RelativeLayout) findViewById(R.id.loadView);
        loadAnimtionView = (ImageView) findViewById(R.id.loadAnimtion);
        mt_ding.setBack(this);
        mt_ding.setTitleName("我开的课");
        // BOTH allows reload and paging. It is narrowed to PULL_FROM_START once the server reports
        // no more pages. A first-page reply that reports more pages restores BOTH.
        pullmenu.setMode(PullToRefreshBase.Mode.BOTH);
        pullmenu.setOnRefreshListener(pulltoListener);
        pullmenu.setOnItemClickListener(listViewListener);
        mt_ding.setRightButton("收入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeacherCourseActivity.this,MyIncomeActivity.class));
            }
        });
    }

    private void initData() {

        // With no rows, the list is hidden and the empty view is shown in state 4. Otherwise the
        // adapter is created on first use and only notified after that.
        if (datas == null || datas.size() == 0) {
            eane.setVisibility(View.VISIBLE);
            eane.setShows(4);
            eane.setTV("空无一物");
            pullmenu.setVisibility(View.GONE);
        } else {

            if (adapter == null) {
                adapter = new MyAdapter(TeacherCourseActivity.this, datas);
                pullmenu.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            eane.setVisibility(View.GONE);
            pullmenu.setVisibility(View.VISIBLE);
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
    private void requestFirst() {
        // The full-screen loader only appears while the list is empty; with rows already shown, a
        // pull-down relies on the list's own refresh header.
        if (datas.size() == 0) {
            // 请求数据的时候，显示加载动画
            load_View.setVisibility(View.VISIBLE);
            DoViewUtils.startAnimation(loadAnimtionView);
        }

        // 20 is the page size of the first request; requestNext passes no size.
        DayClassesRequest.getInstance().getMyCourseListFirst(20, null, new MDBaseResponseCallBack<GetCourseListResponse>() {
            @Override
            public void onError(Exception e) {
                load_View.setVisibility(View.GONE);
                DoViewUtils.stopAnimation(loadAnimtionView);
                pullmenu.onRefreshComplete();
                pullmenu.setVisibility(View.GONE);
                eane.setVisibility(View.VISIBLE);
                // An error hides the whole list, including rows loaded earlier, and shows the
                // error view in state 3, whose button calls requestFirst again.
                eane.setShows(3);
            }

            @Override
            public void onResponse(GetCourseListResponse response) {
                load_View.setVisibility(View.GONE);
                DoViewUtils.stopAnimation(loadAnimtionView);
                // Clearing before addAll makes a refresh replace rows instead of appending them:
                // with 20 shown, a reply of 20 leaves 20, not 40.
                if (datas != null) {
                    datas.clear();
                }

                if (response.getCourseList() != null && response.getCourseList().getResult() != null) {
                    datas.addAll(response.getCourseList().getResult());
                }

                // Skips view updates once the activity is finishing, since the reply can arrive
                // after the user has left.
                if (!isFinishing()) {
                    initData();
                    pullmenu.onRefreshComplete();
                    // When getCourseList() is null, neither branch runs, so the mode stays as it
                    // was even though the rows were cleared above.
                    if (response.getCourseList() != null && !response.getCourseList().isHasMore()) {
                        pullmenu.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else if (response.getCourseList() != null) {
                        pullmenu.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }
        });
    }

    private void requestNext() {
        // Appends to datas without clearing it, then notifies the adapter created by the first
        // load.
        DayClassesRequest.getInstance().getMyCourseListNext(null, new MDBaseResponseCallBack<GetCourseListResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure only the footer spinner is stopped; rows and mode stay as they were,
                // so the user can pull up again.
                pullmenu.onRefreshComplete();
            }

            @Override
            public void onResponse(GetCourseListResponse response) {
                if (response.getCourseList() != null && response.getCourseList().getResult() != null) {
                    datas.addAll(response.getCourseList().getResult());
                }
                adapter.notifyDataSetChanged();
                pullmenu.onRefreshComplete();
                // This only narrows the mode; widening back to BOTH happens only in requestFirst.
                if (response.getCourseList() != null && !response.getCourseList().isHasMore()) {
                    pullmenu.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    private AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracts one from the row position to index datas, so position 1 opens the first
            // course.
            DayClassesDetailActivity.startSelf(TeacherCourseActivity.this,""+datas.get(position-1).getProductId(), true);
        }
    };

    /**
     * Keeps a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    private class MyCourseHolder{
        TextView tv_teacher_course_title;
        TextView tvitemmoney;
        ImageView ivitemyue;
        TextView tvitemdingyue;
        TextView tvitemhuiyuan;
        TextView audition;
    }

    /**
     * Reads the activity's datas list directly. getItem returns null and getItemId returns 0, so
     * callers index datas themselves, as listViewListener does.
     */
    private class MyAdapter extends BaseAdapter{
        private List<Course> datas;
        private Context context;

        private LayoutInflater inflater;

        public MyAdapter(Context context, List<Course> datas) {
            this.context = context;
            this.datas = datas;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyCourseHolder holder;
            if (convertView == null) {
                holder = new MyCourseHolder();
                // Inflated with a null parent, so the root layout params from the item XML are not
                // applied.
                convertView = inflater.inflate(R.layout.item_teacher_course, null);
                holder.audition= (TextView) convertView.findViewById(R.id.audition);
                holder.tvitemmoney = (TextView) convertView.findViewById(R.id.tv_item_money);
                holder.tvitemhuiyuan = (TextView) convertView.findViewById(R.id.tv_item_huiyuan);
                holder.tvitemdingyue = (TextView) convertView.findViewById(R.id.tv_item_dingyue);
                holder.tv_teacher_course_title = (TextView) convertView.findViewById(R.id.tv_teacher_course_title);
                holder.ivitemyue = (ImageView) convertView.findViewById(R.id.iv_item_teacher_course);
                convertView.setTag(holder);
            } else {
                holder = (MyCourseHolder) convertView.getTag();
            }
            Course course = datas.get(position);

            // The image box is 75 by 100 dp, converted to pixels for the screen density.
            GlideUtils.loadRoundImage(TeacherCourseActivity.this, SizeUtil.dpToPx(context,75), SizeUtil.dpToPx(context,100), holder.ivitemyue, course.getHeadImage(), 6);

            holder.tv_teacher_course_title.setText(course.getName());
            holder.tvitemmoney.setText("￥ "+ MathUtil.rvZeroAndDot(""+course.getPrice()));
            holder.tvitemdingyue.setText("订阅数："+course.getTotalLookNum());
            holder.tvitemhuiyuan.setText("  / 会员领取数:" + course.getMemberDate());
            holder.audition.setText("试听数："+ course.getAuditionNum());
            return convertView;
        }
    }
}
