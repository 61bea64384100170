// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), whose recognition engine can't be had: there
// is nothing to recognise with, so every listening session ends, on the main thread, with onError.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static final int ERROR_NO_ENGINE = 1;
    private static final String NO_ENGINE = "没有可用的语音识别引擎";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(ERROR_NO_ENGINE);
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new SpeechError(ERROR_NO_ENGINE, NO_ENGINE));
                }
            }
        });
        return ERROR_NO_ENGINE;
    }

    /** The session has already ended. */
    public void stopListening() {
    }

    /** Drops the session's pending answers. */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
