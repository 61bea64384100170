/*
 * ImageView used as an on/off toggle. It starts unselected with the switch_selector background,
 * and each click flips its selected state.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixnelin.ixinghui.R;

public class SwithView extends ImageView {

    public SwithView(Context context) {
        super(context);
        initView(context);
    }

    public SwithView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwithView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Field initializers run before constructor bodies, so this is already set when initView
     * registers it. A listener that a caller sets later replaces it, and the toggling stops.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isSelected()) {
                setSelected(false);
            } else {
                setSelected(true);
            }
        }
    };

    private void initView(Context context) {
        setBackgroundResource(R.drawable.switch_selector);
        setOnClickListener(clickListener);
        setSelected(false);
    }
}
