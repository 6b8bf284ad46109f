// Stand-in for the Baidu LBS cloud search SDK (com.baidu.mapapi.cloud.CloudRgcResult): a reverse geocoding answer.
package com.baidu.mapapi.cloud;

public class CloudRgcResult extends BaseCloudSearchResult {
}
