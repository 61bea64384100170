/*
 * Shows a poster that SharePictureView renders from a Course passed as the serializable extra
 * "course", and lets the user share or save it. Each of the four share buttons maps to an integer
 * type, which is passed together with the view's getScreen() bitmap to ShareManager.sharePicture.
 * The save button writes the same bitmap through FileUtils.saveImageToGallery and reports the
 * outcome by toast. HandlerShare holds the activity only weakly and shows toasts for message codes
 * 1 and 2.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.ShareManager;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.utils.FileUtils;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.SharePictureView;

import java.io.File;
import java.lang.ref.WeakReference;

public class SharePictureActivity extends BaseActivity {

	private TextView shareqq;
	private TextView shareweibo;
	private TextView sharepengyouquan;
	private TextView shareweinxin;
	private TextView sharesave;
	private SharePictureView sharePictureView;
	private LinearLayout activitysharepicture;
	private LinearLayout sharegroup;
	/**
	 * This is a directory path built from the external storage root plus a fixed folder name.
	 */
	String storePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "蜗牛学堂";
	private MyTitle title;
	/**
	 * The handler references the activity through a WeakReference, so a pending message does not
	 * keep the activity alive.
	 */
	private Handler mHandler = new HandlerShare(this);
	Course course;
	/**
	 * A value of -1 means no share target was chosen for the current click.
	 */
	int shareType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_picture);
		activitysharepicture = (LinearLayout) findViewById(R.id.activity_share_picture);
		sharegroup = (LinearLayout) findViewById(R.id.share_group);
		shareqq = (TextView) findViewById(R.id.share_qq);
		shareweibo = (TextView) findViewById(R.id.share_weibo);
		sharepengyouquan = (TextView) findViewById(R.id.share_pengyouquan);
		shareweinxin = (TextView) findViewById(R.id.share_weinxin);
		sharesave = (TextView) findViewById(R.id.share_save);
		sharePictureView = (SharePictureView) findViewById(R.id.sharePictureView);
		title = (MyTitle) findViewById(R.id.title);
		// The course is read before sharePictureView.init, because the poster is drawn from it and
		// captured later by getScreen.
		course = (Course) getIntent().getSerializableExtra("course");
		title.setTitleName("分享海报");
		title.setBack(this);
		sharesave.setOnClickListener(this);
		sharePictureView.init(course);

		shareqq.setOnClickListener(this);
		sharepengyouquan.setOnClickListener(this);
		shareweinxin.setOnClickListener(this);
		shareweibo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// BaseActivity's click handling runs before the share-specific handling below.
		super.onClick(v);
		// The type is reset on every click, so the save button or an unmatched id never reuses the
		// previous share target.
		shareType = -1;
		switch (v.getId()) {
		case R.id.share_weinxin:
			shareType = 0;
			break;
		case R.id.share_pengyouquan:
			shareType = 1;
			break;
		case R.id.share_weibo:
			shareType = 2;
			break;
		case R.id.share_qq:
			shareType = 3;
			break;
		case R.id.share_save:
			// Any exception from saving is caught and printed here, in which case no toast
			// appears.
			try {
				saveBitmap();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			default:break;
		}
		if(shareType!=-1) {
			// The bitmap is captured at click time; all three listener callbacks are empty, so the
			// share outcome is not reported to the user.
			ShareManager.sharePicture(shareType, this, sharePictureView.getScreen(),new UMShareListener() {
				@Override
				public void onResult(SHARE_MEDIA share_media) {

				}

				@Override
				public void onError(SHARE_MEDIA share_media, Throwable throwable) {

				}

				@Override
				public void onCancel(SHARE_MEDIA share_media) {

				}
			});
		}

	}

	private void saveBitmap() throws Exception {
		Bitmap bitmap = sharePictureView.getScreen();
		// A null capture is treated as a failure and gets the same toast as a failed gallery save.
		if(bitmap!=null) {
			boolean saved = FileUtils.saveImageToGallery(this, bitmap);
			if(saved) {
				Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(this,"保存失败",Toast.LENGTH_SHORT).show();
			}
		}
		else {
			Toast.makeText(this,"保存失败",Toast.LENGTH_SHORT).show();
		}
	}

	class HandlerShare extends Handler {
		WeakReference<Activity> weakReference;

		public HandlerShare(Activity activity) {
			weakReference = new WeakReference<Activity>(activity);

		}

		@Override
		public void handleMessage(Message msg) {
			// Messages are dropped once the activity has been collected, and the toasts use the
			// application context rather than the activity.
			if (weakReference.get() != null) {
				switch (msg.what) {
				case 1:
					Toast.makeText(getApplicationContext(), "图片已保存在相册!",
							Toast.LENGTH_LONG).show();
					break;
				case 2:
					// Code 2 expects msg.obj to hold the String that is shown.
					String strData = (String) msg.obj;
					Toast.makeText(getApplicationContext(), strData,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}

		}
	}
}
