/*
 * Shows an excerpt card built from the Articlec passed as the data extra and shares a snapshot of
 * that card as an image. Each of the four share buttons picks a share type, the card is drawn into
 * a bitmap of its current size, and ShareManager.sharePicture sends it, with a toast for success,
 * failure or cancel.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.ShareManager;
import com.ixnelin.ixinghui.view.Articlec;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 文章摘录。显示文章详情里选中的文字和《文章标题》，可把摘录卡片作为图片分享
 */
public class EssayTwo extends BaseActivity implements View.OnClickListener {
    /**
     * The view whose drawing becomes the shared image.
     */
    private LinearLayout card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essay_two);
        MyTitle myTitle = (MyTitle) findViewById(R.id.my_title);
        card = (LinearLayout) findViewById(R.id.essay_card);
        TextView content = (TextView) findViewById(R.id.essay_content);
        TextView title = (TextView) findViewById(R.id.essay_title);
        myTitle.setBack(this);
        myTitle.setTitleName("文章摘录");
        Articlec article = (Articlec) getIntent().getSerializableExtra("data");
        // Without the extra the card keeps its layout text, and sharing still captures it.
        if (article != null) {
            content.setText(article.getStrData());
            title.setText(article.getStrTitle());
        }
        findViewById(R.id.share_weinxin).setOnClickListener(this);
        findViewById(R.id.share_pengyouquan).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 分享类型与ShareManager.sharePicture一致：0微信 1朋友圈 2微博 3QQ
        int shareType;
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
            default:
                // Any other view id shares nothing.
                return;
        }
        // The bitmap takes the card's laid-out size, so the card must have been measured, since
        // createBitmap rejects a zero width or height; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the card and its children onto the bitmap through the canvas, so the image
        // matches what is on screen.
        card.draw(new Canvas(bitmap));
        ShareManager.sharePicture(shareType, this, bitmap, new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.showShort("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.showShort("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.showShort("取消分享");
            }
        });
    }
}
