// Stand-in for the Baidu LBS cloud search SDK (com.baidu.mapapi.cloud.DetailSearchResult): one place in detail.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailSearchResult extends BaseCloudSearchResult {
    public JSONObject poiInfo;

    @Override
    public void parseFromJSON(JSONObject json) throws JSONException {
        super.parseFromJSON(json);
        poiInfo = json.optJSONObject("content");
    }
}
