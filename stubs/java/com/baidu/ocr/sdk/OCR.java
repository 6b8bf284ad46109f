// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.OCR): grants a local access token for a non-empty ak/sk pair and
// answers recognitions of an existing image file with the recognition service's answer text a test gives through
// setResponse (none given: a recognize error). Results arrive on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import org.json.JSONException;

import java.util.UUID;

public class OCR {
    private static final long TOKEN_LIFE = 30L * 24 * 3600 * 1000;
    private static OCR instance;
    private static String response;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AccessToken accessToken;

    public static synchronized OCR getInstance() {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** The answer text (JSON) the recognition service gives for the images recognized from now on; null for none. */
    public static void setResponse(String json) {
        response = json;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            error(listener, new OCRError(OCRError.AK_SK_EMPTY, "ak or sk is empty"));
            return;
        }
        accessToken = new AccessToken(UUID.randomUUID().toString(), System.currentTimeMillis() + TOKEN_LIFE);
        final AccessToken token = accessToken;
        handler.post(() -> listener.onResult(token));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        recognize(params, new IDCardResult((String) params.getParams().get("id_card_side")), listener);
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        recognize(params, new BankCardResult(), listener);
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognize(params, new OcrResponseResult(), listener);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognize(params, new OcrResponseResult(), listener);
    }

    private <T extends OcrResponseResult> void recognize(OcrRequestParams params, final T result, final OnResultListener<T> listener) {
        if (accessToken == null || accessToken.hasExpired()) {
            error(listener, new OCRError(OCRError.ACCESS_TOKEN_INVALID, "Access token invalid or no longer valid"));
        } else if (params.getImageFile() == null || !params.getImageFile().isFile()) {
            error(listener, new OCRError(OCRError.IMAGE_NOT_FOUND, "image file not found"));
        } else if (response == null) {
            error(listener, new OCRError(OCRError.RECOGNIZE_ERROR, "recognize error"));
        } else {
            try {
                result.parse(response);
                handler.post(() -> listener.onResult(result));
            } catch (JSONException e) {
                error(listener, new OCRError(OCRError.RECOGNIZE_ERROR, "recognize error: " + e.getMessage()));
            }
        }
    }

    private void error(final OnResultListener<?> listener, final OCRError error) {
        handler.post(() -> listener.onError(error));
    }
}
