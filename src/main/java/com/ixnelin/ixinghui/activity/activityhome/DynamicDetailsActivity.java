/*
 * Shows one feed post passed in the intent extra "model", with its comment list and the users who
 * liked it, and lets the viewer like it, comment, reply to a comment, copy or delete their own
 * comments, and delete the post when they wrote it. onCreate looks up the views, then initView
 * reads the intent and picks which attachment panel to show from the "category" extra, and then
 * request fetches the comments and, only after that succeeds, the likers. When both arrive,
 * initData fills the views and wires the click handlers. Each successful like, comment or comment
 * deletion calls request again, so the screen is reloaded from the server. The reply target fields
 * are set by tapping another user's comment and cleared by onLayoutChange when it sees the
 * keyboard close.
 */
package com.ixnelin.ixinghui.activity.activityhome;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Dynamic;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.bean.UserEvaluateDynamic;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.topic_response.GetDynamicEvaluateListResponse;
import com.ixnelin.ixinghui.response.topic_response.GetFavoriteDynamicUserListResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.CopyDeleteDialog;
import com.ixnelin.ixinghui.view.CustomTextView;
import com.ixnelin.ixinghui.view.DynamicCourse;
import com.ixnelin.ixinghui.view.DynamicPicture;
import com.ixnelin.ixinghui.view.DynamicTopic;
import com.ixnelin.ixinghui.view.DynamicUserInfo;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MineDialog;
import com.ixnelin.ixinghui.view.MyListView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 类的功能描述：动态详情
 */
public class DynamicDetailsActivity extends Activity implements View.OnLayoutChangeListener {
    /**
     * Several of these fields are looked up from the same view ids in onCreate, for example
     * rootView and rootLayout, et_pinglun and etpinglun, picture and dynamicpicture, so each pair
     * refers to one view.
     */
    private MyTitle mytitle;
    private RelativeLayout resizeLayout;
    private MyListView listView;
    private RelativeLayout rootView;
    private EditText et_pinglun;
    private ImageView send;
    private MyAdapter adapter;
    private Dynamic dynamic;
    private TextView countTv;
    private TextView likenum;
    private TextView likename;
    private ImageView like;
    private RelativeLayout load_View;
    private ImageView loadAnimtionView;
    private TextView right;
    private CopyDeleteDialog copydialog;
    /**
     * Blocks a second like request while one is pending; both callbacks reset it.
     */
    private boolean isLikedClick;
    /**
     * Null until the liker list response arrives, and it may also be null afterwards; updataLike
     * treats null the same as empty.
     */
    List<UserWithProperties> likes;
    /**
     * The adapter reads this same list, so request clears and refills it in place rather than
     * replacing it.
     */
    List<UserEvaluateDynamic> lists = new ArrayList<>();
    private MyTitle myTitle;
    private RelativeLayout rootLayout;
    private EditText etpinglun;
    private MyListView listview;
    private RelativeLayout personlcomment;
    private DynamicPicture dynamicpicture;
    private DynamicUserInfo dynamicuserinfo;
    private TextView evaluate;
    private TextView delete;
    private DynamicPicture picture;
    /**
     * Set true in initData when the signed-in user wrote the post; nothing sets it back to false.
     */
    private boolean isMine = false;
    private RelativeLayout articleCategory;
    private DynamicTopic topicCategory;
    private DynamicCourse courseCategory;
    private ImageView holderCoursehead;
    private TextView holderCoursetitle;
    private TextView holderCoursecontent;
    private TextView holderCoursetv_title;
    /**
     * Blocks repeated taps on send; every branch of the send handler, including both network
     * callbacks, resets it.
     */
    private boolean isClick = false;

