/*
 * Base for fragments whose content sits inside a StatsView that switches between loading, failure
 * and normal displays. onCreateView builds the root only once and keeps it: it calls initView,
 * then the subclass's initChildView, then initDatas, and later calls return the same view without
 * reloading. Subclasses add their layout through setContentView and drive the display through the
 * three state setters.
 */
package com.ixnelin.ixinghui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.StatsView;

public abstract class BaseStatesFragment extends Fragment implements StatsView.onLoadListner {

    private StatsView view;
    protected View rootView;
    protected RelativeLayout noDatasView;
    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for setContentView(int), which inflates with it, so that call needs the fragment to
        // be attached.
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = initView(inflater, container);
            initChildView();
            initDatas();
        }
        return rootView;
    }

    protected abstract void initChildView();


    public View initView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_base_main, container, false);
        view = (StatsView) root.findViewById(R.id.statsview);
        noDatasView = (RelativeLayout) root.findViewById(R.id.dataview);
        view.setOnLoadListner(this);
        return root;
    }

    /**
     * Only shows the no-data layout; nothing in this class hides it again.
     */
    public void changtoNoDatasView() {
        noDatasView.setVisibility(View.VISIBLE);
    }

    public void setContentView(int resId) {
        View childView = View.inflate(activity, resId, null);
        view.addChildView(childView);
    }

    public void setContentView(View resId) {
        view.addChildView(resId);
    }


    /**
     * The three setters pass 2, 1 and 0 to StatsView.ChangeByStates, which decides what each code
     * displays.
     */
    public void setNormalStates() {
        view.ChangeByStates(2);
    }

    public void setFailStates() {
        view.ChangeByStates(1);
    }

    public void setLoadStates() {
        view.ChangeByStates(0);
    }

    protected abstract void initDatas();


    /**
     * StatsView calls this back through the listener set in initView. The default does nothing, so
     * a subclass must override it to retry.
     */
    @Override
    public void onReLaod() {
    }
}
