/*
 * Holds one Wi-Fi access point identifier as a public mac string.
 */
package com.rennonia.base.location;

public class WifiInfo {
	public String mac;
}
