/*
 * Shows the successful-submission screen. Its button opens MainActivity with a "tastType" extra of
 * "1", and the title's back control is wired through MyTitle.setBack.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

/**
 * 投稿成功
 */
public class SubmissionSuceeseActivity extends BaseActivity {
	private MyTitle title;
    private LinearLayout activitysubmissionsuceese;
	 private  TextView finish;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submission_suceese);
        activitysubmissionsuceese= (LinearLayout) findViewById(R.id.activity_submission_suceese);
		finish=(TextView)findViewById(R.id.finish);
		title = (MyTitle) findViewById(R.id.title);
		title.setBack(this);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent  =new Intent(SubmissionSuceeseActivity.this, MainActivity.class);
				// The value is passed as the string "1", so the receiver has to read it with
				// getStringExtra rather than as an int.
				intent.putExtra("tastType", "1");
				SubmissionSuceeseActivity.this.startActivity(intent);
			}
		});
	}

}
