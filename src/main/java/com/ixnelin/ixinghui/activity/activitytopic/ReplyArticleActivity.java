/*
 * Reply editor for an article: it reads the article id from the launching intent, restores any
 * draft stored for that id, shows a live character count, and posts the trimmed text through
 * TopicRequest when the title's right button is tapped. Leaving by the title back button or the
 * hardware back key with non-empty text asks whether to keep a draft, then saves or deletes it
 * through DraftManager before finishing. A global layout listener on the root view infers when the
 * soft keyboard is up and sizes the bottom content frame to the keyboard's height, so the voice
 * panel can occupy that space. The isDynamic flag, toggled by one checkbox, decides whether a
 * successful reply is also shared to the dynamic feed.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixnelin.ixinghui.event.UpdataJs;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import org.greenrobot.eventbus.EventBus;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class ReplyArticleActivity extends BaseActivity {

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

    /**
     * Last measured soft-keyboard height in pixels. It is written only when the layout listener
     * detects the keyboard and is then used as the panel frame's height.
     */
    private int keyboardHeight = 0;

    private String articleId = "";
    /**
     * Guards the publish button against duplicate submissions. It is set on tap and cleared only
     * for empty text or a failed request; after success it stays set because the screen finishes.
     */
    private boolean isClick = false;

    @InjectView(R.id.cb_sys_dy)
    CheckBox cb_sys;
    @InjectView(R.id.cb_an)
    CheckBox cb_an;


    /**
     * Trimmed reply text as of the last edit; only the counter reads it.
     */
    private String mContent;
    TextView tv_content;
    private TextWatcher contentListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the trimmed text, so "  hi  " shows 2/600 and whitespace-only input shows
            // 0/600.
            mContent = etReplay.getText().toString().trim();
            int textLength = 0;
            if (!TextUtils.isEmpty(mContent)) {
                textLength = mContent.length();
            }
            tv_content.setText(textLength + "/600");
        }
    };

    private SettingFragment settingFragment;
    private VoiceFragment voiceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_article);
        ButterKnife.inject(this);
        // Must come after ButterKnife.inject, because the layout listener touches keybord and
        // content whenever a layout pass runs.
        getKeyboardHight();

        // Must be assigned before any text is set, because the watcher writes to it on every
        // change. setDraft, which may fill the text, runs later at the end of setMyTitle.
        tv_content = (TextView) findViewById(R.id.tv_content);
        settingFragment = new SettingFragment();
        voiceFragment = new VoiceFragment();

        etReplay.addTextChangedListener(contentListener);

        setMyTitle();
    }


    /**
     * One dialog shared by the title back button and the hardware back key. It is built on first
     * use and reused afterwards.
     */
    private MyAlertDialog saveDraft;

    private void setMyTitle() {
        myTitle.setTitleName("评论");
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prompts only when there is non-empty trimmed text and an article id; otherwise
                // the screen closes straight away.
                if (isNeedSave()) {
                    if (saveDraft == null) {
                        saveDraft = new MyAlertDialog(ReplyArticleActivity.this, R.style.add_dialog, null,
                                "是否保存草稿？");
                        saveDraft.setPositiveClickListener(new MyAlertDialog.OnBtnClickListener() {
                            @Override
                            public void onPositiveClick() {
                                saveDraft();
                                saveDraft.dismiss();
                                finish();
                            }

                            @Override
                            public void onNegativeClick() {
                                // Declining deletes any previously stored draft for this article,
                                // so an older draft is not restored on the next visit.
                                DraftManager.getInstance().delTopicReply(articleId);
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
        // Read here so setDraft, called at the end of this method, has the id. getStringExtra
        // returns null when the extra is absent, which replaces the empty default.
        articleId = getIntent().getStringExtra("articleId");
        myTitle.setRightButton(getString(R.string.publish), new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                if (!isClick) {
                    isClick = true;
                    // Empty or whitespace-only text is rejected locally, without sending a
                    // request.
                    if (!TextUtils.isEmpty(etReplay.getText().toString().trim())) {
                        TopicRequest.getInstance().addArticleEvaluate(articleId,
                                etReplay.getText().toString().trim(), new MDBaseResponseCallBack<BaseResponse>() {
                                    @Override
                                    public void onError(Exception e) {
                                        stopWait();
                                        // Re-arms the button so the user can retry after a failed
                                        // request.
                                        isClick = false;
                                        ToastUtils.showShort("评论发布失败，请重试");
                                    }

                                    @Override
                                    public void onResponse(BaseResponse response) {
                                        stopWait();
                                        // A posted reply makes the stored draft obsolete. The
                                        // UpdataJs event then notifies EventBus subscribers that a
                                        // reply was added.
                                        DraftManager.getInstance().delTopicReply(articleId);
                                        Toast.makeText(ReplyArticleActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                                        EventBus.getDefault().post(new UpdataJs());
                                        // When the share checkbox has been toggled on, the same
                                        // trimmed text is sent in a second request; a failure
                                        // there only shows a toast.
                                        if (isDynamic) {
                                            TopicRequest.getInstance().shareActicleToDynamic("" + articleId,
                                                    etReplay.getText().toString().trim(), new MDBaseResponseCallBack<BaseResponse>() {
                                                        @Override
                                                        public void onError(Exception e) {
                                                            ToastUtils.showShort("分享到动态失败");
                                                        }

                                                        @Override
                                                        public void onResponse(BaseResponse response) {
                                                            finish();
                                                        }
                                                    });
                                        }
                                        finish();
                                    }
                                });
                    } else {
                        isClick = false;
                        ToastUtils.showShort("评论不能为空");
                    }
                }
            }
        });
        initCheckBox();
        setDraft();
    }

    private void initCheckBox() {
        cb_sys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the flag on every click instead of reading cb_sys.isChecked(), so the flag
                // tracks the number of clicks starting from false.
                if (isDynamic) {
                    isDynamic = false;
                } else {
                    isDynamic = true;
                }
            }
        });
    }

    private boolean isDynamic;

    @OnClick({R.id.keybord, R.id.voice})
    @Override
    public void onClick(View v) {
        // Clears both icons first so that only the tapped one ends up selected.
        resetButton();
        switch (v.getId()) {
            case R.id.keybord:
                keybord.setSelected(true);
                openKeyboard();
                break;
            case R.id.voice:
                voice.setSelected(true);
                // Index 0 selects the voice panel in switchFragment.
                switchFragment(0);
                break;
        }
    }

    private void openKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so a
        // second tap on the icon can close it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void resetButton() {
        keybord.setSelected(false);
        voice.setSelected(false);
    }

    private void getKeyboardHight() {
        final LinearLayout myLayout = (LinearLayout) findViewById(R.id.rootview);
        final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                myLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = myLayout.getRootView().getHeight();
                int heightDiff = screenHeight - r.bottom;
                // Treats the keyboard as open when more than a third of the root height is
                // covered. With a 1920-pixel root and a visible frame ending at 1100, heightDiff
                // is 820, which is above 640, so keyboardHeight becomes 820.
                boolean visible = heightDiff > screenHeight / 3;
                if (visible) {
                    keyboardHeight = heightDiff;
                    // Sizes the panel frame to the keyboard height and then hides it while the
                    // keyboard is up, so a later switch to the voice panel fills the same area.
                    // The keyboard icon is marked selected to match.
                    initFramlayout();
                    resetButton();
                    keybord.setSelected(true);
                    content.setVisibility(View.GONE);
                } else {
                    // When the keyboard goes away, the frame is shown again at its last size.
                    content.setVisibility(View.VISIBLE);
                }
            }
        };
        myLayout.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private void initFramlayout() {
        // LinearLayout params assume the content frame's parent is a LinearLayout; the height is
        // the last measured keyboard height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
        params.gravity = Gravity.BOTTOM;
        content.setLayoutParams(params);
    }

    private void switchFragment(int id) {
        switch (id) {
            case 0:
                // Each switch goes on the back stack, so a back press that onKeyDown passes on
                // pops the panel before it closes the screen.
                getSupportFragmentManager().beginTransaction().replace(R.id.content, voiceFragment).addToBackStack(null).commit();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction().replace(R.id.content, settingFragment).addToBackStack(null).commit();
                break;
        }
    }

    /**
     * Replaces the whole reply text and puts the cursor at its end. text must not be null because
     * its length is read, and the watcher updates the counter.
     */
    public void setText(String text) {
        etReplay.setText(text);
        etReplay.setSelection(text.length());
    }


    private boolean isAnonmity = false;


    public void setAnonmity(boolean anonmity) {
        isAnonmity = anonmity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isNeedSave()) {
                if (saveDraft == null) {
                    saveDraft = new MyAlertDialog(this, R.style.add_dialog, null,
                            "是否保存草稿？");
                    saveDraft.setPositiveClickListener(new MyAlertDialog.OnBtnClickListener() {
                        @Override
                        public void onPositiveClick() {
                            saveDraft();
                            saveDraft.dismiss();
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {
                            DraftManager.getInstance().delTopicReply(articleId);
                            saveDraft.dismiss();
                            finish();
                        }
                    });
                }
                saveDraft.show();
                // Consume the key so the dialog decides whether to close the screen
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isNeedSave() {
        // Whitespace-only text counts as empty, so it is never offered as a draft.
        return !TextUtils.isEmpty(etReplay.getText().toString().trim())
                && !TextUtils.isEmpty(articleId);
    }

    private void saveDraft() {
        String content = etReplay.getText().toString().trim();
        // Stores the trimmed text keyed by the article id, replacing whatever DraftManager held
        // for it.
        DraftManager.getInstance().saveTopicReply(articleId, content);
    }

    private void setDraft() {
        // Restores only a non-empty stored draft for this article. setText fires the watcher, so
        // the counter reflects the restored text.
        if (DraftManager.getInstance().hasTopicReply(articleId) &&
                !TextUtils.isEmpty(articleId)) {
            String content = DraftManager.getInstance().getTopicReply(articleId);
            if (!TextUtils.isEmpty(content)) {
                etReplay.setText(content);
            }
        }
    }
}
