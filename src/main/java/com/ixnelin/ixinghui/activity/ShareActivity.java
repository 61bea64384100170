/*
 * Shows a share screen for one item (a topic, an arena entry, a course or an article) above a text
 * box where the user adds their own words, then posts the share. startSelf puts the item into the
 * Intent extras. init reads them back, and setType picks one mode and reveals the matching card
 * layout. initData fills that card. The shared type field then makes the "发布" title button call
 * the matching request in publish. A success reply shows a toast and closes the screen.
 */
package com.ixnelin.ixinghui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * Function: 分享
 */

public class ShareActivity extends BaseActivity {

    /**
     * Title bar whose back button closes the screen and whose right button triggers publish.
     */
    private MyTitle mt_title;
    private EditText et_share_content; //分享输入的内容
    //话题布局
    private RelativeLayout rl_topic;
    private HeadView topic_head;
    private TextView topic_title;
    private TextView topic_content;
    //竞技场布局
    private RelativeLayout rl_arena;
    private TextView arena_title;
    private TextView arena_content;
    //课程
    private RelativeLayout rl_course;
    private ImageView course_head;
    private TextView course_title;
    private TextView course_content;
    //文章
    private RelativeLayout rl_article;
    private ImageView article_head;
    private TextView article_title;
    private TextView article_content;
    /**
     * Character counter under the input, refreshed by contentListener as "length/600".
     */
    private TextView tv_content;
    /**
     * Last trimmed input text, kept up to date on every edit by contentListener.
     */
    private String mContent;

    /**
     * Only the item that setType chose is used later. A topic, when present, is picked before a
     * course, and a course before an article.
     */
    private Topic topic;
    private Course course;
    private ArticleListBean article;

    private static final int TOPIC = 0;
    private static final int ARENA = 1;
    private static final int COURSE = 2;
    private static final int ARTICLE = 3;
    /**
     * Holds one of the four constants above. It is set by setType and read by initData and
     * publish. If setType assigns nothing, it keeps the int default 0, which equals TOPIC.
     */
    private int type;

    /**
     * Opens this screen. Only the non-null items are put into the extras under the keys "topic",
     * "course" and "article", which init reads back with the same keys.
     */
    public static void startSelf(Context context, Topic topic, Course course, ArticleListBean article) {
        Intent intent = new Intent(context, ShareActivity.class);

        Bundle bundle = new Bundle();
        if (topic != null) {
            bundle.putSerializable("topic", topic);
        }
        if (course != null) {
            bundle.putSerializable("course", course);
        }
        if (article != null) {
            bundle.putSerializable("article", article);
        }
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        init();
    }

