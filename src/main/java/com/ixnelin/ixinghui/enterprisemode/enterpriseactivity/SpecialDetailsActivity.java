/*
 * Shows one course with its lessons. onCreate reads the intent extras, builds a list whose header
 * holds the course, and chooses which buttons show from isBought, from and the enterprise login.
 * request fetches the course from the enterprise or the public endpoint, depending on userId. Only
 * on success does it fill the header and chain requestLessons, which fills datas and totalCount
 * for the adapter. The click handlers read course, courseResponse, datas and totalCount, which
 * stay null or empty until those responses arrive, so each handler checks before acting.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.activity.activitydayclasses.PlayActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.WantLoadListActivity;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.enterprisemode.bean.IntentBean;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetLessonListResponse;
import com.ixnelin.ixinghui.response.enterprise_response.AlbumDetailsResponse;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 企业专项课详情：课程介绍和课时列表。已购买可收听全部课时、批量下载，
 * 管理者(QYRole为1)可查看学习情况；未购买时可加入订单(从专辑打开的不单独加入)
 */
public class SpecialDetailsActivity extends BaseActivity {
    private MyTitle myTitle;
    private EmptyAndNetErr statusView;
    private ListView listView;
    private ImageView image;
    private TextView title, content, amount;
    private TextView checkLearn, loadAll;
    private LinearLayout priceGroup;
    private TextView prsentPrice;
    private String productId;
    private boolean isBought;
    private int from;
    /**
     * Non-null only under enterprise login; it picks the course endpoint, gates the manager button
     * and becomes the order owner.
     */
    private String userId;
    private Course course;
    private GetCourseResponse courseResponse;
    private List<Lesson> datas = new ArrayList<>();
    /**
     * The server's lesson total from the list response, which the header shows and the player
     * receives; it is kept apart from datas.size().
     */
    private int totalCount;
    private MyAdapter adapter;

    public static void startSelf(Context context, String productId, boolean isBought) {
        // Opens with from 0, so the price bar shows for unbought courses.
        startSelf(context, productId, isBought, 0);
    }