    private MineDialog mineDialog;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0;//软件盘弹起后所占高度阀值
    private DynamicUserInfo userInfo;
    private int bottom;
    /**
     * Asks for confirmation first: the first dialog button only dismisses, and the second
     * dismisses and sends deleteDynamic. On success the activity finishes; on failure a toast
     * appears and the screen stays. It is attached to the delete view only when isMine is true.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mineDialog = new MineDialog(DynamicDetailsActivity.this, "提示", "确定删除？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mineDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mineDialog.dismiss();
                    TopicRequest.getInstance().deleteDynamic(dynamic.getDynamicId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(DynamicDetailsActivity.this, "删除动态失败，请检查网络", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            Toast.makeText(DynamicDetailsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            });
            mineDialog.show();
        }
    };

    /**
     * The order matters: views must be found before initView uses them, and initView must set
     * dynamic before request reads its id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_details);
        rootLayout = (RelativeLayout) findViewById(R.id.rootview111);
        listview = (MyListView) findViewById(R.id.list_view);
        dynamicpicture = (DynamicPicture) findViewById(R.id.dynamic_picture);
        dynamicuserinfo = (DynamicUserInfo) findViewById(R.id.dynamic_userinfo);
        personlcomment = (RelativeLayout) findViewById(R.id.personl_comment);
        send = (ImageView) findViewById(R.id.send);
        etpinglun = (EditText) findViewById(R.id.et_pinglun);
        mytitle = (MyTitle) findViewById(R.id.my_title);
        rootView = (RelativeLayout) findViewById(R.id.rootview111);
        et_pinglun = ((EditText) findViewById(R.id.et_pinglun));
        listView = (MyListView) findViewById(R.id.list_view);
        evaluate = ((TextView) findViewById(R.id.evaluate));
        delete = ((TextView) findViewById(R.id.delete));
        articleCategory = ((RelativeLayout) findViewById(R.id.articleCategory));
        topicCategory = ((DynamicTopic) findViewById(R.id.topicCategory));
        courseCategory = ((DynamicCourse) findViewById(R.id.courseCategory));
        holderCoursehead = (ImageView) findViewById(R.id.item_differ_article_head);
        holderCoursetitle = (TextView) findViewById(R.id.item_differ_article_title);
        holderCoursecontent = (TextView) findViewById(R.id.item_differ_article_content);
        holderCoursetv_title = (TextView) findViewById(R.id.item_differ_article_tv_title);
        countTv = (TextView) findViewById(R.id.et_count);
        likenum = ((TextView) findViewById(R.id.like_num));
        likename = ((TextView) findViewById(R.id.like_name));
        like = ((ImageView) findViewById(R.id.like));
        load_View = (RelativeLayout) findViewById(R.id.loadView);
        loadAnimtionView = (ImageView) findViewById(R.id.loadAnimtion);
        picture = (DynamicPicture) findViewById(R.id.dynamic_picture);
        userInfo = (DynamicUserInfo) findViewById(R.id.dynamic_userinfo);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        // On Lollipop and later the status bar is painted with colour c1 instead of being
        // translucent, and the first content child is set to fit system windows so the layout is
        // not drawn beneath the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.c1));

            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
        // Paired with ButterKnife.reset in onDestroy.
        ButterKnife.inject(this);
        initView();
        request();
    }

    /**
     * Sets the keyboard threshold, the title bar, the attachment panel chosen by category and the
     * comment box watcher. It does no network work.
     */
    private void initView() {
        //获取屏幕高度
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3;
        // Drives keyboard detection in onLayoutChange. With a 1920 px screen keyHeight is 640, so
        // a bottom edge that rises by 800 px counts as the keyboard opening.
        rootView.addOnLayoutChangeListener(this);

        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.dynamic_detail));
        // The title's right text view is enabled and recoloured by the comment box watcher below.
        right = myTitle.getRightTextView();
        dynamic = (Dynamic) getIntent().getSerializableExtra("model");
        String category = getIntent().getStringExtra("category");
        // "none", "a", "b" and "c" select no panel, the topic, the course or the article panel.
        // Any other value, or a missing extra, leaves all three panels as the layout declares
        // them.
        if ("none".equals(category)) {
            topicCategory.setVisibility(View.GONE);
            articleCategory.setVisibility(View.GONE);
            courseCategory.setVisibility(View.GONE);
        } else if ("a".equals(category)) {
            topicCategory.setVisibility(View.VISIBLE);
            articleCategory.setVisibility(View.GONE);
            courseCategory.setVisibility(View.GONE);
            final Topic topic = dynamic.getTopicInfo();
            topicCategory.setData(topic, dynamic.getUser().getUser().getUserId(), dynamic.getUser().getUser().getHeadURL(), dynamic.getContent(), 100);
            // Only the second listener is given; it opens the topic by its id.
            topicCategory.setOnContenAndTopictListener(null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DynamicDetailsActivity.this, TopicDetailActivity.class);
                    intent.putExtra("topicId", topic.getTopicId());
                    startActivity(intent);
                }
            });
        } else if ("b".equals(category)) {
            topicCategory.setVisibility(View.GONE);
            articleCategory.setVisibility(View.GONE);
            courseCategory.setVisibility(View.VISIBLE);
            final Course course = dynamic.getCourseInfo();
            courseCategory.setData(this, course, course.getHeadImage(), dynamic.getContent(), 100);
            courseCategory.setOnContenAndTopictListener(null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Product and user ids are turned into strings by concatenating them with an
                    // empty string.
                    DayClassesDetailActivity.startSelf(DynamicDetailsActivity.this, course.getProductId() + "", course.getUserId() + "");
                }
            });
        } else if ("c".equals(category)) {
            topicCategory.setVisibility(View.GONE);
            articleCategory.setVisibility(View.VISIBLE);
            courseCategory.setVisibility(View.GONE);
            final ArticleListBean article = dynamic.getArticle();
            articleCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The article may be null, and a tap then does nothing.
                    if (article == null) {
                        return;
                    }
                    Intent intent = new Intent(DynamicDetailsActivity.this, EssayDetailActivity.class);
                    intent.putExtra("articleId", article.getArticleId() + "");
                    startActivity(intent);
                }
            });
            // Each field is set only when non-empty, so an empty value leaves whatever the layout
            // already shows.
            if (article != null) {
                if (!TextUtils.isEmpty(article.getCoverImage())) {
                    // The cover is loaded at 100 by 76 dp, converted to pixels for this display,
                    // with corner value 6.
                    GlideUtils.loadRoundImage(this, SizeUtil.dpToPx(this, 100), SizeUtil.dpToPx(this, 76), holderCoursehead, article.getCoverImage(), 6);
                }

                if (!TextUtils.isEmpty(article.getTitle())) {
                    holderCoursetitle.setText(article.getTitle());
                }

                if (!TextUtils.isEmpty(article.getAbstracts())) {
                    holderCoursecontent.setText(article.getAbstracts());
                }
            }
        }

        resizeLayout = (RelativeLayout) findViewById(R.id.personl_comment);
        // 加载动画
        DoViewUtils.startAnimation(loadAnimtionView);
        // The loading overlay stays up until one of request's callbacks hides it.
        load_View.setVisibility(View.VISIBLE);

        et_pinglun.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the trimmed text, so a box containing only spaces keeps the right title
                // button disabled and greyed with c4_2.
                String tmp = et_pinglun.getText().toString().trim();
                if (TextUtils.isEmpty(tmp)) {
                    right.setEnabled(false);
                    right.setTextColor(getResources().getColor(R.color.c4_2));
                } else {
                    right.setEnabled(true);
                    right.setTextColor(getResources().getColor(R.color.c4));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter logic: remaining = 600 minus the trimmed length, and the counter shows
                // only when remaining is 50 or less. For example, 560 characters show 40 in c15,
                // and 610 characters show -10 in c9.
                String tmp = et_pinglun.getText().toString().trim();
                int MAXCOUNT = 600;
                int length = 0;
                if (!TextUtils.isEmpty(tmp)) {
                    length = tmp.length();
                }
                countTv.setVisibility(View.GONE);
                String textCount = (MAXCOUNT - length) + "";
                if (MAXCOUNT - length <= 50) {
                    countTv.setVisibility(View.VISIBLE);
                    countTv.setText(textCount);
                    if (MAXCOUNT - length < 0) {
                        countTv.setTextColor(getResources().getColor(R.color.c9));
                    } else {
                        countTv.setTextColor(getResources().getColor(R.color.c15));
                    }
                }
            }
        });
    }

    /**
     * Only calls the superclass, so nothing is reloaded here. Data is loaded from onCreate and
     * again after each change through request.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Chains two calls: first the comment list, then the liker list inside the first success, so
     * initData runs only when both succeed. If either fails, only the overlay is hidden, and on
     * the first load the views stay unfilled.
     */
    private void request() {
        TopicRequest.getInstance().getDynamicEvaluateList(dynamic.getDynamicId(), new MDBaseResponseCallBack<GetDynamicEvaluateListResponse>() {
            @Override
            public void onError(Exception e) {
                load_View.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(GetDynamicEvaluateListResponse response) {
                // Clearing before adding makes a reload replace the comments, and a null list from
                // the server leaves it empty.
                lists.clear();
                if (response.getEvaluateList() != null) {
                    lists.addAll(response.getEvaluateList());
                }
                // The adapter is still null on the first load because initData creates it.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                TopicRequest.getInstance().getFavoriteDynamicUserList(dynamic.getDynamicId(), new MDBaseResponseCallBack<GetFavoriteDynamicUserListResponse>() {

                    @Override
                    public void onError(Exception e) {
                        load_View.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(GetFavoriteDynamicUserListResponse response) {
                        load_View.setVisibility(View.GONE);
                        // Replaced on every reload; initData then redraws the like row from it.
                        likes = response.getFavoriteUserList();
                        initData();
                    }
                });

            }
        });
    }

    /**
     * Runs after every successful reload, so it re-sets all click listeners each time, replacing
     * the earlier ones, and recreates nothing else except on the first call.
     */
    private void initData() {
        // Compares the signed-in user's id with the post author's id to decide whether delete is
        // offered.
        if (UserHelper.getHelper().getUserId().equals(dynamic.getUser().getUser().getUserId())) {
            isMine = true;
        }
        if (dynamic != null) {
            if (userInfo != null) {
                userInfo.setTV(dynamic);
            }
            // Hands the post text and image URLs to the picture view.
            picture.set(DynamicDetailsActivity.this, dynamic.getContent(), dynamic.getImageUrlList(), 1);
            if (isMine) {
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(deleteListener);
            } else {
                delete.setVisibility(View.GONE);
            }
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard means a tap while a like request is in flight is ignored.
                    if (!isLikedClick) {
                        isLikedClick = true;
                        TopicRequest.getInstance().userFavoriteDynamic(dynamic.getDynamicId(), new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {
                                isLikedClick = false;
                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                isLikedClick = false;
                                // Stores the opposite of the button's current selection as the new
                                // status. The following request reloads the likers, and updataLike
                                // then selects the button from this status.
                                dynamic.setFavoriteStatus(!like.isSelected());
                                request();
                            }
                        });
                    }
                }
            });
        }
        updataLike();
        // Created once over the shared lists field; later calls only notify it.
        if (adapter == null) {
            adapter = new MyAdapter(this, lists);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(listviewListener);
        // lists is never null, so the else branch covers an empty list, e.g. "评论(0)".
        if (lists != null && lists.size() != 0) {
            evaluate.setText("评论(" + lists.size() + ")");
        } else {
            evaluate.setText("评论" + "(0)");
        }
        // Validates the trimmed text, then posts it together with the current reply target.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClick) {
                    isClick = true;
                    // The empty check, the 600 limit and the content sent all use the trimmed
                    // text, so a comment of only spaces is rejected here.
                    if (TextUtils.isEmpty(et_pinglun.getText().toString().trim())) {
                        Toast.makeText(DynamicDetailsActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                        isClick = false;
                    } else {
                        String tmp = et_pinglun.getText().toString().trim();
                        int MAXCOUNT = 600;
                        int length = 0;
                        if (!TextUtils.isEmpty(tmp)) {
                            length = tmp.length();
                        }
                        // The limit is on trimmed length: 600 characters are sent, 601 are
                        // rejected with a toast.
                        if (length > MAXCOUNT) {
                            Toast.makeText(DynamicDetailsActivity.this, "不能超过600字", Toast.LENGTH_SHORT).show();
                            isClick = false;
                        } else {
                            // evaluationUserId and beEvaluationId are null unless another user's
                            // comment was tapped since the keyboard last closed.
                            TopicRequest.getInstance().userEvaluateDynamic(dynamic.getDynamicId(), et_pinglun.getText().toString().trim(), evaluationUserId, beEvaluationId, new MDBaseResponseCallBack<BaseResponse>() {
                                @Override
                                public void onError(Exception e) {
                                    isClick = false;
                                    Toast.makeText(DynamicDetailsActivity.this, "评论失败", Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onResponse(BaseResponse response) {
                                    Toast.makeText(DynamicDetailsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                    // Starts a reload, and the immediate notify redraws the
                                    // current list until it arrives. Clearing the hint removes any
                                    // "回复 name:" prompt.
                                    request();
                                    isClick = false;
                                    adapter.notifyDataSetChanged();
                                    et_pinglun.setHint("");
                                    et_pinglun.setText("");
                                }
                            });
                            // Runs right after the request is dispatched. If hiding the keyboard
                            // clears the reply target, the request already holds the old values.
                            closeK();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the like button from the post's favourite status, then shows up to three liker names.
     * Example: five likers show "A,B,C" with "等5人", while two likers show "A,B" and hide the
     * count.
     */
    private void updataLike() {
        if (dynamic.isFavoriteStatus()) {
            like.setSelected(true);
        } else {
            like.setSelected(false);
        }
        if (likes != null && likes.size() > 0) {
            likename.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            sb.append(likes.get(0).getRealName());
            if (likes.size() > 1) {
                sb.append(",").append(likes.get(1).getRealName());
            }
            if (likes.size() > 2) {
                sb.append(",").append(likes.get(2).getRealName());
            }
            likename.setText(sb.toString());

            if (likes.size() > 3) {
                likenum.setVisibility(View.VISIBLE);
                likenum.setText("等" + likes.size() + "人");
            } else {
                // INVISIBLE rather than GONE keeps the count's space in the layout.
                likenum.setVisibility(View.INVISIBLE);
            }

            // Tapping the names opens the full liker list for this post.
            likename.setOnClickListener(likeListener);
        } else {
            likename.setVisibility(View.GONE);
        }
    }

    /**
     * Passes only the post id; the opened screen loads the likers itself.
     */
    private View.OnClickListener likeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(DynamicDetailsActivity.this, LikeDetailActivity.class).putExtra("dynamicId", dynamic.getDynamicId()));
        }
    };

    //关闭输入法
    private void closeK() {
        // The no-argument isActive reports whether any view is currently active for the input
        // method; the keyboard is hidden only in that case.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            //第二个参数为隐藏请求方式
            imm.hideSoftInputFromWindow(et_pinglun.getWindowToken(), 0);
        }
    }


    /**
     * Reply target: the id of the user being answered and of the comment being answered. Both are
     * set by listviewListener and cleared in onLayoutChange.
     */
    private String evaluationUserId;
    private String beEvaluationId;
    /**
     * Tapping your own comment opens a cancel, copy and delete dialog; tapping anyone else's
     * starts a reply to it. position indexes lists directly.
     */
    private AdapterView.OnItemClickListener listviewListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            if (UserHelper.getHelper().getUserId().equals(lists.get(position).getUser().getUser().getUserId())) {
                copydialog = new CopyDeleteDialog(DynamicDetailsActivity.this, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        copydialog.dismiss();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        copydialog.dismiss();
                        // Copying also sets the window's soft input mode to always hidden before
                        // putting the comment text on the clipboard.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        DynamicDetailsActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        clipboard.setText(lists.get(position).getContent());
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        copydialog.dismiss();
                        // Deletes by comment id; success reloads through request, which refreshes
                        // the list and count.
                        String commentId = lists.get(position).getUserEvaluateDynamicId();
                        TopicRequest.getInstance().deleteEvaluateDynamic(commentId, new MDBaseResponseCallBack<BaseResponse>() {

                            @Override
                            public void onError(Exception e) {
                                Toast.makeText(DynamicDetailsActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                request();
                                Toast.makeText(DynamicDetailsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }


                });
                copydialog.show();
            } else {
                // The keyboard is shown explicitly, so an already open keyboard stays open and
                // the reply target set below is kept.
                et_pinglun.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et_pinglun, 0);
                // Set after the keyboard is requested; onLayoutChange clears these only when the
                // layout grows, so they survive the keyboard opening.
                evaluationUserId = lists.get(position).getUser().getUser().getUserId();
                beEvaluationId = lists.get(position).getUserEvaluateDynamicId();
                et_pinglun.setHint("回复 " + lists.get(position).getUser().getRealName() + ":");
                // Puts the cursor at the trimmed length of the current text.
                et_pinglun.setSelection(et_pinglun.getText().toString().trim().length());
            }
        }
    };

    /**
     * Posts the trimmed text with the current reply target without the empty check, the 600 limit
     * or the isClick guard used by the send button. The box is cleared right after dispatch,
     * before any response. On success it toggles the keyboard and calls onResume.
     */
    public void clickSend() {

        String dynamicId = dynamic.getDynamicId();
        String content = et_pinglun.getText().toString().trim();
        String evaluationUserId = this.evaluationUserId;
        String beEvaluationId = this.beEvaluationId;

        TopicRequest.getInstance().userEvaluateDynamic(dynamicId, content, evaluationUserId, beEvaluationId, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(DynamicDetailsActivity.this, "评论失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(BaseResponse response) {
                toggleKeyboard();
                Toast.makeText(DynamicDetailsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                onResume();
            }
        });
        et_pinglun.setText("");
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Compares the old and new bottom edges of rootView. The zero checks skip layouts without
        // a previous size. With keyHeight 640, shrinking from 1800 to 1000 counts as opening, and
        // growing back counts as closing.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            // 软键盘弹起
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            // 软键盘收起，清除回复对象
            evaluationUserId = null;
            // Once the keyboard closes, the next comment goes to the post rather than as a reply.
            beEvaluationId = null;
        }
    }

    /**
     * 切换键盘状态
     */
    private void toggleKeyboard() {
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so the
        // result depends on the state at that moment.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings made by ButterKnife.inject in onCreate.
        ButterKnife.reset(this);
    }

    /**
     * Renders each comment row. getCount and getView read the activity's lists field, which is the
     * same list passed to the constructor.
     */
    private class MyAdapter extends CustomBaseAdapter {

        public MyAdapter(Context context, List lists) {
            super(context, lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder stored in the row's tag lets recycled rows skip the findViewById calls.
            MyHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_evaluate_list, null);
                holder = new MyHolder();
                holder.head = (HeadView) convertView.findViewById(R.id.head);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.job = (TextView) convertView.findViewById(R.id.job);
                holder.content = (CustomTextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            UserEvaluateDynamic model = (UserEvaluateDynamic) lists.get(position);
            holder.head.setHeadURL(model.getUser().getUser().getHeadURL());
            holder.name.setText(model.getUser().getUser().getName());
            holder.job.setText(model.getUser().getPositionName());
            // A comment without an evaluation user is shown as plain text. A reply passes the
            // replier's real name and the answered user's name so the row can show who replied to
            // whom.
            if (model.getEvaluationUser() == null) {
                holder.content.setTV(null, null, model.getContent());
            } else {
                holder.content.setTV(model.getUser().getRealName(), model.getEvaluationUser().getName(), model.getContent());
            }
            return convertView;
        }
    }

    /**
     * Caches one comment row's child views for reuse by MyAdapter.getView.
     */
    private class MyHolder {
        HeadView head;
        TextView name;
        TextView job;
        CustomTextView content;
    }
}
