package com.pellaDex.control;

/**
 * 城市选择: the name IntentUtils.jumpToWhere opens for the show type "CitySelectActivity"
 * (it loads Activities from this package only); the page itself is the view package's.
 */
public class CitySelectActivity extends com.rennonia.view.CitySelect.CitySelectActivity {
}
