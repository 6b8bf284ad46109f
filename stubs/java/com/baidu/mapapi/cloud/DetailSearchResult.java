// Stand-in for the Baidu LBS cloud search SDK (com.baidu.mapapi.cloud.DetailSearchResult): a place detail answer.
package com.baidu.mapapi.cloud;

public class DetailSearchResult extends BaseCloudSearchResult {
}
