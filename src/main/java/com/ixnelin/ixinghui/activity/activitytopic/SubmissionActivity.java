/*
 * Shows the submission instructions. Long-pressing either of two text views opens a
 * CopyDeleteDialog whose confirm button copies a fixed text to the clipboard, and a third text
 * view opens the QR scanner (CaptureActivity). The two long-press handlers differ only in the text
 * they copy. Both store their dialog in the shared dialog field, which is how its buttons are able
 * to dismiss it.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.CopyDeleteDialog;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.zxing.activity.CaptureActivity;

/**
 * 投稿
 */
public class SubmissionActivity extends BaseActivity {
    private MyTitle title;
    /**
     * Replaced on each long press; the button listeners read this field when tapped, so they
     * always close the dialog opened most recently.
     */
    private CopyDeleteDialog dialog;

    private TextView openzxing;

    private TextView Sao;
    private TextView cut2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submission);
        setViewBackgroundColor(findViewById(R.id.submit_activity));
        title = (MyTitle) findViewById(R.id.title);
        title.setBack(this);
        title.setTitleName("投稿");
        openzxing = (TextView) findViewById(R.id.open_zxing);
        Sao = (TextView) findViewById(R.id.Sao);
        cut2 = (TextView) findViewById(R.id.cut2);

        Sao.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The first listener cancels, the second copies the text, and the third does
                // nothing when tapped.
                dialog = new CopyDeleteDialog(SubmissionActivity.this,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 取消
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 确定
                        dialog.dismiss();
                        ClipboardManager clipboard = (ClipboardManager)
                                getSystemService(Context.CLIPBOARD_SERVICE);
                        // 立即隐藏键盘
                        SubmissionActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                                SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        // Overwrites whatever is on the clipboard with a fixed text, and the user
                        // is not told that the copy happened.
                        clipboard.setText("submit.example");

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }, true, false, true);

                dialog.show();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;

            }
        });

        cut2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog = new CopyDeleteDialog(SubmissionActivity.this,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 取消
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 确定
                        dialog.dismiss();
                        ClipboardManager clipboard = (ClipboardManager)
                                getSystemService(Context.CLIPBOARD_SERVICE);
                        // 立即隐藏键盘
                        SubmissionActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                                SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        // Same steps as the other handler; only the copied text differs.
                        clipboard.setText("editor@mail.example");

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }, true, false, true);

                dialog.show();
                return true;

            }
        });


        // Opens the scanner on top of this screen, which stays in place, so pressing back in the
        // scanner returns here.
        openzxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubmissionActivity.this, CaptureActivity.class);
                SubmissionActivity.this.startActivity(intent);
            }
        });
    }




}
