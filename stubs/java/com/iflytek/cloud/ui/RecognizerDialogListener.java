// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.ui.RecognizerDialogListener): receives the results of a
// dictation dialog.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
