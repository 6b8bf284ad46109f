// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.RecognizerResult): one dictation result as its JSON text.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
