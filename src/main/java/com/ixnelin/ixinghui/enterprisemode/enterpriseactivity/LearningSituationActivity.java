/*
 * Shows how far a company's users have got with one course, using the IntentBean passed in by
 * start for the image, the user counts and the data of a ViewPager. onCreate binds the views,
 * reads the bean, then sets up click handling, the pager and the counts, in that order, because
 * the later steps read the bean. The three count layouts and the pager share one selection state
 * kept by initSelect. That method recolours the counts and moves the underline whether the user
 * taps a layout or swipes a page.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.adapter.LearningSituationPagerAdapter;
import com.ixnelin.ixinghui.enterprisemode.bean.IntentBean;
import com.ixnelin.ixinghui.view.MyTitle;

public class LearningSituationActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.title)
    MyTitle title;
    @InjectView(R.id.image)
    ImageView image;
    @InjectView(R.id.learn_count_tv)
    TextView learnCountTv;
    @InjectView(R.id.seekbar_pic)
    SeekBar seekbarPic;
    @InjectView(R.id.pb_learn)
    ProgressBar pbLearn;
    @InjectView(R.id.book_header)
    RelativeLayout bookHeader;
    @InjectView(R.id.line_didver)
    ImageView lineDidver;
    @InjectView(R.id.over_learn_count_tv)
    TextView overLearnCountTv;
    @InjectView(R.id.line1)
    View line1;
    @InjectView(R.id.over_learn_layout)
    LinearLayout overLearnLayout;
    @InjectView(R.id.learning_count_tv)
    TextView learningCountTv;
    @InjectView(R.id.line2)
    View line2;
    @InjectView(R.id.learning_layout)
    LinearLayout learningLayout;
    @InjectView(R.id.unlearn_count_tv)
    TextView unlearnCountTv;
    @InjectView(R.id.line3)
    View line3;
    @InjectView(R.id.unlearn_layout)
    LinearLayout unlearnLayout;
    @InjectView(R.id.tab_layout)
    RelativeLayout tabLayout;
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Built once in initViewPager from the same bean, so the pages and the header counts describe
     * one course.
     */
    private LearningSituationPagerAdapter adapter;
    /**
     * Null until parseIntent runs; fillDatas dereferences it, so starting this activity without
     * the "bean" extra crashes in onCreate.
     */
    private IntentBean bean;

    /**
     * The bean travels as a Serializable extra under "bean"; parseIntent reads the same key, so the
     * two must stay equal.
     */
    public static void start(Context context, IntentBean bean) {
        Intent starter = new Intent(context, LearningSituationActivity.class);
        starter.putExtra("bean", bean);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_situation);
        // Must come after setContentView, since the injector looks ids up in the inflated layout,
        // and before any method that touches the view fields.
        ButterKnife.inject(this);
        parseIntent();
        initEvents();
        initViewPager();
        fillDatas();
    }

    private void parseIntent() {
        bean = (IntentBean) getIntent().getSerializableExtra("bean");
    }

    private void initEvents() {
        // The title shows the back control, an empty name and no right button.
        title.setBack(this);
        title.setTitleName("");
        title.hideRightBtn();
        // The three count layouts act as tabs; onClick turns each into a page index.
        learningLayout.setOnClickListener(this);
        unlearnLayout.setOnClickListener(this);
        overLearnLayout.setOnClickListener(this);
    }

    private void fillDatas() {
        Glide.with(this).load(bean.imgUrl).centerCrop().dontAnimate().into(image);
        learnCountTv.setText("已学完人数：" + bean.overCount + "人");
        // Not-yet-started users are those neither studying nor finished. For example, 10 total, 3
        // studying and 5 finished gives 2; if the counts overlap, say 10, 6 and 5, the raw -1 is
        // clamped to 0.
        int unLearnCount = bean.companyUserCount - bean.studyIngCount - bean.overCount;
        unLearnCount = unLearnCount < 0 ? 0 : unLearnCount;
        unlearnCountTv.setText(String.valueOf(unLearnCount));
        learningCountTv.setText(String.valueOf(bean.studyIngCount));
        overLearnCountTv.setText(String.valueOf(bean.overCount));
        // Both bars use the company headcount as their maximum and the finished count as progress,
        // so 5 finished out of 10 fills half of each.
        seekbarPic.setMax(bean.companyUserCount);
        seekbarPic.setProgress(bean.overCount);
        pbLearn.setMax(bean.companyUserCount);
        pbLearn.setProgress(bean.overCount);
    }

    private void initViewPager() {
        adapter = new LearningSituationPagerAdapter(getSupportFragmentManager(), bean);
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one built, instead of the default one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                initSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Moves the pager to the given page, highlights that page's count in maintextcolor, greys the
     * other two with c48 and shows only that page's underline. Index 0 is finished, 1 studying and
     * 2 not started; any other value changes nothing after setCurrentItem. When called from
     * onPageSelected, setCurrentItem targets the page already shown.
     */
    private void initSelect(int currentItem) {
        viewPager.setCurrentItem(currentItem);
        if (currentItem == 0) {
            overLearnCountTv.setTextColor(getResources().getColor(R.color.maintextcolor));
            learningCountTv.setTextColor(getResources().getColor(R.color.c48));
            unlearnCountTv.setTextColor(getResources().getColor(R.color.c48));
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        } else if (currentItem == 1) {
            overLearnCountTv.setTextColor(getResources().getColor(R.color.c48));
            learningCountTv.setTextColor(getResources().getColor(R.color.maintextcolor));
            unlearnCountTv.setTextColor(getResources().getColor(R.color.c48));
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.GONE);
        } else if (currentItem == 2) {
            overLearnCountTv.setTextColor(getResources().getColor(R.color.c48));
            learningCountTv.setTextColor(getResources().getColor(R.color.c48));
            unlearnCountTv.setTextColor(getResources().getColor(R.color.maintextcolor));
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.over_learn_layout:
                initSelect(0);
                break;
            case R.id.learning_layout:
                initSelect(1);
                break;
            case R.id.unlearn_layout:
                initSelect(2);
                break;
            default:
                break;
        }
    }
}
