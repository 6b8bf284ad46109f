// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.exception.OCRError): an error code with its message.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public static final int ACCESS_TOKEN_INVALID = 110;
    public static final int RECOGNIZE_ERROR = 216630;
    public static final int IMAGE_NOT_FOUND = 216201;
    public static final int AK_SK_EMPTY = 283505;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "[" + errorCode + "] " + getMessage();
    }
}
