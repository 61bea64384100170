/*
 * Shows a 150 dp tall, full-width save-draft choice near the bottom of the screen and reports
 * events as strings through one callback. The constructor inflates popwindow_savedraft, wires the
 * three rows and displays the window at once. The callback receives "show" after display, "hide"
 * on any dismissal, and "SAVE", "NOT_SAVE" or "CANCLE" for a tapped row.
 */
package com.ixnelin.ixinghui.enterprisemode.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ImageLoaderUtil;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.utils.SizeUtil;

public class PopWindowSaveDraft implements View.OnClickListener {
    private PopupWindow popupWindow;
    private Context mContext;
    private View currentview;
    private PopWindowSaveCallBack callback;
    private TextView saveTv, notSaveTv, cancleTv;

    public PopWindowSaveDraft(View view, Context context, PopWindowSaveCallBack callback) {
        currentview = LayoutInflater.from(context).inflate(R.layout.popwindow_savedraft, null);
        popupWindow = new PopupWindow(currentview,  WindowManager.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(context,150));
        mContext = context;
        // Set before showAtLocation, which calls it immediately with "show".
        this.callback = callback;
        fillViews(currentview);
        showAtLocation(view);
    }

    private void fillViews(View currentview) {
        saveTv = (TextView) currentview.findViewById(R.id.save_tv);
        notSaveTv = (TextView) currentview.findViewById(R.id.not_save_tv);
        cancleTv = (TextView) currentview.findViewById(R.id.cancle_tv);

        saveTv.setOnClickListener(this);
        notSaveTv.setOnClickListener(this);
        cancleTv.setOnClickListener(this);
    }


    public void showAtLocation(final View parent) {
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Places the window's top 158 dp above the height ImageLoaderUtil reports, so the 150 dp
        // window ends 8 dp above that edge; for example a height of 1920 px with 158 dp converting
        // to 474 px gives an offset of 1446.
        int yOffset = ImageLoaderUtil.getScreenHeight(mContext)-SizeUtil.dpToPx(mContext,158);
        // With NO_GRAVITY the x and y offsets count from the top-left of the screen, and the
        // parent view only supplies the window token.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, yOffset);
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
        // Even "CANCLE" only reports the choice; closing the window is left to the caller or to an
        // outside touch.
        switch (v.getId()) {
            case R.id.cancle_tv:
                callback.onResult("CANCLE");
                break;
            case R.id.save_tv:
                callback.onResult("SAVE");
                break;
            case R.id.not_save_tv:
                callback.onResult("NOT_SAVE");
                break;
        }
    }


    public interface PopWindowSaveCallBack {
        void onResult(String info);
    }
}
