/*
 * Lets the user write or edit a note for one lesson, and keeps unsent text as a local draft stored
 * under the lesson id. onCreate restores the draft into the editor. When the launcher passed a
 * positive note count, it also fetches the stored note, whose content replaces the editor text.
 * The commit button sends the text; on success it notifies listeners through EventBus, deletes the
 * draft and closes. The back key and the back button share one path: it clears the draft when the
 * editor is empty, closes directly once a note exists, and otherwise asks through a popup whether
 * to keep the draft.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.bean.GetNotesResponse;
import com.ixnelin.ixinghui.enterprisemode.dialog.PopWindowSaveDraft;
import com.ixnelin.ixinghui.enterprisemode.events.EditNoteUpdateEvent;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import org.greenrobot.eventbus.EventBus;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class EditLessonNoteActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.note_ed)
    EditText noteEd;//编辑笔记
    @InjectView(R.id.text_length)
    TextView textLength;//剩余字数
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    //标题名称
    @InjectView(R.id.title_name)
    TextView titleName;
    //右边点击文字
    @InjectView(R.id.right_text)
    TextView rightText;

    @InjectView(R.id.mainview)
    LinearLayout mainview;
    private PopWindowSaveDraft popWindowSaveDraft;
    private String lessonId;
    private boolean isCommit = false;//是否提交过note

    /**
     * The lesson id is used both for the request and as the draft key; a notesCount above zero
     * sets isCommit, which makes onCreate fetch the note and lets back() close without the save
     * prompt unless the fetch finds no note.
     */
    public static void start(Context context, String lessonId, int notesCount) {
        Intent starter = new Intent(context, EditLessonNoteActivity.class);
        starter.putExtra("lessonId", lessonId);
        starter.putExtra("notesCount", notesCount);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_lesson_note);
        ButterKnife.inject(this);
        initView();
        // Relies on initView having already set isCommit from the intent, so the fetch decision
        // must come after that call.
        if (isCommit) {
            getNotes();
        }
    }

    private void initView() {
        if (getIntent() != null) {
            lessonId = getIntent().getStringExtra("lessonId");
            // A missing extra reads as 0, so the screen then starts as if no note had been sent.
            int notesCount = getIntent().getIntExtra("notesCount", 0);
            if (notesCount > 0) {
                isCommit = true;
            } else {
                isCommit = false;
            }
        }
        initDatas();
        noteEd.addTextChangedListener(watcher);
        backBtn.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    private void initDatas() {
        // Restores the stored draft, if any, with the cursor at its end; an empty or missing
        // lesson id leaves the editor blank.
        if (TextUtils.isEmpty(lessonId)) {
            noteEd.setText("");
        } else {
            if (TextUtils.isEmpty(getSaveDraft(lessonId))) {
                noteEd.setText("");
            } else {
                noteEd.setText(getSaveDraft(lessonId));
                noteEd.setSelection(getSaveDraft(lessonId).length());
            }
        }
    }

    private void getNotes() {
        EnterpriseRequest.getInstance().getNotes(lessonId, new MDBaseResponseCallBack<GetNotesResponse>() {
            @Override
            public void onError(Exception e) {
                // A failed fetch keeps any draft restored by initDatas in the editor.
                if (TextUtils.isEmpty(getSaveDraft(lessonId))) {
                    noteEd.setText("");
                }
            }

            @Override
            public void onResponse(GetNotesResponse response) {
                // A non-empty server note overwrites any restored draft in the editor; an empty or
                // absent note blanks the editor, hiding a restored draft, and resets isCommit so
                // back() prompts again.
                if (response != null && response.notes != null && !TextUtils.isEmpty(response.notes.content)) {
                    noteEd.setText(response.notes.content);
                    noteEd.setSelection(response.notes.content.length());
                    isCommit = true;
                } else {
                    noteEd.setText("");
                    isCommit = false;
                }
            }
        });
    }

    /**
     * 提交笔记
     */
    private void commitNote() {
        String content = noteEd.getText().toString();
        // Empty text is refused locally with a toast and no request is made.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("提交内容不能为空~");
        } else {
            EnterpriseRequest.getInstance().insertNotes(lessonId, content, new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    ToastUtils.showShort("提交失败，请重试~");
                }

                @Override
                public void onResponse(BaseResponse response) {
                    // Subscribers to EditNoteUpdateEvent hear of the new note before notSave drops
                    // the draft and closes the screen.
                    EventBus.getDefault().post(new EditNoteUpdateEvent());
                    ToastUtils.showShort("提交成功");
                    notSave();
                }
            });
        }

    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Shows the remaining count out of 800: with 120 characters typed it reads 680/800.
            textLength.setText((800 - charSequence.length()) + "/800");
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through back() so the draft prompt can appear. Other keys are passed to
        // the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The token comes from noteEd's window; the activity argument only supplies the input
            // method service.
            imm.hideSoftInputFromWindow(noteEd.getWindowToken(), 0);
        }
    }

    /**
     * 是否保存草稿提示
     */
    private void showSavePopwindow() {
        hideSoftInput(this);
        // Kept in a field so the callback below can dismiss this same popup.
        popWindowSaveDraft = new PopWindowSaveDraft(mainview, this, new PopWindowSaveDraft.PopWindowSaveCallBack() {
            @Override
            public void onResult(String result) {
                // SAVE stores only non-empty text under lessonId before closing; NOT_SAVE deletes
                // the stored draft through notSave; every result, CANCLE included, then dismisses
                // the popup, and CANCLE leaves the editor open.
                if ("SAVE".equals(result)) {
                    String tx = noteEd.getText().toString();
                    if (!TextUtils.isEmpty(tx)) {
                        setSaveDraft(lessonId, tx);
                    }
                    finish();
                } else if ("NOT_SAVE".equals(result)) {
                    notSave();
                    finish();
                } else if ("CANCLE".equals(result)) {
                }

                if (popWindowSaveDraft != null) {
                    popWindowSaveDraft.dismiss();
                }

                if (result.equals("hide")) {
                }

                if (result.equals("show")) {
                }
            }
        });
    }

    private void notSave() {
        // Removes the lesson's draft only when one is stored, then closes; reached after a
        // successful commit or a NOT_SAVE choice.
        String oldText = MySharedpreferences.getString(lessonId);
        if (!TextUtils.isEmpty(oldText)) {
            MySharedpreferences.remove(lessonId);
        }
        finish();
    }

    /**
     * 返回：内容为空时清除草稿，未提交过时提示保存草稿
     */
    private void back() {
        String text = noteEd.getText().toString();
        // Trace: an empty editor clears any draft and closes; text with isCommit true closes at
        // once without saving a draft; text with isCommit false opens the save prompt.
        if (TextUtils.isEmpty(text)) {
            String oldText = MySharedpreferences.getString(lessonId);
            if (!TextUtils.isEmpty(oldText)) {
                MySharedpreferences.remove(lessonId);
            }
            finish();
        } else {
            if (!isCommit) {
                showSavePopwindow();
            } else {
                finish();
            }
        }
    }

    /**
     * 获取草稿
     */
    private String getSaveDraft(String key) {
        // Drafts live in MySharedpreferences under the raw lesson id, so each lesson keeps at most
        // one draft.
        return MySharedpreferences.getString(key);
    }

    /**
     * 保存草稿
     */
    private void setSaveDraft(String key, String text) {
        MySharedpreferences.putString(key, text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                back();
                break;
            case R.id.right_text:
                commitNote();
                break;
            default:
                break;
        }
    }
}
