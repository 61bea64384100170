/*
 * Shows seven category tiles and returns the tapped one to the screen that started it. Tapping a
 * tile logs an analytics event, then calls setResultAndFinish with that tile's number from 1 to 7,
 * which sends it back under "dataCode" with result code 100. The title bar's left button leaves
 * without a result, and its right button opens TopicSearchActivity. Every exit runs through the
 * overridden onBackPressed, so the same closing animation is applied each time.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class ClooseArticleCategoryActivity extends BaseActivity {


    private LinearLayout iconseven;
    private LinearLayout iconsix;
    private LinearLayout iconfive;
    private LinearLayout iconfour;
    private LinearLayout iconthree;
    private LinearLayout icontwo;
    private LinearLayout iconone;
    private MyTitle title;
    private LinearLayout activitycloosearticlecategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloose_article_category);
        iconseven = (LinearLayout) findViewById(R.id.icon_seven);
        iconsix = (LinearLayout) findViewById(R.id.icon_six);
        iconfive = (LinearLayout) findViewById(R.id.icon_five);
        iconfour = (LinearLayout) findViewById(R.id.icon_four);
        iconthree = (LinearLayout) findViewById(R.id.icon_three);
        icontwo = (LinearLayout) findViewById(R.id.icon_two);
        iconone= (LinearLayout) findViewById(R.id.icon_one);
        activitycloosearticlecategory = (LinearLayout) findViewById(R.id.activity_cloose_article_category);
        title = (MyTitle) findViewById(R.id.title);
        // The left button only goes back, so no result is set and the caller receives Android's
        // default RESULT_CANCELED.
        title.setLeftButton(R.drawable.cancle_article, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        title.setTitleName("选择领域");
        // The search screen is started as a plain activity, not for a result, so whatever is
        // picked there does not come back through this screen; the extra "article" is always 1.
        title.setRightButton(R.drawable.search_category, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(ClooseArticleCategoryActivity.this,"WN_lessons_1");
                Intent intent = new Intent(ClooseArticleCategoryActivity.this, TopicSearchActivity.class);
                intent.putExtra("article", 1);
                startActivity(intent);
            }
        });
        // All seven tiles follow the same pattern: log their own analytics event, then pass their
        // tile number to setResultAndFinish. Tile seven returns 7 and tile one returns 1; the
        // event id strings are separate values and do not equal the returned number.
        iconseven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(ClooseArticleCategoryActivity.this,"WN_Article_9");
                setResultAndFinish(7);
            }
        });
        iconsix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(ClooseArticleCategoryActivity.this,"WN_Article_8");
                setResultAndFinish(6);
            }
        });
        iconfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(ClooseArticleCategoryActivity.this,"WN_Article_7");
                setResultAndFinish(5);
            }
        });
        iconfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(ClooseArticleCategoryActivity.this,"WN_Article_6");
                setResultAndFinish(4);
            }
        });
        iconthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(ClooseArticleCategoryActivity.this,"WN_Article_5");
                setResultAndFinish(3);
            }
        });
        icontwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(ClooseArticleCategoryActivity.this,"WN_Article_4");
                setResultAndFinish(2);
            }
        });
        iconone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(ClooseArticleCategoryActivity.this,"WN_Article_3");
                setResultAndFinish(1);
            }
        });



    }

    /**
     * Puts the chosen number under "dataCode" and sets result code 100 before going back; the
     * result has to be set before the finish that onBackPressed performs, or the caller would not
     * receive it.
     */
    private void setResultAndFinish(int i) {
        Intent intent = new Intent();
        intent.putExtra("dataCode",i);
        ClooseArticleCategoryActivity.this.setResult(100, intent);
        onBackPressed();

    }

    /**
     * The system back key, the left title button and setResultAndFinish all end here, so each of
     * them gets the same exit animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is called right after super.onBackPressed has finished the activity, so this pair
        // of animations replaces the default exit transition.
        overridePendingTransition(R.anim.from_out_no, R.anim.to_out_bottom);
    }
}
