// Stand-in for the Baidu LBS cloud search SDK (com.baidu.mapapi.cloud.CloudRgcResult): the address of a point
// (reverse geocoding).
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudRgcResult extends BaseCloudSearchResult {
    public String formattedAddress;

    @Override
    public void parseFromJSON(JSONObject json) throws JSONException {
        super.parseFromJSON(json);
        JSONObject result = json.optJSONObject("result");
        formattedAddress = result == null ? null : result.optString("formatted_address");
    }
}
