/*
 * Shows a full-width drop-down of four role choices under a given view and reports events to the
 * caller as strings. The constructor inflates popwindow_role, sizes the window to 94 dp and shows
 * it straight away. The callback gets "show" on display, "hide" on any dismissal, and "ALL",
 * "STORE", "DAILI" or "BRAND" for a tapped row, all through the same method.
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

public class PopWindowRole implements View.OnClickListener {
    private PopupWindow popupWindow;
    private Context mContext;
    private View currentview;
    private PopWindowRoleCallBack callback;
    private TextView tvAllRole,tvStore,tvDaili,tvBrand;

    public PopWindowRole(View view, Context context, PopWindowRoleCallBack callback) {
        currentview = LayoutInflater.from(context).inflate(R.layout.popwindow_role, null);
        popupWindow = new PopupWindow(currentview,  WindowManager.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(context,94));
        mContext = context;
        // Must be set before showAtLocation, which reports "show" synchronously.
        this.callback = callback;
        fillViews(currentview);
        showAtLocation(view);
    }

    private void fillViews(View currentview) {
        tvAllRole = (TextView) currentview.findViewById(R.id.allrole_tv);
        tvStore = (TextView) currentview.findViewById(R.id.store_tv);
        tvDaili = (TextView) currentview.findViewById(R.id.daili_tv);
        tvBrand = (TextView) currentview.findViewById(R.id.brand_tv);
        tvAllRole.setOnClickListener(this);
        tvStore.setOnClickListener(this);
        tvDaili.setOnClickListener(this);
        tvBrand.setOnClickListener(this);
    }


    public void showAtLocation(final View parent) {
        // The background plus outside-touchable and focusable settings make a tap outside or the
        // back key close the window, which produces "hide".
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(parent);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                callback.onResult("hide");
            }
        });
        callback.onResult("show");
    }

    public void dismiss() {
        popupWindow.dismiss();
    }


    @Override
    public void onClick(View v) {
        // Selecting a role does not close the window; the caller decides whether to call
        // dismiss().
        switch (v.getId()) {
            case R.id.allrole_tv:
                callback.onResult("ALL");
                break;
            case R.id.store_tv:
                callback.onResult("STORE");
                break;
            case R.id.daili_tv:
                callback.onResult("DAILI");
                break;
            case R.id.brand_tv:
                callback.onResult("BRAND");
                break;

        }
    }


    public interface PopWindowRoleCallBack {
        void onResult(String info);
    }
}
