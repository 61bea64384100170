/*
 * Builds and sends social share requests through the Umeng ShareAction API for topics, articles,
 * courses, albums, a member page and plain bitmaps. There are two styles. share, shareTopic,
 * shareArticle and shareCourse open a share board listing WEIXIN, WEIXIN_CIRCLE, SINA and QQ.
 * shareMember, shareNewMember and sharePicture take an integer shareType and share straight to one
 * platform. When a board carries the extra "dynamic_share" button, its click handler builds its
 * own single-platform ShareAction for the chosen platform, or opens ShareActivity for the extra
 * button. SINA shares fold url into the title text and link to a fixed target URL, while the other
 * platforms link to url.
 */
package com.ixnelin.ixinghui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.hyphenate.easeui.controller.UserHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.ixnelin.ixinghui.activity.ShareActivity;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.enterprise_response.AlbumDetailsResponse;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class ShareManager {
    private static Object web;

    /**
     * Shows the four-platform board with the launcher icon, fixed text, title and target URL. No
     * board click callback is set, so the SDK shares to whichever platform the user picks and
     * reports the outcome to umShareListener.
     */
    public static void share(Activity activity, UMShareListener umShareListener) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        UMImage image = new UMImage(activity, bitmap);
        ShareAction shareAction = new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .withText(activity.getResources().getString(R.string.ixinghui_invite_friends))
                .withTitle("识堂")
                .withMedia(image)
                .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixnelin.ixinghui")
                .setCallback(umShareListener);

        // open() only displays the board; nothing is sent until the user picks a platform.
        shareAction.open();
    }

    /**
     * The title argument is used only by the SINA branch; other platforms take the title from
     * topic. Every platform share carries the bundled share_answer drawable as its image.
     */
    public static void shareTopic(final Activity activity, UMShareListener umShareListener, String title, String url, final Topic topic) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_answer);
        // Decoded once per call and made final so the anonymous click handler can capture it;
        // every click reuses the same image.
        final UMImage image = new UMImage(activity, bitmap);

        // The "dynamic_share" label passed to addButton is the word that onclick compares with
        // mShowWord to tell the extra button apart from the platforms.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .addButton("dynamic_share", "dynamic_share", "ic_launcher", "ic_launcher")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The extra button is tested first, by its show word, because it is not
                        // one of the SHARE_MEDIA display platforms. It opens ShareActivity with
                        // only the topic argument set.
                        if (snsPlatform.mShowWord.equals("dynamic_share")) {
                            ShareActivity.startSelf(activity, topic, null, null);
                        } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                            // SINA: the title is url, then "| ", then title, so url "p" and title
                            // "T" give "p| T". The text is the topic content and the link is the
                            // fixed target URL rather than url.
                            new ShareAction(activity).setPlatform(share_media)
                                    .withText(topic.getContent())
                                    .withTitle(url + "| " + title)
                                    .withMedia(image)
                                    .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixnelin.ixinghui")
                                    .setCallback(umShareListener)
                                    .share();
                        } else {
                            // WEIXIN, WEIXIN_CIRCLE and QQ: topic content and topic title, linking
                            // to url.
                            new ShareAction(activity).setPlatform(share_media)
                                    .withText(topic.getContent())
                                    .withTitle(topic.getTitle())
                                    .withMedia(image)
                                    .withTargetUrl(url)
                                    .setCallback(umShareListener)
                                    .share();
                        }
                    }
                })
                .open();
    }

    /*文章详情分享*/
    public static void shareArticle(final Activity activity, UMShareListener umShareListener, String url, final ArticleListBean article) {
        // getCoverImage() goes straight into UMImage, so every platform branch shows the article
        // cover instead of a bundled drawable.
        final UMImage image = new UMImage(activity, article.getCoverImage());

        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .addButton("dynamic_share", "dynamic_share", "ic_launcher", "ic_launcher")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        // Runs on every board click, including the extra button, before any branch
                        // is chosen. It uses the same "20" code that shareNewMember sends for
                        // articles. Both callbacks are empty, so the request's result never
                        // changes what is shared.
                        TopicRequest.getInstance().insertShare("20", new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(BaseResponse response) {

                            }
                        });

                        // The article goes in the fourth ShareActivity argument, with topic and
                        // course null.
                        if (snsPlatform.mShowWord.equals("dynamic_share")) {
                            ShareActivity.startSelf(activity, null, null, article);
                        } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                            // SINA: the abstract as text and url + "| " + article title as title,
                            // e.g. "p| T". It links to the fixed target URL.
                            new ShareAction(activity).setPlatform(share_media)
                                    .withText(article.getAbstracts())
                                    .withTitle(url + "| " + article.getTitle())
                                    .withMedia(image)
                                    .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixnelin.ixinghui")
                                    .setCallback(umShareListener)
                                    .share();
                        } else {
                            // Other platforms: abstract and plain article title, linking to url.
                            new ShareAction(activity).setPlatform(share_media)
                                    .withText(article.getAbstracts())
                                    .withTitle(article.getTitle())
                                    .withMedia(image)
                                    .withTargetUrl(url)
                                    .setCallback(umShareListener)
                                    .share();
                        }
                    }
                })
                .open();
    }

    /**
     * Same board flow as shareTopic, but all text comes from course fields. course.getUser() must
     * be non-null, since both platform branches read its name.
     */
    public static void shareCourse(final Activity activity, UMShareListener umShareListener, String title, String url, final Course course) {
        // The course image value is handed directly to UMImage for every platform branch.
        final UMImage image = new UMImage(activity, course.getImage());

        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .addButton("dynamic_share", "dynamic_share", "ic_launcher", "ic_launcher")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (snsPlatform.mShowWord.equals("dynamic_share")) {
                            // The course goes in the third ShareActivity argument, with topic and
                            // article null.
                            ShareActivity.startSelf(activity, null, course, null);
                        } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                            // SINA: fixed Chinese text wrapping the course name and its user's
                            // name, so name "A" and user "B" yield "...A——B...". The title is url
                            // + "| " + fixed text, and the link is the fixed target URL.
                            new ShareAction(activity).setPlatform(share_media)
                                    .withText("我在#识堂#上学营销课，来听听" + course.getName() + "——" + course.getUser().getName() + "的课吧。")
                                    .withTitle(url + "| " + "识堂下载：")
                                    .withMedia(image)
                                    .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixnelin.ixinghui")
                                    .setCallback(umShareListener)
                                    .share();
                        } else {
                            // Other platforms: text is user name, "·", label, e.g. "B·L". The
                            // title is the course name and the link is url.
                            new ShareAction(activity).setPlatform(share_media)
                                    .withText(course.getUser().getName() + "·" + course.getLabel())
                                    .withTitle(course.getName())
                                    .withMedia(image)
                                    .withTargetUrl(url)
                                    .setCallback(umShareListener)
                                    .share();
                        }
                    }
                })
                .open();
    }


    /**
     * Shares a page directly, without a board. shareType 0 picks WEIXIN, 1 WEIXIN_CIRCLE, 2 SINA
     * and 3 QQ. Both paths append "#userId=" and the current UserHelper user id to url.
     */
    public static void shareMember(String url, int shareType, Activity activity, UMShareListener umShareListener) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logodeios);
        UMImage image = new UMImage(activity, bitmap);
        // Starting value QQ is what any shareType other than 0 to 3 ends up with, since no branch
        // below reassigns it.
        SHARE_MEDIA WEIXIN = SHARE_MEDIA.QQ;
        if (shareType == 2) {
            // For SINA the tagged url goes inside the title text, e.g. url "p" and user id "42"
            // give "p#userId=42". The link target stays the fixed URL.
            String urlSina = url + "#userId=" + UserHelper.getHelper().getUserId();
            WEIXIN = SHARE_MEDIA.SINA;
            new ShareAction(activity)
                    .setPlatform(WEIXIN)
                    .withTitle("睡前、晨起、奔波途中，碎片化时间，针对性学习，拒绝知识焦虑！课程表："+urlSina+"识堂下载：")
                    .withText("#2019营销大课尽在识堂，100位实战导师等你来!")
                    .withMedia(image)
                    .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixnelin.ixinghui")
                    .setCallback(umShareListener)
                    .share();
        } else {
            if (shareType == 0) {
                WEIXIN = SHARE_MEDIA.WEIXIN;
            } else if (shareType == 1) {
                WEIXIN = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if (shareType == 3) {
                WEIXIN = SHARE_MEDIA.QQ;
            }
            // Non-SINA platforms use the tagged url itself as the link target, with fixed text and
            // title.
            new ShareAction(activity)
                    .setPlatform(WEIXIN)
                    .withText("睡前、晨起、奔波途中，碎片化时间，针对性学习，拒绝知识焦虑!")
                    .withTitle("2019营销大课尽在识堂App，6大方向，100位实战导师等你来，740节营销实践课等你来!")
                    .withMedia(image)
                    .withTargetUrl(url + "#userId=" + UserHelper.getHelper().getUserId())
                    .setCallback(umShareListener)
                    .share();

        }
    }

    /**
     * type selects what object must be: "16" Topic, "20" ArticleListBean, "21" Course, "23"
     * AlbumDetailsResponse.AlbumBean; any other class throws ClassCastException at the cast.
     * shareType uses shareMember's 0–3 platform codes, 4 opens ShareActivity and other values do
     * nothing. An unmatched type string sends nothing at all.
     */
    public static void shareNewMember(String type, Object object, String url, int shareType, Activity activity, UMShareListener umShareListener) {
        SHARE_MEDIA WEIXIN = SHARE_MEDIA.QQ;
        // Calling equals on the literal lets a null type fall through every branch with no action
        // instead of throwing.
        if ("16".equals(type)) {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_answer);
            final UMImage image = new UMImage(activity, bitmap);
            final Topic topic = (Topic) object;
            // Each case sets its platform and shares immediately; default leaves nothing sent.
            switch (shareType) {
                case 0:
                    WEIXIN = SHARE_MEDIA.WEIXIN;
                    new ShareAction(activity)
                            .setPlatform(WEIXIN)
                            .withText(topic.getContent())
                            .withTitle(topic.getTitle())
                            .withMedia(image)
                            .withTargetUrl(url)
                            .setCallback(umShareListener)
                            .share();
                    break;
                case 1:
                    WEIXIN = SHARE_MEDIA.WEIXIN_CIRCLE;
                    new ShareAction(activity)
                            .setPlatform(WEIXIN)
                            .withText(topic.getContent())
                            .withTitle(topic.getTitle())
                            .withMedia(image)
                            .withTargetUrl(url)
                            .setCallback(umShareListener)
                            .share();
                    break;
                case 2:
                    WEIXIN = SHARE_MEDIA.SINA;
                    // SINA: topic content as text, url + "| " + fixed text as title, and the fixed
                    // target URL as link.
                    new ShareAction(activity)
                            .setPlatform(WEIXIN)
                            .withText(topic.getContent())
                            .withTitle(url + "| " + "识堂下载")
                            .withMedia(image)
                            .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixnelin.ixinghui")
                            .setCallback(umShareListener)
                            .share();
                    break;
                case 3:
                    WEIXIN = SHARE_MEDIA.QQ;
                    new ShareAction(activity)
                            .setPlatform(WEIXIN)
                            .withText(topic.getContent())
                            .withTitle(topic.getTitle())
                            .withMedia(image)
                            .withTargetUrl(url)
                            .setCallback(umShareListener)
                            .share();
                    break;
                case 4:
                    // Opens ShareActivity with the topic as its second argument instead of
                    // sharing.
                    ShareActivity.startSelf(activity, topic, null, null);
                    break;
                default:
                    break;
            }
        } else if ("20".equals(type)) {
            // Sent before the cast and the switch, so it fires for every shareType, including 4
            // and unknown codes, and even when object then fails the cast.
            TopicRequest.getInstance().insertShare("20", new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(BaseResponse response) {

                }
            });
            final ArticleListBean article = (ArticleListBean) object;
            // Article shares use the cover image, as in shareArticle.
            final UMImage image = new UMImage(activity, article.getCoverImage());
            switch (shareType) {
                case 0:
                    WEIXIN = SHARE_MEDIA.WEIXIN;
                    // WEIXIN, WEIXIN_CIRCLE and QQ put a fixed prefix and "|" before the article
                    // title and use the abstract as text, linking to url.
                    new ShareAction(activity)
                            .setPlatform(WEIXIN)
                            .withText(article.getAbstracts())
                            .withTitle("识堂|" + article.getTitle())
                            .withMedia(image)
                            .withTargetUrl(url)
                            .setCallback(umShareListener)
                            .share();
                    break;
                case 1:
                    WEIXIN = SHARE_MEDIA.WEIXIN_CIRCLE;
                    new ShareAction(activity)
                            .setPlatform(WEIXIN)
                            .withText(article.getAbstracts())
                            .withTitle("识堂|" + article.getTitle())
                            .withMedia(image)
                            .withTargetUrl(url)
                            .setCallback(umShareListener)
                            .share();
                    break;
                case 2:
                    WEIXIN = SHARE_MEDIA.SINA;
                    // SINA swaps the abstract for a fixed tag followed by the article title. url
                    // goes into the title and the link is the fixed target URL.
                    new ShareAction(activity)
                            .setPlatform(WEIXIN)
                            .withText("#识堂#" + article.getTitle())
                            .withTitle(url + "| " + "识堂下载链接：")
                            .withMedia(image)
                            .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixnelin.ixinghui")
                            .setCallback(umShareListener)
                            .share();
                    break;
                case 3:
                    WEIXIN = SHARE_MEDIA.QQ;
                    new ShareAction(activity)
                            .setPlatform(WEIXIN)
                            .withText(article.getAbstracts())
                            .withTitle("识堂|" + article.getTitle())
                            .withMedia(image)
                            .withTargetUrl(url)
                            .setCallback(umShareListener)
                            .share();
                    break;
                case 4:
                    ShareActivity.startSelf(activity, null, null, article);
                    break;
                default:
                    break;
            }
        } else if ("21".equals(type)) {
            // For courses, getUser() must be non-null for the WEIXIN_CIRCLE and SINA cases, which
            // read its name.
            final Course course = (Course) object;
            final UMImage image = new UMImage(activity, course.getImage());
            switch (shareType) {
                case 0:
                    WEIXIN = SHARE_MEDIA.WEIXIN;
                    // WEIXIN and QQ show only the course name in the text, under a fixed
                    // invitation title.
                    new ShareAction(activity)
                            .setPlatform(WEIXIN)
                            .withText("课程："+course.getName())
                            .withTitle("识堂 | 您的好友邀请您一同学习，一同成长")
                            .withMedia(image)
                            .withTargetUrl(url)
                            .setCallback(umShareListener)
                            .share();
                    break;
                case 1:
                    WEIXIN = SHARE_MEDIA.WEIXIN_CIRCLE;
                    // WEIXIN_CIRCLE uses user name·label as text and embeds the course name
                    // between 《 and 》 in the title.
                    new ShareAction(activity)
                            .setPlatform(WEIXIN)
                            .withText(course.getUser().getName() + "·" + course.getLabel())
                            .withTitle("识堂|您的好友邀请您一同学习《" + course.getName() + "》")
                            .withMedia(image)
                            .withTargetUrl(url)
                            .setCallback(umShareListener)
                            .share();
                    break;
                case 2:
                    WEIXIN = SHARE_MEDIA.SINA;
                    // SINA text combines name, label and user name, so name "A", label "L" and
                    // user "B" read "...《A》...L-B...". url goes into the title.
                    new ShareAction(activity)
                            .setPlatform(WEIXIN)
                            .withText("我在#识堂#学习营销课《" + course.getName() + "》,邀请您一同听" + course.getLabel() + "-" + course.getUser().getName() + "的课。")
                            .withTitle(url + "| " + "识堂下载链接")
                            .withMedia(image)
                            .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixnelin.ixinghui")
                            .setCallback(umShareListener)
                            .share();
                    break;
                case 3:
                    WEIXIN = SHARE_MEDIA.QQ;
                    new ShareAction(activity)
                            .setPlatform(WEIXIN)
                            .withText("课程："+course.getName())
                            .withTitle("识堂|您的好友邀请您一同学习，一同成长")
                            .withMedia(image)
                            .withTargetUrl(url)
                            .setCallback(umShareListener)
                            .share();
                    break;
                case 4:
                    // The course is the third ShareActivity argument, matching shareCourse.
                    ShareActivity.startSelf(activity, null, course, null);
                    break;
                default:
                    break;
            }
        } else if ("23".equals(type)) {
            // Albums share introduction and title, with getAlbumImgUrl() as the image.
            final AlbumDetailsResponse.AlbumBean album = (AlbumDetailsResponse.AlbumBean) object;
            final UMImage image = new UMImage(activity, album.getAlbumImgUrl());
            switch (shareType) {
                case 0:
                    WEIXIN = SHARE_MEDIA.WEIXIN;
                    new ShareAction(activity)
                            .setPlatform(WEIXIN)
                            .withText(album.getIntroduction())
                            .withTitle(album.getTitle())
                            .withMedia(image)
                            .withTargetUrl(url)
                            .setCallback(umShareListener)
                            .share();
                    break;
                case 1:
                    WEIXIN = SHARE_MEDIA.WEIXIN_CIRCLE;
                    new ShareAction(activity)
                            .setPlatform(WEIXIN)
                            .withText(album.getIntroduction())
                            .withTitle(album.getTitle())
                            .withMedia(image)
                            .withTargetUrl(url)
                            .setCallback(umShareListener)
                            .share();
                    break;
                // For albums only shareType 0, 1 and 3 send anything; 2 and 4 return without
                // sharing or opening a screen.
                case 2:
                    break;
                case 3:
                    WEIXIN = SHARE_MEDIA.QQ;
                    new ShareAction(activity)
                            .setPlatform(WEIXIN)
                            .withText(album.getIntroduction())
                            .withTitle(album.getTitle())
                            .withMedia(image)
                            .withTargetUrl(url)
                            .setCallback(umShareListener)
                            .share();
                    break;
                case 4:

                    break;
                default:
                    break;

            }
        }


    }

    /**
     * Shares a bitmap by itself, using the same shareType codes as shareMember, including the QQ
     * fallback. No target URL is set on either path.
     */
    public static void sharePicture(int shareType, Activity activity, Bitmap bitmap, UMShareListener umShareListener) {
        final UMImage image = new UMImage(activity, bitmap);
        SHARE_MEDIA WEIXIN = SHARE_MEDIA.QQ;
        // SINA also gets a fixed text and writes an error-level log line tagged "TAG".
        if (shareType == 2) {
            WEIXIN = SHARE_MEDIA.SINA;
            Log.e("TAG", "sharePicture:   2  ");
            new ShareAction(activity)
                    .setPlatform(WEIXIN)
                    .withText("分享图片")
                    .withMedia(image)
                    .setCallback(umShareListener)
                    .share();
        } else {
            if (shareType == 0) {
                WEIXIN = SHARE_MEDIA.WEIXIN;
            } else if (shareType == 1) {
                WEIXIN = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if (shareType == 3) {
                WEIXIN = SHARE_MEDIA.QQ;
            }
            // Other platforms receive only the image, with no text or title.
            new ShareAction(activity)
                    .setPlatform(WEIXIN)
                    .withMedia(image)
                    .setCallback(umShareListener)
                    .share();

        }
    }
}
