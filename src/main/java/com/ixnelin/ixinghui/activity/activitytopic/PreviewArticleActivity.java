/*
 * Shows a web page in an X5WebView, taking the address from the launching intent. onCreate
 * inflates the layout, then initView binds the view and sets up the window before initData loads
 * the page, so the view exists before any load. onDestroy tears the view down after the superclass
 * call. Four private helpers each build a Bundle of video settings and pass it to the X5 extension
 * through invokeMiscMethod("setVideoParams"), doing nothing when the extension is null.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.X5WebView;

public class PreviewArticleActivity extends BaseActivity
{

	private String articleUrl;

	private X5WebView web;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_article);
		initView();
		initData();
	}

	private void initData() {
		// The extra key is read as spelled; when it is absent the URL is null, nothing is loaded
		// and the view stays empty.
		articleUrl = getIntent().getStringExtra("Articlrurl");
		if(articleUrl != null)
		{
			web.loadUrl(articleUrl);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After destroy the view must not be used again, so no web call may follow this sequence.
		web.reload();
		web.removeAllViews();
		web.destroy();
		finish();
	}

	private void initView() {
		web = (X5WebView) findViewById(R.id.web);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		web.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Any exception here, including one from the superclass, is printed instead of propagated.
		try{
			super.onConfigurationChanged(newConfig);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
					|| getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The four helpers differ only in their three values: this one sends standardFullScreen false,
	 * supportLiteWnd false and DefaultVideoScreen 2.
	 */
	private void enableX5FullscreenFunc() {

		if (web.getX5WebViewExtension() != null) {
			Toast.makeText(this, "开启X5全屏播放模式", Toast.LENGTH_LONG).show();
			Bundle data = new Bundle();

			//true表示标准全屏，false表示X5全屏
			data.putBoolean("standardFullScreen", false);

			data.putBoolean("supportLiteWnd", false);

			data.putInt("DefaultVideoScreen", 2);

			web.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
		}
	}

	private void disableX5FullscreenFunc() {
		if (web.getX5WebViewExtension() != null) {
			Toast.makeText(this, "恢复webkit初始状态", Toast.LENGTH_LONG).show();
			Bundle data = new Bundle();

			// Same as the X5 fullscreen helper except standardFullScreen is true.
			data.putBoolean("standardFullScreen", true);//true表示标准全屏，false表示X5全屏
			data.putBoolean("supportLiteWnd", false);
			data.putInt("DefaultVideoScreen", 2);

			web.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
		}
	}

	private void enableLiteWndFunc(){
		if (web.getX5WebViewExtension() != null) {
			Toast.makeText(this, "开启小窗模式", Toast.LENGTH_LONG).show();
			Bundle data = new Bundle();

			data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏
			// Only supportLiteWnd differs from the X5 fullscreen helper.
			data.putBoolean("supportLiteWnd", true);
			data.putInt("DefaultVideoScreen", 2);

			web.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
		}
	}

	private void enablePageVideoFunc() {
		if (web.getX5WebViewExtension() != null) {
			Toast.makeText(this, "页面内全屏播放模式", Toast.LENGTH_LONG).show();
			Bundle data = new Bundle();

			data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏
			data.putBoolean("supportLiteWnd", false);
			// Only DefaultVideoScreen differs from the X5 fullscreen helper, 1 instead of 2.
			data.putInt("DefaultVideoScreen", 1);

			web.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
		}
	}
}
