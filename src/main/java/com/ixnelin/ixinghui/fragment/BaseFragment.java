package com.ixnelin.ixinghui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnelin.ixinghui.R;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gives the page (view is its root) the light page colour, as
     * BaseActivity.setViewBackgroundColor does.
     */
    public void setViewBackgroundColor(View view) {
        if (view == null) {
            return;
        }
        view.setBackgroundColor(getResources().getColor(R.color.c6));
    }
}
