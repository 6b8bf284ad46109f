/*
 * Plain data holder for one cell tower's identity: country and network codes, area code, cell id
 * and radio type.
 */
package com.rennonia.base.location;

public class CellIDInfo {
	public String mobileCountryCode;// 国家码（中国为460）
	public String mobileNetworkCode;// 网络号（中国移动为00代号,中国联通01代号）
	public int locationAreaCode;// 地区编号
	public int cellId;// 基站编号
	public String radioType;// 无线网络类型（如GSM）
}
