// Stand-in for the Baidu LBS cloud search SDK (com.baidu.mapapi.cloud.CloudSearchResult): a page of found places.
package com.baidu.mapapi.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CloudSearchResult extends BaseCloudSearchResult {
    public int total;
    public int size;
    public List<JSONObject> poiList = new ArrayList<JSONObject>();

    @Override
    public void parseFromJSON(JSONObject json) throws JSONException {
        super.parseFromJSON(json);
        total = json.optInt("total");
        size = json.optInt("size");
        JSONArray contents = json.optJSONArray("contents");
        for (int i = 0; contents != null && i < contents.length(); i++) {
            poiList.add(contents.getJSONObject(i));
        }
    }
}
