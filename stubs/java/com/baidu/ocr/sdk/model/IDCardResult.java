// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.IDCardResult): the fields of an ID card answer
// (words_result keyed by the card's Chinese labels).
package com.baidu.ocr.sdk.model;

import org.json.JSONObject;

public class IDCardResult extends OcrResponseResult {
    private int direction, wordsResultNumber;
    private String idCardSide, riskType, imageStatus;
    private Word address, idNumber, birthday, name, gender, ethnic, signDate, expiryDate, issueAuthority;

    public IDCardResult(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    @Override
    protected void parse(JSONObject json) {
        direction = json.optInt("direction", -1);
        wordsResultNumber = json.optInt("words_result_num");
        riskType = json.optString("risk_type", null);
        imageStatus = json.optString("image_status", null);
        JSONObject w = json.optJSONObject("words_result");
        if (w != null) {
            address = word(w, "住址");
            idNumber = word(w, "公民身份号码");
            birthday = word(w, "出生");
            name = word(w, "姓名");
            gender = word(w, "性别");
            ethnic = word(w, "民族");
            signDate = word(w, "签发日期");
            expiryDate = word(w, "失效日期");
            issueAuthority = word(w, "签发机关");
        }
    }

    private static Word word(JSONObject wordsResult, String key) {
        JSONObject o = wordsResult.optJSONObject(key);
        return o == null ? null : new Word(o.optString("words"));
    }

    public int getDirection() { return direction; }
    public int getWordsResultNumber() { return wordsResultNumber; }
    public String getIdCardSide() { return idCardSide; }
    public String getRiskType() { return riskType; }
    public String getImageStatus() { return imageStatus; }
    public Word getAddress() { return address; }
    public Word getIdNumber() { return idNumber; }
    public Word getBirthday() { return birthday; }
    public Word getName() { return name; }
    public Word getGender() { return gender; }
    public Word getEthnic() { return ethnic; }
    public Word getSignDate() { return signDate; }
    public Word getExpiryDate() { return expiryDate; }
    public Word getIssueAuthority() { return issueAuthority; }
}
