/*
 * Reuses the rating layout as a two-choice prompt with a custom title. The first button only
 * closes the dialog. The second button closes it and opens the system app-details settings screen
 * for this app's package. The context must be an Activity, because that Activity supplies the
 * package name and starts the settings screen.
 */
package com.ixnelin.ixinghui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;

public class AnswerPermissionDialog extends Dialog {


    String title;
    TextView btnSupport;
    TextView btnUnsupport;
    int type;
    ImageView imageView;
    TextView titletext;
    Activity activity;

    public AnswerPermissionDialog(Context context, String title) {
        super(context);
        this.title = title;
        // The cast throws ClassCastException unless the dialog is built with an Activity.
        activity = (Activity)context;
        init();
    }


    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mark);
        // Views are looked up by hand after setContentView, unlike the injected AnswerDialog, and
        // the title is applied right away.
        titletext = (TextView) findViewById(R.id.titletext);
        btnSupport = (TextView) findViewById(R.id.btn_support);
        btnUnsupport = (TextView) findViewById(R.id.btn_unsupport);
        titletext.setText(title);
        btnSupport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();

            }
        });
        btnUnsupport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package:" URI carrying the app's own package name points the settings screen
                // at this app's details page.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);

            }
        });
    }
}
