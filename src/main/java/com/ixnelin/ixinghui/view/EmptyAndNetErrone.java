/*
 * Provides the same four-state overlay as the other empty/error view: 1 loading, 2 hidden, 3
 * network error, 4 empty. Here the loading indicator is a plain ImageView, and DoViewUtils starts
 * or stops its animation synchronously in the same call. Because nothing is posted to a Handler,
 * the final state is settled as soon as setShows returns.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.utils.DoViewUtils;

public class EmptyAndNetErrone extends RelativeLayout {

    private LinearLayout net404;
    private LinearLayout empty;
    private TextView tv_empty;
    private RelativeLayout load;
    private ImageView loadAnimtion;

    public EmptyAndNetErrone(Context context) {
        super(context);
        initView(context);
    }

    public EmptyAndNetErrone(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmptyAndNetErrone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A colour background is set first, and then DoViewUtils applies its white background to the
     * same view. The inflated layout is emptyone, whose ids match the other overlay's.
     */
    private void initView(Context context) {
        setBackgroundColor(getResources().getColor(R.color.c4));
        DoViewUtils.setBackgroundWHITE(this);
        View view = LayoutInflater.from(context).inflate(R.layout.emptyone, this, true);
        net404 = (LinearLayout) view.findViewById(R.id.net_err_linear);
        empty = (LinearLayout) view.findViewById(R.id.empty_linear);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        load = (RelativeLayout) view.findViewById(R.id.loadView);
        loadAnimtion = (ImageView) view.findViewById(R.id.loadAnimtion);
    }

    public void setShows(int viewTyp) {//    1:加载  2：显示内容  3：错误  4：空视图
        // Unknown state codes match no case and change nothing.
        switch (viewTyp) {
            case 1:
                setVisibility(VISIBLE);
                empty.setVisibility(View.GONE);
                net404.setVisibility(GONE);
                load.setVisibility(VISIBLE);
                DoViewUtils.startAnimation(loadAnimtion);
                break;
            case 2:
                // State 2 hides the overlay itself, which reveals the content beneath, and then
                // stops the animation.
                setVisibility(GONE);
                load.setVisibility(GONE);
                empty.setVisibility(View.GONE);
                net404.setVisibility(GONE);
                DoViewUtils.stopAnimation(loadAnimtion);
                break;
            case 3:
                setVisibility(VISIBLE);
                load.setVisibility(GONE);
                empty.setVisibility(View.GONE);
                DoViewUtils.stopAnimation(loadAnimtion);
                // The animation is stopped before the error panel appears, so the spinner image is
                // not left running under it.
                net404.setVisibility(VISIBLE);
                break;
            case 4:
                setVisibility(VISIBLE);
                load.setVisibility(GONE);
                net404.setVisibility(GONE);
                DoViewUtils.stopAnimation(loadAnimtion);
                empty.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * The retry listener is attached only to the error panel, so it responds only in state 3.
     */
    public void setRequstAgin(OnClickListener clickListener) {
        net404.setOnClickListener(clickListener);
    }

    /**
     * Changes only the empty-state message shown in state 4.
     */
    public void setTV(String text) {
        tv_empty.setText(text);
    }
}
