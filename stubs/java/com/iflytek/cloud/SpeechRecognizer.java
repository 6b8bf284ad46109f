// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechRecognizer): dictation without a microphone. What the
// user says is the system property yd.speech.text (a test sets it); startListening reports, on the main thread,
// begin and end of speech, that text as a partial result (iat JSON: ws/cw/w) and an empty last result, or error
// 10118 (no speech) when nothing is set.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(() -> listener.onInit(0));
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        final String text = System.getProperty("yd.speech.text");
        handler.post(() -> {
            listener.onBeginOfSpeech();
            listener.onEndOfSpeech();
            if (text == null || text.isEmpty()) {
                listener.onError(new SpeechError(SpeechError.ERROR_NO_MATCH, "您好像没有说话哦"));
            } else {
                listener.onResult(new RecognizerResult(result(1, false, text)), false);
                listener.onResult(new RecognizerResult(result(2, true, null)), true);
            }
        });
        return 0;
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    private static String result(int sn, boolean last, String text) {
        try {
            JSONArray ws = new JSONArray();
            if (text != null) {
                ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(new JSONObject().put("sc", 0).put("w", text))));
            }
            return new JSONObject().put("sn", sn).put("ls", last).put("bg", 0).put("ed", 0).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
