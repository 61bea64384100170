/*
 * Fills a topic card with an avatar, a paid marker, a title, the content and an optional extra
 * text row. The two setData overloads share the marker, avatar and content handling. The
 * five-argument form lets httpContent replace the title. The four-argument form keeps the topic
 * title and shows httpContent in tv_title unless it equals the content. copyText writes plain text
 * to the system clipboard using the context saved in initView.
 */
package com.ixnelin.ixinghui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Topic;

public class DynamicTopic extends RelativeLayout {
    private HeadView head;
    private RelativeLayout topic_all;
    private TextView content;
    private TextView title;
    private TextView tv_title;
    private ImageView dog;
    private Button btnCopy;
    private PopupWindow mPopupWindow;
    private String mCopiedText;

    /**
     * Saved in initView for the clipboard lookup in copyText.
     */
    Context context;

    public DynamicTopic(Context context) {
        super(context);
        initView(context);
    }

    public DynamicTopic(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DynamicTopic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.dynamic_topic, this, true);
        head = (HeadView) view.findViewById(R.id.head);
        topic_all = (RelativeLayout) view.findViewById(R.id.topic_all);
        title = (TextView) view.findViewById(R.id.title);
        dog = (ImageView) view.findViewById(R.id.dog_img);
        content = (TextView) view.findViewById(R.id.content);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
    }


    /**
     * A non-empty httpContent replaces the topic title. The content text comes from the topic
     * either way, and empty fields leave the previous text in place.
     */
    public void setData(Topic model, String userId, String head, String httpContent, int y) {
        if (model == null) {
            return;
        }
        // Only the exact string "1" shows the marker. Calling equals on the literal means a null
        // value simply hides it.
        if ("1".equals(model.getIsPay())) {
            dog.setVisibility(View.VISIBLE);
        } else {
            dog.setVisibility(View.GONE);
        }
        // Anonymous topics get the fixed head2 avatar. Otherwise the URL comes from
        // getUser().getUser(), which must be non-null, and with no user at all the avatar is left
        // as it was.
        if (model.isAnonymous()) {
            this.head.setImageResource(R.drawable.head2);
        } else if (model.getUser() != null)
            this.head.setHeadURL(model.getUser().getUser().getHeadURL());
        if (TextUtils.isEmpty(httpContent) || httpContent.equals("")) {
            if (!TextUtils.isEmpty(model.getTitle()))
                title.setText(model.getTitle());
            if (!TextUtils.isEmpty(model.getContent())) {
                this.content.setText(model.getContent());
            }
        } else {
            title.setText(httpContent);
            if (!TextUtils.isEmpty(model.getContent())) {
                this.content.setText(model.getContent());
            }
        }

    }

    /**
     * Taps on the title go to the first listener, and taps on the whole topic block go to the
     * second.
     */
    public void setOnContenAndTopictListener(OnClickListener ContentListener, OnClickListener topicListener) {
        title.setOnClickListener(ContentListener);
        topic_all.setOnClickListener(topicListener);
    }

    /**
     * Same marker, avatar and content rules as the other overload, but the title always comes from
     * the topic and httpContent goes to the separate tv_title row.
     */
    public void setData(Topic model, String userId, String head, String httpContent) {
        if (model == null) {
            return;
        }
        if ("1".equals(model.getIsPay())) {
            dog.setVisibility(View.VISIBLE);
        } else {
            dog.setVisibility(View.GONE);
        }
        if (model.isAnonymous()) {
            this.head.setImageResource(R.drawable.head2);
        } else if (model.getUser() != null)
            this.head.setHeadURL(model.getUser().getUser().getHeadURL());
        if (!TextUtils.isEmpty(model.getTitle()))
            title.setText(model.getTitle());
        if (!TextUtils.isEmpty(model.getContent())) {
            this.content.setText(model.getContent());
        }
        if (TextUtils.isEmpty(httpContent)) {
            tv_title.setVisibility(GONE);
        } else {
            // tv_title is hidden when httpContent matches the content, so the same text is not
            // shown twice. For example, "abc" with content "abc" hides it, while "abd" shows it.
            if (!httpContent.equals(model.getContent())) {
                tv_title.setVisibility(VISIBLE);
                tv_title.setText(httpContent);
            } else {
                tv_title.setVisibility(GONE);
            }
        }


    }
    /**
     * Replaces the primary clip with plain text under a null label, using the context stored in
     * initView.
     */
    private void copyText(String copiedText) {
        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, copiedText));
    }

}
