/*
 * Shows a full-width drop-down list of eight power choices under a given view and reports every
 * event to the caller as a string through one callback. The constructor inflates popwindow_power,
 * builds a PopupWindow 182 dp tall, wires each row to this class's onClick and shows the window at
 * once, so a caller never has to call showAtLocation to open it. The callback receives "show"
 * right after display, "hide" whenever the window is dismissed, and one of eight uppercase codes
 * for a tapped row. Callers therefore tell visibility events and selections apart only by the
 * string value.
 */
package com.ixnelin.ixinghui.enterprisemode.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.utils.SizeUtil;

public class PopWindowPower implements View.OnClickListener  {
    private PopupWindow popupWindow;
    private Context mContext;
    private View currentview;
    private PopWindowPowerCallBack callback;
    private TextView tvAllPower,tvManagePower,tvProductPower,tvYunyingPower,tvServicePower,tvDongxiaoPower,tvSpreadPower,tvBrandPower;

    public PopWindowPower(View view, Context context, PopWindowPowerCallBack callback) {
        currentview = LayoutInflater.from(context).inflate(R.layout.popwindow_power, null);
        popupWindow = new PopupWindow(currentview,  WindowManager.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(context,182));
        mContext = context;
        // Stored before fillViews and showAtLocation run, because showAtLocation calls it at once
        // with "show" and would fail on an unset callback.
        this.callback = callback;
        fillViews(currentview);
        showAtLocation(view);
    }

    /**
     * Looks up the eight rows and routes all of them to the same onClick, which maps each view id
     * to its code.
     */
    private void fillViews(View currentview) {
        tvAllPower = (TextView) currentview.findViewById(R.id.all_power_tv);
        tvManagePower = (TextView) currentview.findViewById(R.id.manage_power_tv);
        tvProductPower = (TextView) currentview.findViewById(R.id.product_power_tv);
        tvYunyingPower = (TextView) currentview.findViewById(R.id.yunying_power_tv);
        tvServicePower = (TextView) currentview.findViewById(R.id.service_power_tv);
        tvDongxiaoPower = (TextView) currentview.findViewById(R.id.dongxiao_power_tv);
        tvSpreadPower = (TextView) currentview.findViewById(R.id.spread_power_tv);
        tvBrandPower = (TextView) currentview.findViewById(R.id.brand_power_tv);

        tvAllPower.setOnClickListener(this);
        tvManagePower.setOnClickListener(this);
        tvProductPower.setOnClickListener(this);
        tvYunyingPower.setOnClickListener(this);
        tvServicePower.setOnClickListener(this);
        tvDongxiaoPower.setOnClickListener(this);
        tvSpreadPower.setOnClickListener(this);
        tvBrandPower.setOnClickListener(this);
    }


    public void showAtLocation(final View parent) {
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the window or the back key dismiss it, and that dismissal then reaches the callback as
        // "hide".
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Anchors the window just below the parent view, spanning the full width.
        popupWindow.showAsDropDown(parent);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                callback.onResult("hide");
            }
        });
        // Fires after the dismiss listener is set, so a caller reacting to "show" can already rely
        // on getting "hide" later.
        callback.onResult("show");
    }

    public void dismiss() {
        popupWindow.dismiss();
    }


    @Override
    public void onClick(View v) {
        // A tapped row only reports its code; the window stays open until the caller calls
        // dismiss() or the user touches outside it.
        switch (v.getId()) {
            case R.id.all_power_tv:
                callback.onResult("ALL_POWER");
                break;
            case R.id.manage_power_tv:
                callback.onResult("MANAGE_POWER");
                break;
            case R.id.product_power_tv:
                callback.onResult("PRODUCT_POWER");
                break;
            case R.id.yunying_power_tv:
                callback.onResult("YUNYING_POWER");
                break;
            case R.id.service_power_tv:
                callback.onResult("SERVICE_POWER");
                break;
            case R.id.dongxiao_power_tv:
                callback.onResult("DONGXIAO_POWER");
                break;
            case R.id.spread_power_tv:
                callback.onResult("SPREAD_POWER");
                break;
            case R.id.brand_power_tv:
                callback.onResult("BRAND_POWER");
                break;

        }
    }


    /**
     * One channel for both visibility events and selections, so an implementation has to switch on
     * the string it receives.
     */
    public interface PopWindowPowerCallBack {
        void onResult(String info);
    }
}
