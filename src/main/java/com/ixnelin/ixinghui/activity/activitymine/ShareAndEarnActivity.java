/*
 * Screen for sharing a server-supplied page and earning from it. onCreate picks a layout mode from
 * the "buy_share" extra, configures a WebView, wires the buttons and calls request, which loads
 * the page URL with userId, isInApp and isFromPouView added after a '#'. Tapping share_show posts
 * a message to handler, which slides the share panel up into view. Each share button picks a
 * shareType and calls ShareManager.shareMember. A successful share is then reported through
 * TopicRequest, after which the panel slides down and hides. onActivityResult passes results to
 * the Umeng share SDK, and onDestroy drops pending handler messages.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.controller.UserHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.ShareManager;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.mine_response.ShareDocResponse;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class ShareAndEarnActivity extends BaseActivity {

    private MyTitle mytitle;

    private String shareUrl;
    private LinearLayout activityshareandearn;
    private LinearLayout sharegroup;
    private TextView shareearnqq;
    private TextView shareearnweibo;
    private TextView shareearnpengyouquan;
    private TextView shareearnweinxin;
    private TextView joinmember;
    private MyTitle mytitleshare;
    private WebView webshare;
    private RelativeLayout sharecontent;
    private ImageView share_show;
    private ObjectAnimator objectAnimator;
    /**
     * Platform code passed to ShareManager.shareMember: 0 share_earn_weinxin, 1
     * share_earn_pengyouquan, 2 share_earn_weibo, 3 share_earn_qq.
     */
    private int shareType;
    /**
     * "1" when opened with buy_share "1", otherwise "0". It is sent as the isFromPouView value in
     * the page URL.
     */
    private String isFromPouViewtype;
    /**
     * Any message, whatever its what value, shows sharecontent and animates its translationY from
     * 50dp down to 0 over 1000 ms, so the panel rises into place.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sharecontent.setVisibility(View.VISIBLE);
            objectAnimator = ObjectAnimator.ofFloat(sharecontent, "translationY", SizeUtil.dpToPx(ShareAndEarnActivity.this,50.0F), 0).setDuration(1000);
            objectAnimator.setRepeatCount(0);
            objectAnimator.start();



        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_and_earn);

        share_show = (ImageView) findViewById(R.id.share_show);
        sharegroup = (LinearLayout) findViewById(R.id.share_group);
        setViewBackgroundColor(sharegroup);
        sharecontent = (RelativeLayout) findViewById(R.id.share_content);
        joinmember = (TextView) findViewById(R.id.join_member);
        mytitleshare = (MyTitle) findViewById(R.id.mytitle_share);
        webshare = (WebView) findViewById(R.id.web_share);
        shareearnqq = (TextView) findViewById(R.id.share_earn_qq);
        shareearnweibo = (TextView) findViewById(R.id.share_earn_weibo);
        shareearnpengyouquan = (TextView) findViewById(R.id.share_earn_pengyouquan);
        shareearnweinxin = (TextView) findViewById(R.id.share_earn_weinxin);
        activityshareandearn = (LinearLayout) findViewById(R.id.activity_share_and_earn);
        mytitle = (MyTitle) findViewById(R.id.mytitle_share);
        mytitle.setTitleName("有奖分享");
        mytitle.setBack(this);
        // final so the share_show listener below can read it.
        final String buy_share = getIntent().getStringExtra("buy_share");
        // "1".equals is null-safe, so a missing extra counts as the normal share mode.
        if ("1".equals(buy_share)) {
            joinmember.setVisibility(View.VISIBLE);
            // sharecontent starts hidden in both modes and is shown only through handler.
            sharecontent.setVisibility(View.GONE);
            sharegroup.setVisibility(View.GONE);
            isFromPouViewtype = "1";
        } else {
            joinmember.setVisibility(View.GONE);
            sharecontent.setVisibility(View.GONE);
            sharegroup.setVisibility(View.VISIBLE);
            isFromPouViewtype = "0";
        }
        shareearnqq.setOnClickListener(shareclick);
        shareearnweibo.setOnClickListener(shareclick);
        shareearnpengyouquan.setOnClickListener(shareclick);
        shareearnweinxin.setOnClickListener(shareclick);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WebSettings setting = webshare.getSettings();
        // Scripts, script-opened windows, DOM storage and zoom are all enabled for the loaded
        // share page.
        setting.setJavaScriptEnabled(true); // 支持js
        setting.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        setting.setSupportMultipleWindows(true);  //允许js弹出窗口
        setting.setUseWideViewPort(true);//设定webview推荐使用的窗口，使html界面自适应屏幕
        setting.setDomStorageEnabled(true);
        setting.setSupportZoom(true);


        setting.setUseWideViewPort(true);
        // Together with the wide viewport, this zooms the page out to fit the screen width.
        setting.setLoadWithOverviewMode(true);
        joinmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShareAndEarnActivity.this, MembersActivity.class));
            }
        });
        // With a plain WebViewClient set, links in the page load inside this WebView instead of
        // being handed to another app.
        webshare.setWebViewClient(new WebViewClient());
        webshare.setWebChromeClient(new WebChromeClient());
        share_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In buy_share mode the panel never opens. Otherwise it opens after a 50 ms delay.
                if (!("1".equals(buy_share))) {
                    handler.sendEmptyMessageDelayed(1, 50);
                }

            }
        });
        mytitle.setRightButton("我赚的", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareAndEarnActivity.this, MyEarnActivity.class);
                startActivity(intent);
            }
        });

        request();


    }

    /**
     * Fetches the share page address. shareUrl is set only when the response content is non-empty;
     * until then it stays null, and every share button just shows a toast.
     */
    private void request() {
        MineRequest.getInstance().getShareDoc(new MDBaseResponseCallBack<ShareDocResponse>() {
            // On error a message is shown, and the page stays blank.
            @Override
            public void onError(Exception e) {
                ToastUtils.showShort("分享内容加载失败");
            }

            @Override
            public void onResponse(ShareDocResponse response) {
                if (!TextUtils.isEmpty(response.getContent())) {
                    shareUrl = "" + response.getContent();
                    // Example: with content P, user id 7 and normal mode, this loads
                    // "P#userId=7&isInApp=1&isFromPouView=0". The parameters sit after '#', so
                    // they reach the page's scripts and are not sent to the server.
                    String webshareshareUrl = shareUrl + "#" + "userId=" + UserHelper.getHelper().getUserId() + "&isInApp=1" + "&isFromPouView=" + isFromPouViewtype;
                    Log.e("TAG", "webshareshareUrl: " + webshareshareUrl);
                    webshare.loadUrl(webshareshareUrl);
                }

            }
        });
    }

    private View.OnClickListener shareclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Blocks sharing until request has stored a page address.
            if (TextUtils.isEmpty(shareUrl)) {
                ToastUtils.showShort("分享内容加载失败");
                return;
            }
            // Only the four share buttons use this listener, so one case always sets shareType.
            switch (v.getId()) {
                case R.id.share_earn_weinxin:
                    shareType = 0;
                    break;
                case R.id.share_earn_pengyouquan:
                    shareType = 1;
                    break;
                case R.id.share_earn_weibo:
                    shareType = 2;
                    break;
                case R.id.share_earn_qq:
                    shareType = 3;
                    break;
            }

            // Shares the bare shareUrl, without the fragment added for the WebView.
            ShareManager.shareMember(shareUrl, shareType, ShareAndEarnActivity.this, new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // Runs only when the share SDK reports success. The server must also accept
                    // the record before the success toast and the slide-down run.
                    TopicRequest.getInstance().insertShare("22", new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {
                            ToastUtils.showShort("分享失败");
                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            ToastUtils.showShort("分享成功");
                            // Moves the panel 50dp down over 800 ms. A TranslateAnimation does not
                            // move the view itself, so onAnimationEnd sets it to GONE. Without
                            // that the panel would jump back into place.
                            Animation missAnimation = new TranslateAnimation(0, 0, 0, SizeUtil.dpToPx(ShareAndEarnActivity.this,50.0F));
                            missAnimation.setDuration(800);
                            sharecontent.startAnimation(missAnimation);
                            missAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    sharecontent.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    });
                }

                // Failed and cancelled shares are not reported to the server and show nothing.
                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            });

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK receives its results from platform screens here. Without this forwarding,
        // its callbacks may not fire.
        super.onActivityResult(requestCode, resultCode, data);
        //将结果交给分享SDK处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending delayed message so the handler cannot animate views after destroy.
        // The field is then set to null.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }


}
