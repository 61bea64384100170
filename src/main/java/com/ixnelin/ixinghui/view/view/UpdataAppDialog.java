/*
 * Builds a non-cancelable update prompt that shows the version and tips from an UpdateAppResponse
 * and passes button taps to a ClickListener. The constructor picks one of two layouts by type,
 * looks up the views, fills in the text and wires the buttons. Tapping update-now hides that
 * button, reveals the progress group if the layout has one, then calls updataNow. The getters
 * return the progress bar and its label, which the dialog itself never updates.
 */
package com.ixnelin.ixinghui.view.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.response.login_response.UpdateAppResponse;

public class UpdataAppDialog extends Dialog {
    private TextView updataappupdatanow, updataappupdatanonotify, updataappcontent, updataappverson;
    private ImageView updataapp;
    private final LinearLayout progressbar_group;
    private final TextView updata_app_updata_seekbar_num;
    private final ProgressBar updata_app_updata_seekbar;

    /**
     * Returns the label found in the chosen layout, or null if that layout has no such id.
     */
    public TextView getUpdata_app_updata_seekbar_num() {
        return updata_app_updata_seekbar_num;
    }

    public ProgressBar getUpdata_app_updata_seekbar() {
        return updata_app_updata_seekbar;
    }

    public UpdataAppDialog(int type, Context context, final UpdateAppResponse updateAppResponse, final ClickListener clickListener) {
        super(context);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//去除标题
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 设置window背景
        this.setCancelable(false);//返回键不能关闭对话框
        View view = null;
        // Type 1 selects dialogupdata_app; any other value, including 0 or negatives, falls back
        // to dialogupdata_app_2.
        if (type == 1) {
            view = View.inflate(context, R.layout.dialogupdata_app, null);
        } else {
            view = View.inflate(context, R.layout.dialogupdata_app_2, null);
        }
        this.setContentView(view, new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT));
        // Lookups happen after setContentView; only the no-notify button and the progress group
        // are null-checked later, so the other views must exist in both layouts.
        updataappupdatanow = view.findViewById(R.id.updata_app_updata_now);
        updataappupdatanonotify = view.findViewById(R.id.updata_app_updata_no_notify);
        updataappcontent = view.findViewById(R.id.updata_app_content);
        updataappverson = view.findViewById(R.id.updata_app_verson);
        updataapp = view.findViewById(R.id.updata_app);
        progressbar_group = view.findViewById(R.id.progressbar_group);
        updata_app_updata_seekbar_num = view.findViewById(R.id.updata_app_updata_seekbar_num);
        updata_app_updata_seekbar = view.findViewById(R.id.updata_app_updata_seekbar);
        //设置文字
        updataappverson.setText(updateAppResponse.getAppUpdate().getAndroidVersion());
        updataappcontent.setText(updateAppResponse.getAppUpdate().getUpdateTips());
        WindowManager.LayoutParams dialogWindowAttributes = this.getWindow().getAttributes();
        // dimAmount runs from 0 (no dimming) to 1 (fully black).
        dialogWindowAttributes.dimAmount = 0.7f;  //后面背景的昏暗度
        // With setCancelable(false), neither the back key nor a tap outside closes the dialog.
        this.setCanceledOnTouchOutside(false);
        if (updataappupdatanonotify != null) {
            updataappupdatanonotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.updataNo();
                }
            });
        }
        updataappupdatanow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressbar_group != null) {
                    progressbar_group.setVisibility(View.VISIBLE);
                }
                // Hiding the button after the first tap keeps repeated taps from calling updataNow
                // again.
                updataappupdatanow.setVisibility(View.GONE);
                clickListener.updataNow();
            }
        });
    }


    /**
     * The dialog calls these from its buttons but never dismisses itself in either case.
     */
    public interface ClickListener {
        void updataNow();

        void updataNo();
    }
}
