/*
 * Lists the user's own content areas. onCreate looks up the rows, shows or hides the
 * teacher-course and essay entries according to two string extras, and wires each entry to the
 * activity it opens. Four rows share the activity's onClick, which tells them apart by reference,
 * while the teacher-course, topic-follow and essay entries use their own anonymous listeners. Most
 * taps log a Umeng analytics event before starting the next activity.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitylogin.SelfFieldActivity;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.badgeView.BGABadgeTextView;

public class MySaleQuzeActivity extends BaseActivity implements View.OnClickListener{

    private MyTitle mytitle;
    private RelativeLayout relMineMyJoin;
    private ImageView imgmyjoin;
    private RelativeLayout relMineMyTopic;
    private ImageView imgmytopic;
    private RelativeLayout relMineMyDynamic;
    private ImageView imgmydanamic;
    private RelativeLayout relminemyessay;
    private ImageView imgmyessay;
    private BGABadgeTextView tvmyjoin;
    private BGABadgeTextView tvmytopic;
    private BGABadgeTextView tvmydanamic;
    private BGABadgeTextView tvmyessay;
    private RelativeLayout relmineteachercourse;
    private BGABadgeTextView tvteachercourse;
    private ImageView imgteachercourse;
    /**
     * This holds the same view as relmineteachercourse, since both are looked up by
     * R.id.rel_mine_teachercourse; its visibility and click listener are set through this field.
     */
    private RelativeLayout rel_mine_teachercourse;
    private RelativeLayout relMineMyFocusArea;
    private RelativeLayout relminemytopic;
    private RelativeLayout relminemydynamic;
    private RelativeLayout relminemyfocusarea;
    private ImageView imgmyfocusarea;
    private BGABadgeTextView tvmyfocusarea;
    private RelativeLayout relminemytopicfocus;
    private ImageView imgmytopicfocus;
    /**
     * This is the same view as relminemytopicfocus, and its click listener is attached through
     * this field.
     */
    private RelativeLayout rel_mine_my_topicfocus;
    private BGABadgeTextView tvmytopicfocus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sale_quze);


        // Several fields here are looked up by the same id and so refer to one view. For example,
        // relminemyfocusarea and relMineMyFocusArea both hold rel_mine_my_focus_area, and only the
        // second is given a listener.
        relminemyfocusarea= (RelativeLayout) findViewById(R.id.rel_mine_my_focus_area);
        relminemytopic= (RelativeLayout) findViewById(R.id.rel_mine_my_topic);
        relminemydynamic= (RelativeLayout) findViewById(R.id.rel_mine_my_dynamic);
        mytitle= (MyTitle) findViewById(R.id.mytitle);
        relMineMyFocusArea= (RelativeLayout) findViewById(R.id.rel_mine_my_focus_area);
        tvmyfocusarea= (BGABadgeTextView) findViewById(R.id.tv_my_focus_area);
        imgmyfocusarea= (ImageView) findViewById(R.id.img_my_focus_area);
        relminemytopicfocus= (RelativeLayout) findViewById(R.id.rel_mine_my_topicfocus);
        tvmytopicfocus= (BGABadgeTextView) findViewById(R.id.tv_my_topicfocus);
        imgmytopicfocus= (ImageView) findViewById(R.id.img_my_topicfocus);
        relMineMyJoin= (RelativeLayout) findViewById(R.id.rel_mine_my_join);
        tvmyjoin= (BGABadgeTextView) findViewById(R.id.tv_my_join);
        imgmyjoin= (ImageView) findViewById(R.id.img_my_join);
        relMineMyTopic= (RelativeLayout) findViewById(R.id.rel_mine_my_topic);
        tvmytopic= (BGABadgeTextView) findViewById(R.id.tv_my_topic);
        imgmytopic= (ImageView) findViewById(R.id.img_my_topic);
        relMineMyDynamic= (RelativeLayout) findViewById(R.id.rel_mine_my_dynamic);
        tvmydanamic= (BGABadgeTextView) findViewById(R.id.tv_my_danamic);
        imgmydanamic= (ImageView) findViewById(R.id.img_my_danamic);
        relminemyessay= (RelativeLayout) findViewById(R.id.rel_mine_my_essay);
        tvmyessay= (BGABadgeTextView) findViewById(R.id.tv_my_essay);
        imgmyessay= (ImageView) findViewById(R.id.img_my_essay);
        relmineteachercourse= (RelativeLayout) findViewById(R.id.rel_mine_teachercourse);
        tvteachercourse= (BGABadgeTextView) findViewById(R.id.tv_teachercourse);
        imgteachercourse= (ImageView) findViewById(R.id.img_teachercourse);
        rel_mine_teachercourse= (RelativeLayout) findViewById(R.id.rel_mine_teachercourse);
        rel_mine_my_topicfocus= (RelativeLayout) findViewById(R.id.rel_mine_my_topicfocus);


        mytitle.setBack(this);
        mytitle.setTitleName("我的内容");

        // Both extras may be absent. "1".equals(...) yields false for null, so a missing extra
        // hides the row just as any value other than "1" does.
        String isshow = getIntent().getStringExtra("isshow");
        String isShowArticle = getIntent().getStringExtra("isShowArticle");
        if("1".equals(isshow)){
            rel_mine_teachercourse.setVisibility(View.VISIBLE);
        }else{
            rel_mine_teachercourse.setVisibility(View.GONE);
        }

        if("1".equals(isShowArticle)){
            relminemyessay.setVisibility(View.VISIBLE);
        }else{
            relminemyessay.setVisibility(View.GONE);
        }

        // The event is logged before TeacherCourseActivity starts. Taps reach this row only when
        // isshow was "1", since a GONE view receives no touches.
        rel_mine_teachercourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MySaleQuzeActivity.this,"My_12_0");
                Intent intent = new Intent(MySaleQuzeActivity.this,TeacherCourseActivity.class);
                startActivity(intent);
            }
        });

        // Unlike most other entries, opening TopicAttentionActivity logs no analytics event.
        rel_mine_my_topicfocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySaleQuzeActivity.this,TopicAttentionActivity.class);
                startActivity(intent);
            }
        });

        // This listener is attached to the text view tvmyessay rather than to its row
        // relminemyessay, which gets no listener of its own; the row's visibility still follows
        // isShowArticle.
        tvmyessay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MySaleQuzeActivity.this,"My_12_1");
                Intent intent = new Intent(MySaleQuzeActivity.this,CollectionActivity.class);
                // CollectionActivity receives its type as the String extra "type".
                intent.putExtra("type","2");
                startActivity(intent);
            }
        });

        // These four rows route their clicks to onClick(View) below, with this activity as the
        // listener.
        relMineMyDynamic.setOnClickListener(this);
        relMineMyFocusArea.setOnClickListener(this);
        relMineMyTopic.setOnClickListener(this);
        relMineMyJoin.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by reference with one row field. The four rows use
        // different ids, so one click starts at most one activity even though the ifs are not
        // chained with else.
        if(v==relMineMyDynamic){
            MobclickAgent.onEvent(this,"My_12_2");
            startActivity(new Intent(this, MyDynamicActivity.class));
        }
        if(v==relMineMyFocusArea){
            MobclickAgent.onEvent(this,"e11");
            startActivity(new Intent(this, SelfFieldActivity.class));
        }
        if(v==relMineMyTopic){
            MobclickAgent.onEvent(this,"My_12_3");
            startActivity(new Intent(this, MyTopicActivity.class));
        }
        if(v==relMineMyJoin){
            MobclickAgent.onEvent(this,"My_12_4");
            startActivity(new Intent(this, MyTopicAndArenaActivity.class));
        }
    }
}
