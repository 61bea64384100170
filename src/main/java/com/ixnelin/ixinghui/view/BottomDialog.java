/*
 * Builds a payment-method sheet in code and stacks it in a white vertical LinearLayout: a grey
 * title, a hairline, the Alipay row, a hairline, the WeChat row, a grey gap and a cancel row. The
 * constructor builds everything, and the handlers read the listener field only when tapped. So
 * setIOnClickListener can be called any time before a tap. setWindow then pins the window to the
 * bottom of the screen at full width.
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
 * Bottom sheet that picks the payment channel: Alipay, WeChat or cancel. A choice closes the
 * sheet and then tells the listener.
 */
public class BottomDialog extends Dialog {

    /**
     * May stay null; each handler checks it, so the sheet still closes when no listener is set.
     */
    private IOnClickListener iOnClickListener;

    public interface IOnClickListener {
        void onZFBClickListener();

        void onWXClickListener();
    }

    public BottomDialog(Context context, int theme) {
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

        TextView title = item(context, "选择支付方式");
        title.setTextColor(Color.parseColor("#999999"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layout.addView(title);
        layout.addView(line(context));

        TextView zfb = item(context, "支付宝支付");
        zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callback, so the listener may open another screen or
                // dialog while this sheet is already closing.
                dismiss();
                if (iOnClickListener != null) {
                    iOnClickListener.onZFBClickListener();
                }
            }
        });
        layout.addView(zfb);
        layout.addView(line(context));

        TextView wx = item(context, "微信支付");
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (iOnClickListener != null) {
                    iOnClickListener.onWXClickListener();
                }
            }
        });
        layout.addView(wx);

        View gap = new View(context);
        gap.setBackgroundColor(Color.parseColor("#f2f2f2"));
        // A plain view used only as a grey spacer, separating the two payment rows from cancel.
        layout.addView(gap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(context, 8)));

        TextView cancel = item(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; IOnClickListener has no cancel callback.
                dismiss();
            }
        });
        layout.addView(cancel);

        setContentView(layout);
        setWindow();
    }

    /**
     * Shared row style: centred 16sp #333333 text on a full-width row whose height comes from
     * SizeUtil.dpToPx(context, 50). Callers override the colour or size afterwards, as the title
     * does.
     */
    private TextView item(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(context, 50)));
        return tv;
    }

    private View line(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // A height of 1 is in pixels, so the divider stays one pixel thick on every screen
        // density.
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    private void setWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.popwin_anim_style);
        // Zero decor padding lets the rows reach the screen's left, right and bottom edges.
        // Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height makes the window a sheet
        // exactly as tall as its rows.
        window.getDecorView().setPadding(0, 0, 0, 0);
    }
}
