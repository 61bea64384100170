/*
 * Image-based switch whose look comes from the switch_selector background and whose on/off state
 * is the view's selected flag. Each tap flips the flag first and then calls the optional listener.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixnelin.ixinghui.R;

/**
 * On/off switch: the selected state is "on". A tap flips it and then tells the listener, which
 * reads the new state with isSelected().
 */
public class MySwitch extends ImageView {

    private SwitchClickListener switchListener;

    public interface SwitchClickListener {
        void setSwitchClickListener();
    }

    public MySwitch(Context context) {
        super(context);
        initView();
    }

    public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MySwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.switch_selector);
        // Starts off. Calling setSelected from code changes the state without calling the
        // listener.
        setSelected(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping before the callback means the listener sees the new state through
                // isSelected().
                setSelected(!isSelected());
                if (switchListener != null) {
                    switchListener.setSwitchClickListener();
                }
            }
        });
    }

    public void setSwitchListener(SwitchClickListener listener) {
        this.switchListener = listener;
    }
}
