// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.ui.RecognizerDialog): a "listening" dialog that runs one
// dictation with the stand-in SpeechRecognizer when shown, passes its results to the listener and closes after the
// last result or an error.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog extends Dialog implements RecognizerListener {
    private final SpeechRecognizer recognizer;
    private final TextView status;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        status = new TextView(context);
        status.setPadding(48, 48, 48, 48);
        setContentView(status);
    }

    public void setParameter(String key, String value) {
        recognizer.setParameter(key, value);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        status.setText("请说话");
        recognizer.startListening(this);
    }

    @Override
    public void dismiss() {
        recognizer.cancel();
        super.dismiss();
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
    }

    @Override
    public void onBeginOfSpeech() {
        status.setText("正在聆听");
    }

    @Override
    public void onEndOfSpeech() {
        status.setText("正在识别");
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        if (listener != null) {
            listener.onResult(result, isLast);
        }
        if (isLast && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onError(SpeechError error) {
        status.setText(error.getPlainDescription(true));
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
