/*
 * Lets the user write a comment on a product, tick an optional checkbox and submit both through
 * DayClassesRequest from the title bar's right button. A global layout listener compares the
 * window's visible frame with the root view height to tell whether the soft keyboard is up. It
 * then moves the highlight between the keyboard and voice buttons and sizes the voice panel to the
 * measured keyboard height. A TextWatcher keeps a trimmed-length counter in step with the editor,
 * and speech recognition results are merged by their sn field and written into that same editor. A
 * Timer posts to a Handler that cycles voice button frames from imgIds, so initImg must fill the
 * list before the timer runs. The isClick flag blocks further submissions while one is pending.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.InsertCommentResponse;
import com.ixnelin.ixinghui.utils.JsonParser;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 发布评价
 */

public class PublishCommentActivity extends BaseActivity implements View.OnClickListener {


    private MyTitle mt_title;
    private EditText et;
    private ImageView keybord;
    private ImageView voice;
    private TextView tv_content;
    private String mContent;
    private CheckBox cb_publish_comment;
    private RelativeLayout rl_voice;
    private TextView tv;
    private ImageView img_voice;
    private boolean isClick;
    private String productId;
    private List<Integer> imgIds = new ArrayList<>();
    private int keyboardHeight = 0;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private int imgPos = 0;
    private String isFree;
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    /**
     * Callers go through this so that init finds the values under the extra keys productId and
     * isFree.
     */
    public static void startSelf(Context context, String productId,String isFree) {
        Intent intent = new Intent(context, PublishCommentActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("isFree", isFree);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_comment);
        // init must run before getKeyboardHight, because the layout listener touches keybord,
        // voice and rl_voice, which init assigns.
        init();
        initImg();
        getKeyboardHight();
    }


