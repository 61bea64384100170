/*
 * Supplies the three pages of a ViewPager: page 0 is OverLearnFragment, page 1 is LearningFragment
 * and page 2 is UnLearnFragment. Each page receives the same IntentBean in its arguments under the
 * key "intentbean". getCount pins the page count at 3, so the pager only asks getItem for
 * positions 0 to 2.
 */
package com.ixnelin.ixinghui.enterprisemode.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixnelin.ixinghui.enterprisemode.bean.IntentBean;
import com.ixnelin.ixinghui.enterprisemode.fragment.LearningFragment;
import com.ixnelin.ixinghui.enterprisemode.fragment.OverLearnFragment;
import com.ixnelin.ixinghui.enterprisemode.fragment.UnLearnFragment;
import com.ixnelin.ixinghui.fragment.BaseFragment;

public class LearningSituationPagerAdapter extends FragmentPagerAdapter {
    IntentBean bean;

    public LearningSituationPagerAdapter(FragmentManager fm, IntentBean bean) {
        super(fm);
        this.bean = bean;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
        // that position yet, so each page's arguments are set when it is first created. A restored
        // fragment keeps the arguments it was saved with.
        switch (position){
            case 0:
                fragment = new OverLearnFragment();
                Bundle bundle=new Bundle();
                bundle.putSerializable("intentbean",bean);
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new LearningFragment();
                Bundle bundle1=new Bundle();
                bundle1.putSerializable("intentbean",bean);
                fragment.setArguments(bundle1);
                break;
            case 2:
                fragment = new UnLearnFragment();
                Bundle bundle2=new Bundle();
                bundle2.putSerializable("intentbean",bean);
                fragment.setArguments(bundle2);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
