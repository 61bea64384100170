/*
 * Wires every view field of LearningSituationActivity to its layout view. inject looks each id up
 * through the ButterKnife finder, casts the result to the field's declared type and stores it on
 * the target. reset clears the same eighteen fields. inject must run after the activity's content
 * view is set, and both methods must list the same fields so that reset leaves no view reference
 * behind.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

public class LearningSituationActivity$$ViewInjector {

    /**
     * source is the object the finder searches, here the activity itself when called through
     * ButterKnife.inject(this). findRequiredView fails with the quoted field description when an
     * id is absent, so a layout missing any of these ids stops the whole injection rather than
     * leaving a null field.
     */
    public static void inject(ButterKnife.Finder finder, final LearningSituationActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (MyTitle) view;

        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = (ImageView) view;

        view = finder.findRequiredView(source, R.id.learn_count_tv, "field 'learnCountTv'");
        target.learnCountTv = (TextView) view;

        view = finder.findRequiredView(source, R.id.seekbar_pic, "field 'seekbarPic'");
        target.seekbarPic = (SeekBar) view;

        view = finder.findRequiredView(source, R.id.pb_learn, "field 'pbLearn'");
        target.pbLearn = (ProgressBar) view;

        view = finder.findRequiredView(source, R.id.book_header, "field 'bookHeader'");
        target.bookHeader = (RelativeLayout) view;

        view = finder.findRequiredView(source, R.id.line_didver, "field 'lineDidver'");
        target.lineDidver = (ImageView) view;

        view = finder.findRequiredView(source, R.id.over_learn_count_tv, "field 'overLearnCountTv'");
        target.overLearnCountTv = (TextView) view;

        // line1, line2 and line3 are declared as plain View, so they are stored without a cast.
        view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line1 = view;

        view = finder.findRequiredView(source, R.id.over_learn_layout, "field 'overLearnLayout'");
        target.overLearnLayout = (LinearLayout) view;

        view = finder.findRequiredView(source, R.id.learning_count_tv, "field 'learningCountTv'");
        target.learningCountTv = (TextView) view;

        view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line2 = view;

        view = finder.findRequiredView(source, R.id.learning_layout, "field 'learningLayout'");
        target.learningLayout = (LinearLayout) view;

        view = finder.findRequiredView(source, R.id.unlearn_count_tv, "field 'unlearnCountTv'");
        target.unlearnCountTv = (TextView) view;

        view = finder.findRequiredView(source, R.id.line3, "field 'line3'");
        target.line3 = view;

        view = finder.findRequiredView(source, R.id.unlearn_layout, "field 'unlearnLayout'");
        target.unlearnLayout = (LinearLayout) view;

        view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
        target.tabLayout = (RelativeLayout) view;

        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = (ViewPager) view;

    }

    /**
     * Sets each field back to null so the activity stops holding its views; any use of them after
     * this and before another inject would throw a NullPointerException.
     */
    public static void reset(LearningSituationActivity target) {
        target.title = null;
        target.image = null;
        target.learnCountTv = null;
        target.seekbarPic = null;
        target.pbLearn = null;
        target.bookHeader = null;
        target.lineDidver = null;
        target.overLearnCountTv = null;
        target.line1 = null;
        target.overLearnLayout = null;
        target.learningCountTv = null;
        target.line2 = null;
        target.learningLayout = null;
        target.unlearnCountTv = null;
        target.line3 = null;
        target.unlearnLayout = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
