// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.IDCardParams): ID card image, side and options.
package com.baidu.ocr.sdk.model;

public class IDCardParams extends OcrRequestParams {
    public void setIdCardSide(String side) {
        putParam("id_card_side", side);
    }

    public void setDetectDirection(boolean detect) {
        putParam("detect_direction", detect);
    }

    public void setImageQuality(int quality) {
        putParam("image_quality", quality);
    }
}
