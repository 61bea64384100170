/*
 * Shows one article inside an X5 web view and wires the page to native screens and actions.
 * onCreate runs initView, which reads the articleId and jumpType extras and installs every
 * listener, and then requset fetches the article record, whose fields initData applies to the page
 * URL, the side bar and the collect icon. The page talks back two ways: JavaScript calls on the
 * object exposed as "Android", and deep-link URLs caught in shouldOverrideUrlLoading that open
 * profile, realm, course or nested article screens. A floating button sends the user's text
 * selection through WebViewHelper to EssayTwo, and a one-time guide overlay points at that button.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.activity.activitynews.TeacherHomeActivity;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.event.UpdataJs;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.essay_response.EssayBeanResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.UrlToMapUtils;
import com.ixnelin.ixinghui.view.Articlec;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.GuideView;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.ShareBottomDialog;
import com.ixnelin.ixinghui.view.WebViewHelper;
import com.ixnelin.ixinghui.view.WebViewJavaScriptFunction;
import com.ixnelin.ixinghui.view.X5WebView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class EssayDetailActivity extends BaseActivity {

    private MyTitle title;
    GuideView guideView;
    CircleImageView imageHead;
    private X5WebView web;
    private LinearLayout about;
    private ImageView pinglun, shoucang;
    private LinearLayout activityessaydetail;
    /**
     * Read from the "articleId" intent extra inside initView; requset, collecting and replying all
     * send it.
     */
    private String articleId;
    private String shareUrl;
    private String articleUrl;
    private String coverImage;
    private String abstracts;
    /**
     * Non-null only when the launching intent carried a "jumpType" extra; it changes both the
     * title back action and onBackPressed.
     */
    private String jumpType;
    private Button btngetData;
    /**
     * Status string from the server; "2" hides the about bar and blocks sharing.
     */
    private String status;
    private EmptyAndNetErr statusView;
    /**
     * Kept as a string; only the exact value "1" counts as collected, and the collect button flips
     * it between "1" and "0".
     */
    private String isCollect;
    /**
     * Null until the first successful response; the share dialog and the selection handler both
     * read it.
     */
    private ArticleListBean bean;

    /**
     * Uptime of the last ACTION_DOWN on the web view, used to tell a short tap from a long press.
     */
    private long mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essay_detail);
        // initView must run first, because it sets articleId from the intent and requset sends it.
        initView();
        requset();
    }

    private void requset() {
        TopicRequest.getInstance().shareArticleForH5(articleId, new MDBaseResponseCallBack<EssayBeanResponse>() {
            @Override
            public void onError(Exception e) {
                statusView.setShows(3);
            }

            @Override
            public void onResponse(EssayBeanResponse response) {
                // A response with no article list leaves every field unset, so the page never
                // loads.
                if (response.getArticleList() != null) {
                    bean = response.getArticleList();
                    shareUrl = response.getArticleList().getArticleUrl();
                    articleUrl = response.getArticleList().getYaDongUrl();
                    coverImage = response.getArticleList().getCoverImage();
                    abstracts = response.getArticleList().getAbstracts();
                    status = response.getArticleList().getStatus();
                    // Concatenating with "" turns the value into a string whatever its type, so a
                    // null becomes "null" and shows as not collected.
                    isCollect = response.getArticleList().getIsCollect() + "";
                    initData();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When opened with a jumpType extra, back starts MainActivity and closes this screen
        // instead of returning to whatever lies below.
        if (jumpType != null) {
            startActivity(new Intent(EssayDetailActivity.this, MainActivity.class));
            finish();
        } else super.onBackPressed();
    }

    private void initData() {
        if (articleUrl != null) {
            // The version parameter is joined with '&', which gives a valid URL only when
            // articleUrl already has a query part.
            web.loadUrl(articleUrl+ "&version=1");
        }
        if ("2".equals(status)) {
            about.setVisibility(View.GONE);
        } else {
            about.setVisibility(View.VISIBLE);
        }
        if ("1".equals(isCollect)) {
            shoucang.setImageResource(R.drawable.shoucan);
        } else {
            shoucang.setImageResource(R.drawable.weishoucan);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the start of initView.
        EventBus.getDefault().unregister(this);
        web.reload();
        web.removeAllViews();
        web.destroy();
        finish();
    }

    private void initView() {

        EventBus.getDefault().register(this);
        about = findViewById(R.id.about);
        activityessaydetail = findViewById(R.id.activity_essay_detail);
        pinglun = findViewById(R.id.pinglun);
        shoucang = findViewById(R.id.shoucang);
        btngetData = findViewById(R.id.btn_getData);
        web = findViewById(R.id.web);
        imageHead = findViewById(R.id.head_icon);
        statusView = findViewById(R.id.statusView);
        // Tapping the status view retries the whole article request, for example after the error
        // state 3.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requset();

            }
        });
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        web.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        // The avatar comes from the cached "HeadURL" preference, not from the article.
        Glide.with(this).load(MySharedpreferences.getString("HeadURL")).into(imageHead);
        if (!MySharedpreferences.getOtherBoolean("isHasEssayShowView")) {
            btngetData.setVisibility(View.VISIBLE);
        }
        // State 1 at start; it becomes 3 on a request error, and 2 when the page sends a deep link
        // with loading=1.
        statusView.setShows(1);
        initGuide();
        // Methods marked @JavascriptInterface can be called by page script as
        // Android.<method>(...); toUser opens a user's profile and the other four switch the X5
        // video mode.
        web.addJavascriptInterface(new WebViewJavaScriptFunction() {

            @Override
            public void onJsFunctionCalled(String tag) {
                Log.e("TAG", "shouldOverrideUrlLoading:  tag " + tag);

            }

            @JavascriptInterface
            public void toUser(String userId) {
                GeRenZhuYeActivity.startSelf(EssayDetailActivity.this, userId);
            }

            @JavascriptInterface
            public void onX5ButtonClicked() {
                // X5全屏
                enableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                // 恢复webkit初始状态
                disableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                // 小窗模式
                enableLiteWndFunc();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                // 页面内全屏
                enablePageVideoFunc();
            }

        }, "Android");
        // WebViewHelper reports the selected text here after getSelectedData runs; the text is
        // wrapped as an Articlec titled with the article name in 《》 and opened in EssayTwo.
        WebViewHelper.getInstance().setUpWebView(web,new WebViewHelper.OnGetDataListener(){

            @Override
            public void getDataListener(String content) {
                Intent intent = new Intent(EssayDetailActivity.this, EssayTwo.class);
                Articlec article = new Articlec(content,"《" + bean.getTitle() + "》", bean.getArticleUrl());
                intent.putExtra("data", article);
                startActivity(intent);
            }
        });

        // A long press on the page raises a context menu, which brings back the selection button.
        web.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                Log.e("TAG", "webonLongClick: 2  ");
                btngetData.setVisibility(View.VISIBLE);
            }
        });

        // Hides the selection button on a quick tap: down at 1000 ms and up at 1200 ms gives 200 <
        // 300, so it hides, while a 600 ms press keeps it. Returning false lets the web view
        // handle the touch normally.
        web.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://手指点击
                        mTime = SystemClock.uptimeMillis();
                        break;
                    case MotionEvent.ACTION_UP://手指放开
                        long now = SystemClock.uptimeMillis();
                        if (now - mTime < 300) {
                            btngetData.setVisibility(View.GONE);
                            Log.e("TAG", "onTouch:  1 ");
                        }
                        break;
                }
                return false;
            }
        });
        // Only URLs carrying the app's deep-link marker are caught; checks run in order userid,
        // loading=1, realmid, jumptype, so a URL with both userid and realmid opens the teacher
        // home screen. Each query lookup reparses the URL.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("TAG", "shouldOverrideUrlLoading: " + url);
                Log.e("TAG", "shouldOverrideUrlLoading:   zx  " + UrlToMapUtils.URLRequest(url).get("jumptype"));
                // Deep links return true, so the web view does not load them; any other URL
                // returns false and loads as usual.
                if (url.contains("deeplink.example")) {
                    if (UrlToMapUtils.URLRequest(url).get("userid") != null) {
                        Intent intent = new Intent(EssayDetailActivity.this, TeacherHomeActivity.class);
                        intent.putExtra("userId", UrlToMapUtils.URLRequest(url).get("userid"));
                        startActivity(intent);
                    } else if ("1".equals(UrlToMapUtils.URLRequest(url).get("loading"))) {
                        statusView.setShows(2);
                        guideView.show();
                    } else if (UrlToMapUtils.URLRequest(url).get("realmid") != null) {
                        Intent intent = new Intent(EssayDetailActivity.this, ArticleRealmActivity.class);
                        intent.putExtra("realmId", UrlToMapUtils.URLRequest(url).get("realmid"));
                        startActivity(intent);
                    } else if (UrlToMapUtils.URLRequest(url).get("jumptype") != null) {
                        if ("4".equals(UrlToMapUtils.URLRequest(url).get("jumptype"))) {
                            Log.e("TAG", "shouldOverrideUrlLoading:  2 ");
                            DayClassesDetailActivity.startSelf(EssayDetailActivity.this, UrlToMapUtils.URLRequest(url).get("productid"), "0");
                        } else if ("7".equals(UrlToMapUtils.URLRequest(url).get("jumptype"))) {
                            Log.e("TAG", "shouldOverrideUrlLoading:  3 ");
                            // The nested article gets no jumpType extra, so back from it returns
                            // here.
                            Intent intent = new Intent(EssayDetailActivity.this, EssayDetailActivity.class);
                            intent.putExtra("articleId", UrlToMapUtils.URLRequest(url).get("articleid"));
                            startActivity(intent);
                        }
                    } else {
                        // A deep link with none of the known parameters is handed back to the web
                        // view to load.
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }

            }
        });

        title = findViewById(R.id.title);
        jumpType = getIntent().getStringExtra("jumpType");
        articleId = getIntent().getStringExtra("articleId");
        // With a jumpType extra the title bar is set up with the extra flag passed to setBack.
        if (jumpType != null) {
            title.setBack(this, true);
        } else {
            title.setBack(this);
        }

        btngetData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting to the web view queues the selection read on its thread after this
                // click; the result comes back through the OnGetDataListener above.
                web.post(new Runnable() {
                    @Override
                    public void run() {
                        WebViewHelper.getInstance().getSelectedData(web);
                    }
                });

                btngetData.setVisibility(View.GONE);
            }
        });

        title.setRightButton(R.drawable.share2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing passes shareUrl, the fixed type "20" and the article bean to the dialog.
                if ("2".equals(status)) {
                    ToastUtils.showShort("该文章已删除");
                } else {
                    ShareBottomDialog shareBottomDialog = new ShareBottomDialog(EssayDetailActivity.this, R.style.add_dialog, shareUrl, "20", bean);
                    shareBottomDialog.show();
                }
            }
        });
        shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login flag, collecting and replying both go to the login screen
                // instead.
                if (!MySharedpreferences.getOtherBoolean("isLogin")) {
                    DoViewUtils.goLoginAndRegister(EssayDetailActivity.this);
                } else {
                    TopicRequest.getInstance().insertCollectArticle(articleId, new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {
                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            // The same request is sent to collect and to uncollect; the local
                            // isCollect flag decides which icon and toast follow any successful
                            // response, and errors change nothing.
                            if ("1".equals(isCollect)) {
                                isCollect = "0";
                                shoucang.setImageResource(R.drawable.weishoucan);
                                ToastUtils.showShort("取消收藏");
                            } else {
                                isCollect = "1";
                                shoucang.setImageResource(R.drawable.shoucan);
                                ToastUtils.showShort("收藏成功");
                            }
                        }
                    });
                }
            }
        });

        pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MySharedpreferences.getOtherBoolean("isLogin")) {
                    DoViewUtils.goLoginAndRegister(EssayDetailActivity.this);
                } else {
                    Intent intent = new Intent(EssayDetailActivity.this, ReplyArticleActivity.class);
                    intent.putExtra("articleId", articleId);
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Builds the guide overlay every time, but sets its image, target and click handling only on
     * the first run; it is shown later, when the page sends loading=1.
     */
    private void initGuide() {
        GuideView.Builder builder = GuideView.Builder.newInstance(this);

        guideView = builder
                .setBgColor(getResources().getColor(R.color.shadow))
                .build();


        // The "isHasEssayShowView" preference records whether the guide has been dismissed once.
        if (!MySharedpreferences.getOtherBoolean("isHasEssayShowView")) {
            btngetData.setVisibility(View.VISIBLE);
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.essay_guide);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(this, 380));
            // The guide image fills the width and is fixed at 380 dp high, stretched with FIT_XY.
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            guideView.setTargetView(btngetData);
            guideView.setCustomGuideView(iv);//传入自定义布局
            guideView.setDirection(GuideView.Direction.TOPAA);
            guideView.setShape(GuideView.MyShape.RECT);

            guideView.setOnclickListener(new GuideView.OnClickCallback() {
                @Override
                public void onClickedGuideView() {
                    guideView.hide();
                    btngetData.setVisibility(View.GONE);
                    // Setting the flag means later screens start with the selection button hidden.
                    MySharedpreferences.putOtherBoolean("isHasEssayShowView", true);
                }
            });
        } else {
            btngetData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        Log.e("TAG", "onTouch:  2 ");
        super.onActionModeFinished(mode);

    }

    /**
     * EventBus delivers UpdataJs on the main thread, where the web view can be touched; it runs
     * the page's updateArticle() function.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @TargetApi(19)
    public void UpdataPingLun(UpdataJs updataJs) {
        web.loadUrl("JavaScript:updateArticle()");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // Checks the orientation of the screen
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * X5 全屏全场
     */
    private void enableX5FullscreenFunc() {
        // All four video methods do nothing if the X5 extension is unavailable; otherwise each
        // sends the same three keys to "setVideoParams" and differs only in their values.
        if (web.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启X5全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放
            web.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * 恢复Web Kernel Vide 初始状态
     */
    private void disableX5FullscreenFunc() {
        if (web.getX5WebViewExtension() != null) {
            Toast.makeText(this, "恢复webkit初始状态", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放
            web.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * 打开小窗模式
     */
    private void enableLiteWndFunc() {
        if (web.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启小窗模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", true);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放
            web.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * 页面内全屏播放
     */
    private void enablePageVideoFunc() {
        if (web.getX5WebViewExtension() != null) {
            Toast.makeText(this, "页面内全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放
            web.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }
}
