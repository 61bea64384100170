/*
 * Lets the user write a reply to a topic, choose whether it is anonymous or also posted to their
 * feed, and send it through TopicRequest. onCreate binds the views and starts watching for the
 * soft keyboard, then setMyTitle reads the topic id, wires the back and publish buttons and loads
 * any saved draft into the input. The keyboard watcher and the keyboard and voice icons share the
 * bottom content panel: the panel takes the keyboard's height and is hidden while the keyboard
 * shows. Leaving by the title back button or the back key offers to save or discard a draft
 * through DraftManager when there is text.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.keyboardfragment.SettingFragment;
import com.ixnelin.ixinghui.activity.activitytopic.keyboardfragment.VoiceFragment;
import com.ixnelin.ixinghui.customeviews.MyAlertDialog;
import com.ixnelin.ixinghui.draft.DraftManager;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 话题回复界面
 */
public class ReplyTopicActivity extends BaseActivity {
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.et_replay)
    EditText etReplay;
    @InjectView(R.id.keybord)
    ImageView keybord;
    @InjectView(R.id.voice)
    ImageView voice;
    @InjectView(R.id.content)
    FrameLayout content;
    @InjectView(R.id.cb_sys_dy)
    CheckBox cb_sys;
    @InjectView(R.id.cb_an)
    CheckBox cb_an;
    /**
     * Character counter, found by id rather than injected; it must be set before any text change
     * reaches contentListener.
     */
    TextView tv_content;
    /**
     * Last measured keyboard height in pixels; stays 0 until the keyboard has been seen open.
     */
    private int keyboardHeight = 0;
    private SettingFragment settingFragment;
    private VoiceFragment voiceFragment;
    private String topicId = "";
    /**
     * Publish guard: set on the first tap and cleared only on empty input or a failed request, so
     * repeated taps send one request.
     */
    private boolean isClick = false;
    private String mContent;
    private TextWatcher contentListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter uses the trimmed text, so "  ab " shows "2/1000".
            mContent = etReplay.getText().toString().trim();
            int length = 0;
            if (!TextUtils.isEmpty(mContent)) {
                length = mContent.length();
            }
            tv_content.setText(length +"/1000");
        }
    };

    /**
     * Save-draft dialog, built lazily by whichever exit path runs first and then reused by both.
     */
    private MyAlertDialog saveDraft;
    // 是否匿名，默认是false
    private boolean isAnonmity = false;
    // 是否发表到动态，默认是true
    private boolean isPublishDynamic = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_topic);
        ButterKnife.inject(this);
        // Needs the injected views, because the layout listener reads keybord and content.
        getKeyboardHight();
        // Must be found before the watcher is added and before setMyTitle loads a draft, since
        // setting the draft text fires afterTextChanged, which writes to tv_content.
        tv_content = (TextView)findViewById(R.id.tv_content);
        settingFragment = new SettingFragment();
        voiceFragment = new VoiceFragment();
        etReplay.addTextChangedListener(contentListener);
        setMyTitle();
    }

    private void setMyTitle() {
        // The title depends on the "type" extra; any other value leaves the title as it was.
        if ("topic".equals(getIntent().getStringExtra("type"))) {
            myTitle.setTitleName(getString(R.string.topic_answer));
        } else if ("arena".equals(getIntent().getStringExtra("type"))) {
            myTitle.setTitleName(getString(R.string.reyplay_topic));
        }
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as onKeyDown: the dialog appears only when isNeedSave holds, otherwise
                // the screen just closes.
                if (isNeedSave()) {
                    if (saveDraft == null) {
                        saveDraft = new MyAlertDialog(ReplyTopicActivity.this, R.style.add_dialog, null, "是否保存草稿？");
                        saveDraft.setPositiveClickListener(new MyAlertDialog.OnBtnClickListener() {
                            @Override
                            public void onPositiveClick() {
                                saveDraft();
                                saveDraft.dismiss();
                                finish();
                            }

                            @Override
                            public void onNegativeClick() {
                                // Discarding also deletes any draft stored earlier for this topic,
                                // not just the current text.
                                DraftManager.getInstance().delTopicReply(topicId);
                                saveDraft.dismiss();
                                finish();
                            }
                        });
                    }
                    saveDraft.show();
                } else {
                    finish();
                }
            }
        });
        // May be null when the extra is missing; isNeedSave tests it with TextUtils.isEmpty, which
        // treats null as empty.
        topicId = getIntent().getStringExtra("topicId");
        myTitle.setRightButton(getString(R.string.publish), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClick) {
                    return;
                }
                isClick = true;
                // Blank or whitespace-only text is rejected before any request, and the guard is
                // released so the user can try again.
                if  (TextUtils.isEmpty(etReplay.getText().toString().trim())) {
                    Toast.makeText(ReplyTopicActivity.this,"回复内容不能为空",Toast.LENGTH_SHORT).show();
                    isClick = false;
                    return;
                }
                startWait();
                // Both flags are read from the checkboxes at send time, replacing any value set
                // through setAnonmity or setPublishDynamic.
                isAnonmity = cb_an.isChecked();
                isPublishDynamic = cb_sys.isChecked();
                TopicRequest.getInstance().addTopicEvaluate(topicId, etReplay.getText()
                        .toString().trim(), isAnonmity, isPublishDynamic, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        // On failure only the wait indicator and the guard are reset; the text
                        // stays so the reply can be sent again.
                        stopWait();
                        isClick = false;
                    }

                    @Override
                    public void onResponse(BaseResponse mdBaseResonpse) {
                        stopWait();
                        // After a successful send the stored draft is removed and the screen
                        // closes; isClick stays set, so no second send can start.
                        DraftManager.getInstance().delTopicReply(topicId);
                        Toast.makeText(ReplyTopicActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
        initCheckBox();
        setDraft();
    }

    /**
     * Keeps the two options exclusive: checking one unchecks the other, while both may be left
     * off.
     */
    private void initCheckBox() {
        cb_sys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_sys.isChecked() && cb_an.isChecked()) {
                    cb_an.setChecked(false);
                }
            }
        });
        cb_an.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_an.isChecked() && cb_sys.isChecked()) {
                    cb_sys.setChecked(false);
                }
            }
        });
    }

    @Override
    @OnClick({R.id.keybord, R.id.voice})
    public void onClick(View view) {
        // Clears both icons first, so only the tapped one ends up selected.
        resetButton();
        switch (view.getId()) {
            case R.id.keybord:
                keybord.setSelected(true);
                // toggleSoftInput flips the keyboard's state, so a tap while the keyboard is open
                // closes it.
                openKeyboard();
                break;
            case R.id.voice:
                voice.setSelected(true);
                // The voice panel is added to the back stack, so a back press with nothing to save
                // removes the panel before leaving the screen.
                switchFragment(0);
                break;
        }
    }

    /**
     * 弹出输入法
     */
    private void openKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 重置底部按钮
     */
    private void resetButton() {
        keybord.setSelected(false);
        voice.setSelected(false);
    }

    private void getKeyboardHight() {
        final LinearLayout myLayout = (LinearLayout) findViewById(R.id.rootview);
        myLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // The visible frame leaves out the area the keyboard covers, so r.bottom drops
                // when the keyboard opens.
                myLayout.getWindowVisibleDisplayFrame(r);

                int screenHeight = myLayout.getRootView().getHeight();

                int heightDifference = screenHeight - r.bottom;
                // Example: a root height of 1920 px and r.bottom of 1100 give a difference of 820,
                // which is more than 640, so the keyboard counts as open; a smaller gap, such as a
                // 100 px bar, stays under the one-third limit.
                boolean visible = heightDifference > screenHeight / 3;
                // 当键盘打开时
                if (visible) {
                    // Sizing the panel to the keyboard lets it later fill the same space; it is
                    // hidden while the keyboard shows, so the two do not stack.
                    keyboardHeight = heightDifference;
                    initFramlayout();
                    resetButton();
                    keybord.setSelected(true);
                    content.setVisibility(View.GONE);
                } else { // 当键盘关闭时

                    // The panel shows again at the last measured keyboard height, or at its layout
                    // height if the keyboard has not opened yet.
                    content.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initFramlayout() {
        // Full width, and as tall as the last measured keyboard, anchored at the bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
        params.gravity = Gravity.BOTTOM;
        content.setLayoutParams(params);
    }


    /**
     * Page 0 puts the voice fragment into content and page 1 the settings fragment; any other
     * value does nothing, and each replace adds a back-stack entry.
     */
    private void switchFragment(int page) {
        switch (page) {
            case 0:// 语音
                getSupportFragmentManager().beginTransaction().replace(R.id.content, voiceFragment).addToBackStack(null).commit();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction().replace(R.id.content, settingFragment).addToBackStack(null).commit();
                break;
        }
    }

    /**
     * 设置输入框内容，并将光标移到末尾
     */
    public void setText(String text) {
        // text must not be null, because its length is used to put the cursor at the end.
        etReplay.setText(text);
        etReplay.setSelection(text.length());
    }

    /**
     * 设置匿名状态
     */
    public void setAnonmity(boolean isAnonmity) {
        this.isAnonmity = isAnonmity;
    }

    /**
     * 设置是否发表到动态
     */
    public void setPublishDynamic(boolean isPublishDynamic) {
        this.isPublishDynamic = isPublishDynamic;
    }

    /**
     * 监听退出键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is text to save, the back key shows the dialog and returns true so the screen
        // stays; otherwise the default handling runs, which can pop a fragment first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isNeedSave()) {
                if (saveDraft == null) {
                    saveDraft = new MyAlertDialog(this, R.style.add_dialog, null, "是否保存草稿？");
                    saveDraft.setPositiveClickListener(new MyAlertDialog.OnBtnClickListener() {
                        @Override
                        public void onPositiveClick() {
                            saveDraft();
                            saveDraft.dismiss();
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {
                            DraftManager.getInstance().delTopicReply(topicId);
                            saveDraft.dismiss();
                            finish();
                        }
                    });
                }
                saveDraft.show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是否需要保存
     */
    private boolean isNeedSave() {
        // A draft needs both non-blank text and a topic id to store it under.
        if (TextUtils.isEmpty(etReplay.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(topicId)) {
            return false;
        }
        return true;
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // The draft is stored trimmed, so a restored draft has no leading or trailing spaces.
        String content = etReplay.getText().toString().trim();
        DraftManager.getInstance().saveTopicReply(topicId, content);
    }

    /**
     * 设置草稿
     */
    private void setDraft() {
        // Nothing happens when there is no stored draft or no topic id; an empty stored draft also
        // leaves the input unchanged.
        if (!DraftManager.getInstance().hasTopicReply(topicId) || TextUtils.isEmpty(topicId)) {
            return;
        }
        String text = DraftManager.getInstance().getTopicReply(topicId);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Setting the text fires contentListener, so the counter shows the restored draft's
        // length.
        etReplay.setText(text);
    }
}
