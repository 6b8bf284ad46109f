package com.pellaDex.control;

import android.os.Bundle;

/**
 * 开店: the name IntentUtils.jumpToWhere opens for the show type "ShopEditActivity" (it loads Activities
 * from this package only); a menu opens it to create a shop (type "1"), the page itself is com.jalroLia's.
 */
public class ShopEditActivity extends com.jalroLia.ShopEditActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("type") == null) getIntent().putExtra("type", "1");
        super.onCreate(savedInstanceState);
    }
}
