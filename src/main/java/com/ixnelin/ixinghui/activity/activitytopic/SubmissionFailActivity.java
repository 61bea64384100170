/*
 * Shows the failed-submission screen. Its button opens the QR scanner and closes this screen, so
 * backing out of the scanner does not return here.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.zxing.activity.CaptureActivity;

/**
 * 投稿失败
 */
public class SubmissionFailActivity extends BaseActivity {
	private MyTitle title;
	private LinearLayout activitysubmissionsuceese;
	private TextView finish;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submission_fail);
		activitysubmissionsuceese= (LinearLayout) findViewById(R.id.activity_submission_suceese);
		finish = (TextView) findViewById(R.id.finish);
		title = (MyTitle) findViewById(R.id.title);
		title.setBack(this);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SubmissionFailActivity.this, CaptureActivity.class);
				SubmissionFailActivity.this.startActivity(intent);
				// The field named finish is a TextView, but this is a method call, so it still
				// reaches Activity.finish().
				SubmissionFailActivity.this.finish();
			}
		});
	}

}
