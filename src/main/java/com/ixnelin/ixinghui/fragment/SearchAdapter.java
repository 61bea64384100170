package com.ixnelin.ixinghui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The result pages of a search: articles (page 0) and topics (page 1) for searchText. Each search
 * makes a new adapter, and its pages are new fragments.
 */
public class SearchAdapter extends FragmentStatePagerAdapter {

    private String searchText;
    private int num;

    public SearchAdapter(FragmentManager fm, String searchText, int num) {
        super(fm);
        this.searchText = searchText;
        this.num = num;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return SearchAirticleFragment.newInstance(searchText);
        }
        return SearchTopicFragment.newInstance(searchText);
    }

    @Override
    public int getCount() {
        return num;
    }
}
