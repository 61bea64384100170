/*
 * A FrameLayout that shows one of three children at a time: a loading view, a failure view with a
 * reload button, or a content view that the caller supplies. Callers register the content through
 * addChildView and switch the display with ChangeByStates. Pressing reload shows the loading view
 * first and then notifies the listener, which can then report the next state.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixnelin.ixinghui.R;

public class StatsView extends FrameLayout implements View.OnClickListener {

    public static final int LOAD = 0;
    public static final int FAIL = 1;
    public static final int NORMAL = 2;


    private  View loadView;
    private  View normalView;
    private  View failView;

    private onLoadListner listner;

    public interface onLoadListner {
        public abstract void onReLaod();
    }

    public void setOnLoadListner(onLoadListner Listner) {
        this.listner = Listner;
    }


    public StatsView(Context context) {
        this(context, null);
    }

    public StatsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatsView(Context context, AttributeSet attrs, int detStyleAttr) {
        super(context, attrs, detStyleAttr);
        init();
    }

    private void init() {

        // Both state views are inflated with no parent, so nothing is attached here; each state
        // change adds the one it needs.
        loadView = inflate(getContext(),R.layout.load_states,null);

        failView = inflate(getContext(),R.layout.fail_states,null);

        Button reload = (Button) failView.findViewById(R.id.reload_fail);

        reload.setOnClickListener(this);

    }



    /**
     * Any value other than LOAD, FAIL or NORMAL is ignored, and the current child stays on screen.
     */
    public void ChangeByStates(int states) {
        switch (states) {
            case LOAD :
                showLoad();
                break;
            case FAIL :
                showFail();
                break;
            case NORMAL :
                showNormal();
                break;
        }
    }

    /**
     * The content view is shown at once and kept for later NORMAL switches, so this must be called
     * before NORMAL is requested.
     */
    public void addChildView(View normalView){
        this.normalView=normalView;
        addView(normalView);
    }

    private void showNormal() {
        // Clearing every child first leaves only the requested state view on screen.
        this.removeAllViews();
        addView(normalView);
    }

    private void showFail() {
        this.removeAllViews();
        addView(failView);
    }

    private void showLoad() {
        this.removeAllViews();
        addView(loadView);
    }

    @Override
    public void onClick(View v) {
        showLoad();
        if(listner!=null){
            listner.onReLaod();
        }
    }
}