    private void init() {
        productId = getIntent().getStringExtra("productId");
        isFree = getIntent().getStringExtra("isFree");
        mt_title = (MyTitle) findViewById(R.id.mt_publish_comment);
        et = (EditText) findViewById(R.id.et_publish_comment);
        // The watcher is attached before any text is set, so later speech results written by
        // updateText also refresh the counter.
        et.addTextChangedListener(contentListener);
        keybord = (ImageView) findViewById(R.id.keybord);
        voice = (ImageView) findViewById(R.id.voice2);
        tv_content = (TextView) findViewById(R.id.tv_content);
        cb_publish_comment = (CheckBox) findViewById(R.id.cb_publish_comment);
        rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
        tv = (TextView) findViewById(R.id.tv);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        keybord.setOnClickListener(this);
        voice.setOnClickListener(this);
        mt_title.setTitleName(getString(R.string.day_classes));
        mt_title.setBack(this);
        // A tap submits only while isClick is false, so taps made while a request is pending are
        // ignored.
        mt_title.setRightButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClick) {
                    request();
                }
            }
        });
        // The keyboard button starts highlighted until the layout listener reports the real
        // keyboard state.
        selectKeyBord();

    }

    private void getKeyboardHight() {
        //获取当前界面可视部分
        final LinearLayout myLayout = (LinearLayout) findViewById(R.id.activity_publish_comment);
        myLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                myLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = myLayout.getRootView().getHeight();
                // Example: with a root height of 1920 and a visible bottom of 1000, the difference
                // is 920, which is above 1920/3 = 640, so the keyboard counts as open and the
                // panel is sized to 920 px; a difference of 120 counts as closed.
                int heightDifference = screenHeight - r.bottom;
                boolean open;
                if (heightDifference > screenHeight / 3) {
                    open = true;
                } else {
                    open = false;
                }
                // keyboardHeight is stored on every layout pass, but the panel is resized only in
                // the open branch, so the panel keeps the last open-keyboard height.
                keyboardHeight = heightDifference;
                if (open) {
                    selectKeyBord();
                    initFramlayout();
                } else {
                    selectVoice();
                }
            }
        });


    }

    /**
     * 选择键盘
     */
    private void selectKeyBord() {
        resetButton();
        keybord.setSelected(true);
    }

    /**
     * 选中语音
     */
    private void selectVoice() {
        resetButton();
        voice.setSelected(true);
    }

    private void resetButton() {
        keybord.setSelected(false);
        voice.setSelected(false);
    }

    /**
     * 设置布局的大小
     */
    private void initFramlayout() {
        // The height in pixels comes from the last keyboard measurement, so the voice panel takes
        // the same space the keyboard used.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
        param.gravity = Gravity.BOTTOM;
        rl_voice.setLayoutParams(param);
    }

    /**
     * 打开键盘
     */
    private void openKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so a
        // tap with the keyboard already open closes it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keybord:
                // The highlight is set at once, and the layout listener corrects it after the
                // keyboard actually opens or closes.
                selectKeyBord();
                openKeyboard();
                break;
            case R.id.voice2:
                // Only the highlight changes here; the keyboard is not hidden by this branch.
                selectVoice();
                break;
        }
    }

    /**
     * The order of the adds is the frame order, and the handler reads indices up to 4, so the list
     * needs all five entries.
     */
    private void initImg() {
        imgIds.add(R.drawable.voicebutton1);
        imgIds.add(R.drawable.voicebutton2);
        imgIds.add(R.drawable.voicebutton3);
        imgIds.add(R.drawable.voicebutton4);
        imgIds.add(R.drawable.voicebutton5);


    }

    private void setOntouchListener() {
        tv.setText(getResources().getString(R.string.report_text));
        // Returning true consumes every touch event on the image.
        img_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        // Both fields are nulled so the next startTimer builds a new Timer and task, and imgPos is
        // reset so the animation restarts from the first frame.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        imgPos = 0;
    }

    private void initXunFei() {
        // The recognizer is created without an init listener, and listening starts at once, with
        // every callback going to mRecoListener.
        SpeechRecognizer mIat = SpeechRecognizer.createRecognizer(PublishCommentActivity.this, null);
        mIat.setParameter("domain", "iat");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin ");
        mIat.startListening(mRecoListener);
    }

    private RecognizerListener mRecoListener = new RecognizerListener() {
        //听写结果回调接口，完整的识别内容是多次结果的累加；
//isLast 等于 true 时会话结束。
        public void onResult(RecognizerResult results, boolean isLast) {
            // isLast is not checked, so the editor is rewritten after every partial result as well
            // as the final one.
            printResult(results);
        }

        //会话发生错误回调接口
        public void onError(SpeechError error) {
            Toast.makeText(PublishCommentActivity.this, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
        }

        //扩展用接口
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }

        public void onBeginOfSpeech() {
        }

        public void onEndOfSpeech() {

        }

        public void onVolumeChanged(int volume, byte[] data) {

        }
    };

    private void printResult(RecognizerResult results) {


        // The display text and the sn key are both read from the same result string.
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: sn 1 giving "hello" and then sn 2 giving " world" produce "hello world",
        // because LinkedHashMap keeps insertion order. A repeated sn replaces its segment in
        // place, and if the JSON fails to parse the segment is stored under a null key.
        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        updateText(resultBuffer.toString());
    }

    private void updateText(final String str){
        // This replaces the whole editor content, which fires contentListener and updates the
        // counter.
        et.setText(str);

    }

    /**
     * 开始计时器
     */
    private void startTimer() {
        if (null == mTimer) {
            mTimer = new Timer();
        }
        if (null == mTimerTask) {
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // run executes on the Timer's thread, so the frame change is handed to the
                    // handler as message 1 rather than touching the view here.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            };
        }
        // The first tick fires immediately and then repeats every 300 ms until stopTimer cancels
        // it.
        if (null != mTimer && null != mTimerTask) {
            // 每300毫秒执行一次
            mTimer.schedule(mTimerTask, 0, 300);// timer.schedule(task, delay, period)
        }
    }

    /**
     * The handler is created during field initialisation and is bound to that thread's Looper, so
     * handleMessage runs there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 循环切换语音按钮图片
            if (imgPos > 4) {
                imgPos = imgPos - 4;
            }
            // Trace: indices 0 to 4 show the five frames, and after index 4 imgPos becomes 5. The
            // next message turns 5 into 1, so later cycles run indices 1 to 4, and index 0 shows
            // again only after stopTimer resets imgPos.
            img_voice.setImageResource(imgIds.get(imgPos));
            imgPos++;
        }
    };


    private TextWatcher contentListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed before counting, so "  abc " shows 3/300 and blank input shows
            // 0/300.
            mContent = et.getText().toString().trim();
            int i = 0;
            if (!TextUtils.isEmpty(mContent)) {
                i = mContent.length();

            }
            tv_content.setText(i + "/300");
        }
    };


    private void request() {
        // The flag is set before validation, so a second tap during the check is already blocked.
        // It is cleared again on empty input and on a network error.
        isClick = true;
        String content = et.getText().toString().trim();
        // The checkbox state is sent as 1 when ticked and 0 otherwise.
        int checked = 0;
        if (cb_publish_comment.isChecked()) {
            checked = 1;
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "评价内容不能为空", Toast.LENGTH_SHORT).show();
            isClick = false;
        } else {
            DayClassesRequest.getInstance().insertComment(isFree, checked, content, productId, new MDBaseResponseCallBack<InsertCommentResponse>() {
                @Override
                public void onError(Exception e) {
                    isClick = false;
                    Toast.makeText(PublishCommentActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(InsertCommentResponse response) {
                    Toast.makeText(PublishCommentActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                    // On success isClick is not cleared, since the activity closes and no further
                    // taps can arrive.
                    finish();
                }
            });
        }
    }
}
