/*
 * Payment choice dialog anchored to the bottom of the screen, showing a cash amount and a
 * virtual-currency amount that are passed in at construction. The constructor stores both amounts
 * before calling init, because setUpViews formats them into the button labels. init sets the
 * content view, then adjusts the window, then binds the views. Each of the three buttons dismisses
 * the dialog and then reports through IOnClickListener, which must be set with setIOnClickListener
 * before the dialog is shown.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;

public class PayBottomDialog extends Dialog implements View.OnClickListener {

    /**
     * Shown as plain integers, for example money 30 gives the label 现金(30).
     */
    private int money;
    private int virtualMoney;
    private IOnClickListener listener;

    public PayBottomDialog(Context context, int themeResId, int money, int virtualMoney) {
        super(context, themeResId);
        this.money = money;
        this.virtualMoney = virtualMoney;
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.pay_dailog);

        setWindow();

        setUpViews();
    }

    private void setWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;// 控件置于底部
        // WRAP_CONTENT in both directions lets the layout decide the size, and the zero decor
        // padding set below keeps the dialog flush with the bottom edge.
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        // Outside touches do not close the dialog. The back key still cancels it, which calls none
        // of the listener methods.
        setCanceledOnTouchOutside(false);

        window.setBackgroundDrawableResource(R.drawable.dialog_bg_white);//设置窗体背景
        window.setWindowAnimations(R.style.popwin_anim_style);// 添加动画效果

        window.getDecorView().setPadding(0, 0, 0, 0);//设置填充
    }

    private void setUpViews() {
        TextView crash = (TextView) findViewById(R.id.pay_dailog_crash);
        TextView xinghuibi = (TextView) findViewById(R.id.pay_dailog_xinghuibi);
        TextView cancle = (TextView) findViewById(R.id.pay_dailog_cancle);

        crash.setText("现金(" + money + ")");
        xinghuibi.setText("蜗牛壳(" + virtualMoney + ")");

        crash.setOnClickListener(this);
        cancle.setOnClickListener(this);
        xinghuibi.setOnClickListener(this);
    }

    public interface IOnClickListener {
        void onCrashClickListener();

        void onXinghuiBiClickListener();

        void canclelickListener();
    }

    public void setIOnClickListener(IOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_dailog_crash:
                dismiss();
                listener.onCrashClickListener();
                break;
            case R.id.pay_dailog_xinghuibi:
                dismiss();
                listener.onXinghuiBiClickListener();
                break;
            case R.id.pay_dailog_cancle:
                dismiss();
                listener.canclelickListener();
                break;
        }
    }
}
