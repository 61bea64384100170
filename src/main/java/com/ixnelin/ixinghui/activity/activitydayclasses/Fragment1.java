/*
 * Shows the introduction tab of a course detail screen. It reads the product id and a teacher flag
 * from its host DayClassesDetailActivity and requests the course once. From the result it fills
 * the title, update status, synopsis, target audience, teacher avatar and teacher name. The view
 * is inflated and the request sent only on the first onCreateView. The returned Course is kept in
 * a field that both the display code and the shared avatar-and-name click handler read.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.fragment.BaseFragment;
import com.ixnelin.ixinghui.modle.UrlKey;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 介绍
 */
public class Fragment1 extends BaseFragment {
    View view;
    /**
     * 课程标题,状态,课程介绍,面向人群,老师名称,教师介绍
     */
    private TextView tv_title, tv_fragment1_stutas,tv_classes_content, tv_who, fragment1_teacherName,tv_classes_teach_desp;
    CircleImageView fragment1_head;
    /**
     * Set only by the course response, and null until then, which is why the click handler checks
     * it first.
     */
    private Course data;
    private LinearLayout LL_forwho;//面向人群

    //跳转至个人主页
    private View.OnClickListener goToSingle = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that arrive before the course has loaded are ignored, since there is no user
            // id to pass yet.
            if (data == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), GeRenZhuYeActivity.class);
            intent.putExtra("userId", data.getUser().getUserId());
            getActivity().startActivity(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same view without
        // initialising the widgets or requesting the course again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment1, container, false);
            init(view);
            request();
        }
        return view;
    }

    /** 初始化控件 **/
    private void init(View view) {
        fragment1_teacherName = (TextView) view.findViewById(R.id.fragment1_teacherName);//老师名称
        fragment1_head = (CircleImageView) view.findViewById(R.id.fragment1_head);//老师头像

        tv_title = (TextView) view.findViewById(R.id.tv_fragment1_title);//标题
        tv_fragment1_stutas= (TextView) view.findViewById(R.id.tv_fragment1_stutas);//显示更新集数，还是已完结状态
        tv_classes_content = (TextView) view.findViewById(R.id.tv_fragment1_classes_content);//课程内容
        tv_who = (TextView) view.findViewById(R.id.who_fragment1_classes_content);//面向人群内容
        LL_forwho = (LinearLayout) view.findViewById(R.id.forwho);//面向人群栏
        tv_classes_teach_desp = (TextView) view.findViewById(R.id.tv_fragment1_teach_desp);//教师介绍

        // 跳转至个人主页
        fragment1_head.setOnClickListener(goToSingle);
        fragment1_teacherName.setOnClickListener(goToSingle);
    }

    /**请求课程详情**/
    private void request() {
        // Both casts require the host activity to be DayClassesDetailActivity; any other host
        // throws ClassCastException here.
        String productId = ((DayClassesDetailActivity) getActivity()).getProductId();
        DayClassesRequest.getInstance().getcourse(productId, new MDBaseResponseCallBack<GetCourseResponse>() {
            // Failures are ignored, so the widgets keep whatever the layout gives them.
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(GetCourseResponse rs) {
                data = rs.getResult();
                initData();
            }
        }, UrlKey.DAYCLASS_DETAIL_FRAGMENT_ONE_KEY, ((DayClassesDetailActivity) getActivity()).getisTeacher());
    }

    /**初始化数据**/
    public void initData() {
        String title = data.getName();
        int joinNum = data.getTotalLookNum();
        String content = data.getSynopsis();
        String desp = data.getAuthorInfo();
        String forwho = data.getTargeTusers();
        String status="";
        // Example: an unfinished course whose getBlues() returns 12 shows "12集更新中" on the plain
        // yellow background, while a finished one shows "已完结" on the other background.
        if (data.getUpdstatus() == 1) {//1，完结
            status = "已完结";
            tv_fragment1_stutas.setBackgroundResource(R.drawable.shape_react_yellow_a);
        } else {//集更新中
            status = data.getBlues() + "集更新中";
            tv_fragment1_stutas.setBackgroundResource(R.drawable.shape_react_yellow);
        }

        tv_fragment1_stutas.setText(status);

        // Null or empty strings leave the widget's layout text in place instead of clearing it.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);//标题
        }
        if (!TextUtils.isEmpty(content)) {
            tv_classes_content.setText(content);//课程内容
        }

        if (!TextUtils.isEmpty(desp)) {
            tv_classes_teach_desp.setText(desp);//教师介绍
        }


        // The audience row is shown only when the text has content, and hidden otherwise.
        if (!TextUtils.isEmpty(forwho)) {
            if ("".equals(forwho)) {
                LL_forwho.setVisibility(View.GONE);
            } else {
                LL_forwho.setVisibility(View.VISIBLE);
                tv_who.setText(forwho);//面向谁
            }
        } else {
            LL_forwho.setVisibility(View.GONE);
        }

        // getContext() is null once the fragment is detached, which can happen before the response
        // comes back, so the avatar load is skipped then; Glide keeps the image in its disk cache.
        if(!TextUtils.isEmpty(data.getUser().getHeadURL())&&getContext() != null){
            Glide.with(getContext()).load(data.getUser().getHeadURL()).diskCacheStrategy(DiskCacheStrategy.ALL).into(fragment1_head);//头像
        }

        if(!TextUtils.isEmpty(data.getUser().getName())){
            fragment1_teacherName.setText(data.getUser().getName());//老师名
        }
    }
}
