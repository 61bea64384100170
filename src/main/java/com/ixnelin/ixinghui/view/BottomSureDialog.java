/*
 * Builds a confirm sheet in code and shows it as a full-width window at the bottom of the screen.
 * A white vertical LinearLayout holds a grey question, a hairline, a red confirm row, a grey gap
 * and a cancel row. Unlike BottomDialog, each button calls the listener first and dismisses
 * afterwards, and cancel has a callback of its own.
 */
package com.ixnelin.ixinghui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.utils.SizeUtil;

/**
 * Bottom sheet that asks to confirm an unfollow: "确定" or "取消". Either button tells the
 * listener and closes the sheet.
 */
public class BottomSureDialog extends Dialog {

    /**
     * Read at tap time and null-checked, so it can be set after construction or not at all.
     */
    private IOnClickListener iOnClickListener;

    public interface IOnClickListener {
        void onsureClickListener();

        void oncancelClickListener();
    }

    public BottomSureDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public void setIOnClickListener(IOnClickListener iOnClickListener) {
        this.iOnClickListener = iOnClickListener;
    }

    private void init(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        TextView message = item(context, "确定不再关注？");
        message.setTextColor(Color.parseColor("#999999"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layout.addView(message);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // Width matches the parent and the height is 1 pixel, giving a hairline that does not
        // depend on screen density.
        layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        TextView sure = item(context, "确定");
        sure.setTextColor(Color.parseColor("#ed3c13"));
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs while the sheet is still showing; dismiss follows even when no
                // listener is set.
                if (iOnClickListener != null) {
                    iOnClickListener.onsureClickListener();
                }
                dismiss();
            }
        });
        layout.addView(sure);

        View gap = new View(context);
        gap.setBackgroundColor(Color.parseColor("#f2f2f2"));
        layout.addView(gap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(context, 8)));

        TextView cancel = item(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOnClickListener != null) {
                    // Only this row calls oncancelClickListener. The class attaches no cancel or
                    // dismiss listener, so closing the sheet any other way, such as with the back
                    // key, sends no callback.
                    iOnClickListener.oncancelClickListener();
                }
                dismiss();
            }
        });
        layout.addView(cancel);

        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.popwin_anim_style);
        // The same window setup as BottomDialog: bottom gravity, full width, height wrapped to the
        // rows, the popwin_anim_style animation, and no decor padding so the rows touch the screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    private TextView item(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(context, 50)));
        return tv;
    }
}