    /**
     * Asks the input method to show the keyboard for the share box. isActive() with no argument
     * only tells whether the input method is active for some view, and the keyboard is forced open
     * only then.
     */
    private void openK() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            //如果开启
            imm.showSoftInput(et_share_content,
                    InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Binds all card views before the Intent is read. setType and initData set visibility and text
     * on them, so they must not run earlier.
     */
    private void init() {
        mt_title = (MyTitle) findViewById(R.id.mt_title);
        et_share_content = (EditText) findViewById(R.id.et_share_content);
        // The box is made focusable before openK so the keyboard request can target it.
        et_share_content.setFocusable(true);
        openK();
        et_share_content.addTextChangedListener(contentListener);

        //话题布局
        rl_topic = (RelativeLayout) findViewById(R.id.rl_topic);
        topic_head = (HeadView) findViewById(R.id.topic_head);
        topic_title = (TextView) findViewById(R.id.topic_title);
        topic_content = (TextView) findViewById(R.id.topic_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        //竞技场布局
        rl_arena = (RelativeLayout) findViewById(R.id.rl_arena);
        arena_title = (TextView) findViewById(R.id.arena_title);
        arena_content = (TextView) findViewById(R.id.arena_content);
        //课程布局
        rl_course = (RelativeLayout) findViewById(R.id.rl_course);
        course_head = (ImageView) findViewById(R.id.course_head);
        course_title = (TextView) findViewById(R.id.course_title);
        course_content = (TextView) findViewById(R.id.course_content);
        //文章布局
        rl_article = (RelativeLayout) findViewById(R.id.rl_article);
        article_head = (ImageView) findViewById(R.id.article_head);
        article_title = (TextView) findViewById(R.id.article_title);
        article_content = (TextView) findViewById(R.id.article_content);

        topic = (Topic) getIntent().getSerializableExtra("topic");
        course = (Course) getIntent().getSerializableExtra("course");
        article = (ArticleListBean) getIntent().getSerializableExtra("article");
        // Mode is chosen before filling data, because initData switches on the type that setType
        // sets.
        setType();
        initData();
        
        mt_title.setBack(this);
        mt_title.setRightButton("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    /**
     * Chooses the mode and makes only that card visible. A topic with type "1" shows the topic
     * card and one with "2" shows the arena card. For any other topic type string, type and card
     * visibility are left unchanged. Course and article are checked only when no topic was passed.
     */
    private void setType() {
        //判断分享话题的布局
        if (topic != null) {
            String type = topic.getType();
            switch (type) {
                case "1"://话题
                    this.type = TOPIC;
                    rl_topic.setVisibility(View.VISIBLE);
                    break;
                case "2"://竞技场
                    this.type = ARENA;
                    rl_arena.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (course != null) {//课程
            this.type = COURSE;
            rl_course.setVisibility(View.VISIBLE);
        }else if (article != null) {//文章
            this.type = ARTICLE;
            rl_article.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes the chosen item to its card filler. Arena reuses the topic object, because both modes
     * come from a Topic.
     */
    private void initData() {
        switch (type) {
            case TOPIC:
                initTopic(topic);
                break;
            case ARENA:
                initArena(topic);
                break;
            case COURSE:
                initCourse(course);
                break;
            case ARTICLE:
                initArticle(article);
                break;
        }
    }

    /**
     * Fills the article card. Each of title, abstract and cover is applied only when non-empty, so
     * empty values keep whatever the layout shows by default. The cover is loaded as a 100×65
     * image with corner value 6.
     */
    private void initArticle(ArticleListBean article) {
        if (article != null) {
            String title = article.getTitle();
            String content = article.getAbstracts();
            String head = article.getCoverImage();

            if (!TextUtils.isEmpty(title)) {
                article_title.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                article_content.setText(content);
            }
            if (!TextUtils.isEmpty(head)) {
                GlideUtils.loadRoundImage(ShareActivity.this, 100, 65, article_head, head, 6);
            }
        }
    }


    /**
     * Reads the nested user for the head URL. If getUser() returns null, this throws before
     * anything is shown. Title and content are set only when non-empty.
     */
    private void initTopic(Topic topic) {
        if (topic != null) {
            String title = topic.getTitle();
            String content = topic.getContent();
            String head = topic.getUser().getUser().getHeadURL();

            if (!TextUtils.isEmpty(title)) {
                topic_title.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                topic_content.setText(content);
            }
            if (!TextUtils.isEmpty(head)) {
            }
        }
    }

    private void initArena(Topic arena) {
        if (arena != null) {
            String title = arena.getTitle();
            String content = arena.getContent();
            if (!TextUtils.isEmpty(title)) {
                arena_title.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                arena_content.setText(content);
            }
        }
    }

    /**
     * Fills the course card from the course name, poster and synopsis fields. The poster is loaded
     * as a 95×120 rounded image with corner value 6.
     */
    private void initCourse(Course course) {
        if (course != null) {
            String title = course.getName();
            String content = course.getSynopsis();
            String head = course.getHeadImage();

            if (!TextUtils.isEmpty(title)) {
                course_title.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                // The synopsis only decides whether this line is set. The text shown is the course
                // user's name and label joined by "·", for example "Li·Finance".
                course_content.setText(course.getUser().getName() + "·" + course.getLabel());
            }
            if (!TextUtils.isEmpty(head)) {
                GlideUtils.loadRoundImage(ShareActivity.this, 95, 120, course_head, head, 6);
            }
        }
    }

    /**
     * Recomputes the counter after each edit from the trimmed text. For example, "  hi  " counts
     * as 2 and shows "2/600". This listener only updates the label and does not cut the text.
     */
    private TextWatcher contentListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mContent = et_share_content.getText().toString().trim();
            int len = 0;
            if (!TextUtils.isEmpty(mContent)) {
                len = mContent.length();
            }
            tv_content.setText(len + "/600");
        }
    };

    /**
     * Sends the trimmed input with the item chosen by type. An error shows a toast and keeps the
     * screen open, so the user can press the button again. Success shows a toast and closes the
     * screen.
     */
    private void publish() {
        String content = et_share_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        switch (type) {
            case TOPIC:
            // Topic and arena share one request, keyed by the topic id.
            case ARENA:
                TopicRequest.getInstance().shareTopic(topic.getTopicId(), content, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(ShareActivity.this, "分享是失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
                break;
            case COURSE:
                // The product id is turned into a String by concatenating it with "".
                DayClassesRequest.getInstance().shareCourse(course.getProductId() + "", content, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(ShareActivity.this, "分享是失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
                break;
            case ARTICLE:
                // The article id is turned into a String the same way before it is sent to the
                // dynamic-share request.
                TopicRequest.getInstance().shareActicleToDynamic(article.getArticleId() + "", content, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(ShareActivity.this, "分享是失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
                break;
        }
    }
}
