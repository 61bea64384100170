/*
 * Push-to-talk dictation: pressing the microphone image starts the recognizer and a frame
 * animation, and releasing stops both. The recognizer's partial results are stored by their sn
 * field and joined once the last one arrives, then appended through the host's setText. Without
 * the record-audio permission a press only asks for it. The recognizer is created on the first
 * permitted press, reused for later presses, and destroyed with the view.
 */
package com.ixnelin.ixinghui.activity.activitytopic.keyboardfragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.ReplyArticleActivity;
import com.ixnelin.ixinghui.activity.activitytopic.ReplyTopicActivity;
import com.ixnelin.ixinghui.fragment.BaseFragment;
import com.ixnelin.ixinghui.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * 回复页键盘区的语音输入面板：按住说话，松开结束，听写结果追加到宿主的输入框(et_replay)。
 * 宿主是ReplyTopicActivity或ReplyArticleActivity
 */
public class VoiceFragment extends BaseFragment {
    private ImageView img_voice;
    private TextView tv;
    private SpeechRecognizer mIat;
    /**
     * Frame 0 is the idle image, shown at rest and again whenever a press ends.
     */
    private int[] imgIds = {R.drawable.voicebutton1, R.drawable.voicebutton2, R.drawable.voicebutton3,
            R.drawable.voicebutton4, R.drawable.voicebutton5};
    /**
     * Index of the frame on screen; reset to 0 on release.
     */
    private int imgPos;
    private Handler handler = new Handler();
    private Runnable animation = new Runnable() {
        @Override
        public void run() {
            // 按住期间在第2到5帧之间循环
            imgPos = imgPos >= imgIds.length - 1 ? 1 : imgPos + 1;
            img_voice.setImageResource(imgIds[imgPos]);
            // Reposts itself, so the loop runs until removeCallbacks on release or when the view
            // is destroyed.
            handler.postDelayed(this, 300);
        }
    };
    /**
     * 一次听写的分段结果，按sn排序拼接
     */
    private LinkedHashMap<String, String> mIatResults = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice, container, false);
        img_voice = (ImageView) view.findViewById(R.id.img_voice);
        tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(getString(R.string.report_text));
        img_voice.setImageResource(imgIds[0]);
        img_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press without the permission only starts the request (code 22) and
                        // returns; once it is granted, the user has to press again.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 22);
                            return true;
                        }
                        tv.setText(getString(R.string.report_text2));
                        // Animation and listening start together, and the UP/CANCEL branch undoes
                        // both.
                        handler.post(animation);
                        startListening();
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL is handled like a release, so a gesture the system takes away still
                    // stops listening.
                    case MotionEvent.ACTION_CANCEL:
                        tv.setText(getString(R.string.report_text));
                        handler.removeCallbacks(animation);
                        imgPos = 0;
                        img_voice.setImageResource(imgIds[0]);
                        // The recognizer exists only after a press that had the permission, hence
                        // the null check.
                        if (mIat != null) {
                            mIat.stopListening();
                        }
                        break;
                }
                // Returning true for DOWN keeps the rest of the gesture coming here, including the
                // UP that stops listening.
                return true;
            }
        });
        return view;
    }

    private void startListening() {
        // Clearing first keeps text from an earlier press out of this one.
        mIatResults.clear();
        // Created once and reused; onDestroyView releases it and sets it back to null, so a new
        // view makes a fresh one.
        if (mIat == null) {
            mIat = SpeechRecognizer.createRecognizer(getActivity(), null);
        }
        // Set before every start: dictation domain, Chinese language, Mandarin accent.
        mIat.setParameter(SpeechConstant.DOMAIN, "iat");
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin ");
        mIat.startListening(mRecoListener);
    }

    private RecognizerListener mRecoListener = new RecognizerListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            // JsonParser turns the result JSON into plain text, and sn is read separately from the
            // same JSON to key the piece.
            String text = JsonParser.parseIatResult(results.getResultString());
            String sn = null;
            try {
                sn = new JSONObject(results.getResultString()).optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The pieces are joined in the order they were first put; a repeated sn replaces its
            // text but keeps its first place, and a piece whose sn could not be read goes under
            // the null key.
            mIatResults.put(sn, text);
            // Only the last piece produces output, so one press appends a single joined string.
            if (isLast) {
                StringBuilder builder = new StringBuilder();
                for (String key : mIatResults.keySet()) {
                    builder.append(mIatResults.get(key));
                }
                appendText(builder.toString());
            }
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        // An error only shows the recognizer's description as a toast, and only while the fragment
        // is attached.
        public void onError(SpeechError error) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    // 接在输入框已有文字后面
    private void appendText(String text) {
        // A result that arrives after the fragment has detached is dropped.
        if (getActivity() == null) {
            return;
        }
        EditText etReplay = (EditText) getActivity().findViewById(R.id.et_replay);
        // The new text goes after the old, e.g. existing "Hi " plus dictated "你好" gives "Hi 你好"; a
        // host without et_replay starts from an empty string.
        String old = etReplay == null ? "" : etReplay.getText().toString();
        // A host other than the two reply activities receives nothing.
        if (getActivity() instanceof ReplyTopicActivity) {
            ((ReplyTopicActivity) getActivity()).setText(old + text);
        } else if (getActivity() instanceof ReplyArticleActivity) {
            ((ReplyArticleActivity) getActivity()).setText(old + text);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the frame loop so it no longer updates the released image view.
        handler.removeCallbacks(animation);
        if (mIat != null) {
            // cancel drops any session in progress before destroy releases the recognizer; nulling
            // the field lets the next view create a new one.
            mIat.cancel();
            mIat.destroy();
            mIat = null;
        }
    }
}