    /**
     * from为1时从专辑详情打开
     */
    public static void startSelf(Context context, String productId, boolean isBought, int from) {
        Intent intent = new Intent(context, SpecialDetailsActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("isBought", isBought);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_details);
        productId = getIntent().getStringExtra("productId");
        isBought = getIntent().getBooleanExtra("isBought", false);
        from = getIntent().getIntExtra("from", 0);
        // 企业登录时按企业用户请求
        userId = MySharedpreferences.getOtherBoolean("isQYLogin") ? MySharedpreferences.getString("userId") : null;

        myTitle = (MyTitle) findViewById(R.id.title);
        statusView = (EmptyAndNetErr) findViewById(R.id.statusView);
        listView = (ListView) findViewById(R.id.listview);
        priceGroup = (LinearLayout) findViewById(R.id.price_group);
        prsentPrice = (TextView) findViewById(R.id.prsent_price);
        // Inflating against listView without attaching gives the header proper layout params. As a
        // header it takes list position 0, which shifts every lesson row down by one.
        View header = LayoutInflater.from(this).inflate(R.layout.special_details_header, listView, false);
        image = (ImageView) header.findViewById(R.id.image);
        title = (TextView) header.findViewById(R.id.title);
        content = (TextView) header.findViewById(R.id.content);
        amount = (TextView) header.findViewById(R.id.amount);
        checkLearn = (TextView) header.findViewById(R.id.check_learn_detail_special);
        loadAll = (TextView) header.findViewById(R.id.load_all);
        listView.addHeaderView(header);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        myTitle.setBack(this);
        myTitle.setTitleName("专项课详情");
        // Example: isBought false with from 0 shows the price bar; from 1, or a bought course,
        // hides it.
        priceGroup.setVisibility(!isBought && from != 1 ? View.VISIBLE : View.GONE);
        // The learning-situation button needs all three: enterprise login, a bought course and the
        // QYRole value "1".
        boolean isManager = userId != null && isBought && "1".equals(MySharedpreferences.getString("QYRole"));
        checkLearn.setVisibility(isManager ? View.VISIBLE : View.GONE);
        loadAll.setVisibility(isBought ? View.VISIBLE : View.GONE);

        findViewById(R.id.course_detail_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrder();
            }
        });
        checkLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the course response arrives are ignored; course is assigned in the
                // same callback, so it is non-null past this check.
                if (courseResponse == null) {
                    return;
                }
                IntentBean bean = new IntentBean();
                bean.type = 1;
                bean.imgUrl = course.getImage();
                bean.companyUserCount = courseResponse.getCompanyUserCount();
                bean.overCount = courseResponse.getOverCount();
                bean.studyIngCount = courseResponse.getStudyIngCount();
                bean.learningCount = totalCount;
                // parseInt throws if productId is not a plain integer string.
                bean.lessonId = Integer.parseInt(productId);
                LearningSituationActivity.start(SpecialDetailsActivity.this, bean);
            }
        });
        loadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download list needs the loaded course, so taps before it arrives do nothing.
                if (course == null) {
                    return;
                }
                Intent intent = new Intent(SpecialDetailsActivity.this, WantLoadListActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("orderType", 0);
                intent.putExtra("course", course);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第0行是头部
                int index = position - listView.getHeaderViewsCount();
                // With one header, position 0 gives index -1 and is dropped, while position 3
                // gives index 2.
                if (index < 0 || index >= datas.size()) {
                    return;
                }
                Lesson lesson = datas.get(index);
                // Without a purchase, only lessons whose isPublic is 1 can be played.
                if (!isBought && lesson.getIsPublic() != 1) {
                    ToastUtils.showShort("听课需先购买");
                    return;
                }
                // The player gets the lesson's index within datas and the total as a string; the
                // image falls back to an empty string before the course loads.
                PlayActivity.startSelf(SpecialDetailsActivity.this, productId, totalCount + "", isBought,
                        course == null ? "" : course.getImage(), index, 0, lesson.getLessonId() + "");
            }
        });
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        request();
    }

    private void request() {
        // State 1 is set at the start, 3 on any failure in either request, and 2 only once the
        // lessons have arrived.
        statusView.setShows(1);
        MDBaseResponseCallBack<GetCourseResponse> callBack = new MDBaseResponseCallBack<GetCourseResponse>() {
            @Override
            public void onError(Exception e) {
                statusView.setShows(3);
            }

            @Override
            public void onResponse(GetCourseResponse response) {
                // A response without a course counts as a failure, and the lesson list is then not
                // requested.
                if (response.getResult() == null) {
                    statusView.setShows(3);
                    return;
                }
                courseResponse = response;
                course = response.getResult();
                initCourse();
                // Lessons are fetched only after the course, so one retry through request reloads
                // both.
                requestLessons();
            }
        };
        if (userId != null) {
            EnterpriseRequest.getInstance().companyUserGetCourse(productId, callBack);
        } else {
            EnterpriseRequest.getInstance().getcourse(productId, callBack);
        }
    }

    private void requestLessons() {
        // Only the first page, from offset 0, is requested; userId is passed even when it is null.
        EnterpriseRequest.getInstance().getLessonListFirst(0, productId, userId, new MDBaseResponseCallBack<GetLessonListResponse>() {
            @Override
            public void onError(Exception e) {
                statusView.setShows(3);
            }

            @Override
            public void onResponse(GetLessonListResponse response) {
                statusView.setShows(2);
                // Clearing first keeps a retry from doubling the list; a null result leaves the
                // list empty while the total is still shown.
                datas.clear();
                if (response.getResult() != null) {
                    datas.addAll(response.getResult());
                }
                totalCount = response.getTotalCount();
                amount.setText("共" + totalCount + "课时");
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initCourse() {
        title.setText(course.getName());
        content.setText(course.getSynopsis());
        prsentPrice.setText("￥" + MathUtil.rvZeroAndDot(course.getPrice() + ""));
        // Glide is skipped when there is no image, leaving the header image as it was.
        if (!TextUtils.isEmpty(course.getImage())) {
            Glide.with(this).load(course.getImage()).into(image);
        }
    }

    // 加入订单，未登录时订单归属设备
    private void addOrder() {
        String presentId = userId != null ? userId : MathUtil.getDeviceID() + "";
        // Every response shows the success toast without its body being checked; only onError
        // shows the failure toast.
        EnterpriseRequest.getInstance().insertOrderDetails("1", productId, presentId, new MDBaseResponseCallBack<AlbumDetailsResponse>() {
            @Override
            public void onError(Exception e) {
                ToastUtils.showShort("添加失败");
            }

            @Override
            public void onResponse(AlbumDetailsResponse response) {
                ToastUtils.showShort("添加成功");
            }
        });
    }

    /**
     * Reads the activity's own datas list, so calling notifyDataSetChanged after changing datas is
     * enough to refresh. The ListView adds the header itself, so positions here start at the first
     * lesson.
     */
    private class MyAdapter extends CustomBaseAdapter {

        MyAdapter() {
            super(SpecialDetailsActivity.this, datas);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_special_lesson, parent, false);
            }
            Lesson lesson = datas.get(position);
            TextView lessonTitle = (TextView) convertView.findViewById(R.id.lesson_title);
            TextView lessonStatus = (TextView) convertView.findViewById(R.id.lesson_status);
            // Numbering is 1-based: position 0 shows "1. " before the title.
            lessonTitle.setText((position + 1) + ". " + lesson.getTitle());
            // Bought courses show no status; otherwise public lessons read as a trial and all
            // others as not bought.
            if (isBought) {
                lessonStatus.setText("");
            } else if (lesson.getIsPublic() == 1) {
                lessonStatus.setText("试听");
            } else {
                lessonStatus.setText("未购买");
            }
            return convertView;
        }
    }
}
