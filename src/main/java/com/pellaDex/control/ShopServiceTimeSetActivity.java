package com.pellaDex.control;

import android.os.Bundle;

import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.pellaDex.utils.IntentUtils;

/**
 * 营业时间/预约: the name IntentUtils.jumpToWhere opens for the show type "ShopServiceTimeSetActivity"; the
 * extras the page reads (type "1" sets a shop's appointment times, "2" books one; shopID) come from the
 * menu's transferParams, e.g. "ShopAppointmentTime:$type=2,shopID=1".
 */
public class ShopServiceTimeSetActivity extends com.jalroLia.ShopServiceTimeSetActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String other = (String) AnalyzeTransferParamsUtils.getFormNameOrIdAndCondition(this,
                (String) IntentUtils.getIntentData(this).get("transferParams")).get(AnalyzeTransferParamsUtils.OTHER);
        for (String pair : other.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) getIntent().putExtra(kv[0].trim(), kv[1].trim());
        }
        super.onCreate(savedInstanceState);
    }
}
