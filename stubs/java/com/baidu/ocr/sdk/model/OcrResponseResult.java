// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.OcrResponseResult): the raw answer text of a recognition.
package com.baidu.ocr.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OcrResponseResult {
    private String jsonRes;

    public String getJsonRes() {
        return jsonRes;
    }

    /** Keeps the text and reads the fields the result type knows. */
    public void parse(String json) throws JSONException {
        jsonRes = json;
        parse(new JSONObject(json));
    }

    protected void parse(JSONObject json) throws JSONException {
    }
}
