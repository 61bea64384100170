/*
 * Provides a full-size status overlay that switches between four states: loading, hidden (content
 * visible behind it), network error, and empty. setShows toggles the three child panels at once.
 * It then posts the loading animation's show or hide call 40 ms later on a Handler bound to the
 * calling thread's Looper, so it must be called from a thread that has one, typically the UI
 * thread. The retry listener and the empty-state text are set separately and persist across state
 * changes.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.utils.DoViewUtils;

public class EmptyAndNetErr extends RelativeLayout {

    private LinearLayout net404;
    private LinearLayout empty;
    private TextView tv_empty;
    private RelativeLayout load;
    private LoadingView loadAnimtion;

    public EmptyAndNetErr(Context context) {
        super(context);
        initView(context);
    }

    public EmptyAndNetErr(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmptyAndNetErr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The white background is applied before inflation, so the overlay covers the content behind
     * it in every visible state.
     */
    private void initView(Context context) {
        DoViewUtils.setBackgroundWHITE(this);
        View view = LayoutInflater.from(context).inflate(R.layout.empty, this, true);
        net404 = (LinearLayout) view.findViewById(R.id.net_err_linear);
        empty = (LinearLayout) view.findViewById(R.id.empty_linear);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        load = (RelativeLayout) view.findViewById(R.id.loadView);
        loadAnimtion = (LoadingView) view.findViewById(R.id.loadAnimtion);
    }


    //显示加载视图
    public void setShows(int viewTyp) {//    1:加载  2：显示内容  3：错误  4：空视图
        // Values other than 1 to 4 match no case and leave every visibility unchanged.
        switch (viewTyp) {
            case 1:
                Log.e("TAG", "setShows: xianshou  1 ");
                setVisibility(VISIBLE);
                empty.setVisibility(View.GONE);
                net404.setVisibility(GONE);
                load.setVisibility(VISIBLE);
                // Each call posts its own runnable. Because every case uses the same 40 ms delay,
                // setShows(1) followed quickly by setShows(2) runs showLoading and then
                // hideLoading in that order, ending hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAnimtion.showLoading();
                    }
                }, 40);
                break;
            case 2:
                Log.e("TAG", "setShows: xianshou  2 ");
                empty.setVisibility(View.GONE);
                net404.setVisibility(GONE);
                // State 2 hides the whole overlay, not just its children, so the content
                // underneath becomes visible.
                setVisibility(GONE);
                load.setVisibility(GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAnimtion.hideLoading();

                    }
                }, 40);
                break;
            case 3:
                Log.e("TAG", "setShows: xianshou  3 ");
                setVisibility(VISIBLE);
                load.setVisibility(GONE);
                empty.setVisibility(View.GONE);
                net404.setVisibility(VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAnimtion.hideLoading();
                    }
                }, 40);
                // isShown is false here because load was just set to GONE.
                Log.e("TAG", "setShows: xianshou  3  isShown " + load.isShown());
                break;
            case 4:
                Log.e("TAG", "setShows: xianshou  4 ");
                setVisibility(VISIBLE);
                load.setVisibility(GONE);
                empty.setVisibility(View.VISIBLE);
                net404.setVisibility(GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAnimtion.hideLoading();
                    }
                }, 40);
                break;
        }
    }

    /**
     * The listener is attached only to the error panel, so a retry tap is possible only while
     * state 3 has that panel visible.
     */
    public void setRequstAgin(OnClickListener clickListener) {
        net404.setOnClickListener(clickListener);
    }

    /**
     * Sets only the text of the empty-state panel, which appears in state 4.
     */
    public void setTV(String text) {
        tv_empty.setText(text);
    }

}
