package com.rennonia.base.features.device;

/**
 * Events the BLE services send to the device managers (BleConnectionManager.connectStatus).
 */
public class BaseEvent {

	public enum EventType {
		BLUETOOTH_CONNECTED, BLUETOOTH_DISCONNECTED
	}
}
