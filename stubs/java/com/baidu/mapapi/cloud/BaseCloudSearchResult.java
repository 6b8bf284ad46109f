// Stand-in for the Baidu LBS cloud search SDK (com.baidu.mapapi.cloud.BaseCloudSearchResult): status of a cloud
// answer.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCloudSearchResult {
    public int status;

    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
    }
}
