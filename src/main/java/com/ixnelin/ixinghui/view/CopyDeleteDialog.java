/*
 * Builds a no-title dialog with up to three text buttons (cancel, copy, delete). All three
 * constructors funnel into initView, which sets visibility, an optional delete label and the click
 * handlers. Only cancel has a built-in default. Caller-supplied listeners are attached as given,
 * so any listener that should close the dialog has to call dismiss itself.
 */
package com.ixnelin.ixinghui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;

public class CopyDeleteDialog extends Dialog {

    private TextView cancle_dialog;
    private TextView copydialog;
    private TextView deletedialog;


    /**
     * Shows all three buttons and keeps the layout's delete text.
     */
    public CopyDeleteDialog(Context activity, View.OnClickListener canclerListener, View.OnClickListener copyListener, View.OnClickListener deleteListener) {
        super(activity);
        initView(canclerListener, copyListener, deleteListener,true,true,true,null);
    }
    public CopyDeleteDialog(Context activity, View.OnClickListener canclerListener, View.OnClickListener copyListener, View.OnClickListener deleteListener , boolean copyshow , boolean deleteshow, boolean cancleshow){
        super(activity);
        initView(canclerListener ,copyListener,deleteListener,copyshow,deleteshow,cancleshow,null);
    }

    /**
     * message picks the delete label: "1" or "2" each swap in a fixed text, and anything else,
     * including null, keeps the layout's text.
     */
    public CopyDeleteDialog(Context activity, View.OnClickListener canclerListener, View.OnClickListener copyListener, View.OnClickListener deleteListener , boolean copyshow , boolean deleteshow, boolean cancleshow,String message){
        super(activity);
        initView(canclerListener ,copyListener,deleteListener,copyshow,deleteshow,cancleshow,message);
    }

    private void initView(View.OnClickListener canclerListener, View.OnClickListener copyListener, View.OnClickListener deleteListener , boolean copyshow , boolean deleteshow, boolean cancleshow,String message) {
        Window window = getWindow();
        // The no-title feature has to be requested before setContentView; Android rejects feature
        // requests once content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog__copy_delete);
        cancle_dialog = (TextView) findViewById(R.id.cancle_dialog);
        deletedialog = (TextView) findViewById(R.id.delete_dialog);
        copydialog = (TextView) findViewById(R.id.copy_dialog);
        // Outside touches no longer close the dialog, so it closes through a button handler or the
        // system back action.
        setCanceledOnTouchOutside(false);
        if(cancleshow){
            cancle_dialog.setVisibility(View.VISIBLE);
        }else {
            cancle_dialog.setVisibility(View.GONE);
        }
        if(copyshow){
            copydialog.setVisibility(View.VISIBLE);
        }else {
            copydialog.setVisibility(View.GONE);
        }
        if(deleteshow){
            // The label is only considered when the delete button is shown.
            if("1".equals(message)){
                deletedialog.setText("确定清空");

            }else if("2".equals(message)){
                deletedialog.setText("取消收藏");
            }
            deletedialog.setVisibility(View.VISIBLE);
        }else {
            deletedialog.setVisibility(View.GONE);
        }
        // A null cancel listener falls back to a plain dismiss. Copy and delete get no fallback,
        // so passing null leaves those buttons without a listener added here.
        if(canclerListener!=null){
            cancle_dialog.setOnClickListener(canclerListener);
        }else{
            cancle_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if(copyListener!=null){
            copydialog.setOnClickListener(copyListener);
        }

        if(deleteListener!=null){
            deletedialog.setOnClickListener(deleteListener);
        }
    }
}
