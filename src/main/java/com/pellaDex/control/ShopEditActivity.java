package com.pellaDex.control;

import android.os.Bundle;

import com.google.gson.Gson;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.pellaDex.utils.IntentUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 开店: the name IntentUtils.jumpToWhere opens for the show type "ShopEditActivity" (it loads Activities
 * from this package only); the page itself is com.jalroLia's. The extras it reads come from the page's
 * transferParams as for ShopServiceTimeSetActivity: none (the 开店 menu) creates a shop (type "1"); the shop
 * list's rows give type=2 and the shop's fields, which the page gets as "json", e.g.
 * "Shop:$type=2,id=1,Name=示例店,businessDay=1,1,1,1,1,1,1".
 */
public class ShopEditActivity extends com.jalroLia.ShopEditActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String other = (String) AnalyzeTransferParamsUtils.getFormNameOrIdAndCondition(this,
                (String) IntentUtils.getIntentData(this).get("transferParams")).get(AnalyzeTransferParamsUtils.OTHER);
        Map<String, String> shop = new HashMap<>();
        // a value may hold commas (businessDay): a pair starts only where a name and "=" follow the comma
        for (String pair : other.split(",(?=\\w+=)")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) shop.put(kv[0].trim(), kv[1].trim());
        }
        getIntent().putExtra("type", shop.containsKey("type") ? shop.get("type") : "1");
        getIntent().putExtra("json", new Gson().toJson(shop));
        super.onCreate(savedInstanceState);
    }
}
