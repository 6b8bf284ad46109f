// Stand-in for the Baidu LBS cloud search SDK (com.baidu.mapapi.cloud.CloudSearchResult): a place search answer.
package com.baidu.mapapi.cloud;

public class CloudSearchResult extends BaseCloudSearchResult {
}
