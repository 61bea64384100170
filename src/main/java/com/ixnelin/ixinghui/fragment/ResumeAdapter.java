package com.ixnelin.ixinghui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixnelin.ixinghui.activity.activitynews.person.ClassFragment;
import com.ixnelin.ixinghui.activity.activitynews.person.ConsolesMockListFragment;
import com.ixnelin.ixinghui.activity.activitynews.person.GamesMockListFragment;
import com.ixnelin.ixinghui.activity.activitynews.person.TextContentMockFragment;

/**
 * The tabs of a profile: dynamics, topics, then articles and/or courses. num is the tab count (2
 * to 4); with three tabs isArticleOrTeacher picks the third: 2 courses, otherwise articles. With
 * four tabs the third is articles and the fourth courses.
 */
public class ResumeAdapter extends FragmentPagerAdapter {

    /**
     * The profile's type when it is the logged-in user's own.
     */
    private static final int MINE = 1;

    private int type;
    private String userId;
    private int num;
    private int isArticleOrTeacher;

    public ResumeAdapter(FragmentManager fm, int type, String userId, int num, int isArticleOrTeacher) {
        super(fm);
        this.type = type;
        this.userId = userId;
        this.num = num;
        this.isArticleOrTeacher = isArticleOrTeacher;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return TextContentMockFragment.newInstance(userId);
            case 1:
                // Topic list type 5 is the user's own topics, 4 another user's.
                return ConsolesMockListFragment.newInstance(type == MINE ? "5" : "4", userId);
            case 2:
                if (num == 3 && isArticleOrTeacher == 2) {
                    return ClassFragment.newInstance(userId);
                }
                return GamesMockListFragment.newInstance(userId);
            default:
                return ClassFragment.newInstance(userId);
        }
    }

    @Override
    public int getCount() {
        return num;
    }
}
