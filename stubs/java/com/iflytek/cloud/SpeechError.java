// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechError): an error code with its description.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    static final int ERROR_NO_MATCH = 10118;

    private final int errorCode;

    SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    /** The description, with the error code appended when asked for. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + ".(错误码:" + errorCode + ")" : getMessage();
    }
}
