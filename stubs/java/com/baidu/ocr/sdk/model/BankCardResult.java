// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.BankCardResult): number, bank and type of a bank card answer.
package com.baidu.ocr.sdk.model;

import org.json.JSONObject;

public class BankCardResult extends OcrResponseResult {
    public enum BankCardType { Unknown, Debit, Credit }

    private String bankCardNumber, bankName;
    private BankCardType bankCardType = BankCardType.Unknown;

    @Override
    protected void parse(JSONObject json) {
        JSONObject r = json.optJSONObject("result");
        if (r != null) {
            bankCardNumber = r.optString("bank_card_number", null);
            bankName = r.optString("bank_name", null);
            int type = r.optInt("bank_card_type");
            bankCardType = type == 1 ? BankCardType.Debit : type == 2 ? BankCardType.Credit : BankCardType.Unknown;
        }
    }

    public String getBankCardNumber() { return bankCardNumber; }
    public String getBankName() { return bankName; }
    public BankCardType getBankCardType() { return bankCardType; }
}
