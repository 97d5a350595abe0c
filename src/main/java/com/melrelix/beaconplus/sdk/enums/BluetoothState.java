package com.melrelix.beaconplus.sdk.enums;

/**
 * 设备蓝牙状态
 */
public enum BluetoothState {
	/**
	 * 蓝牙功能开启
	 */
	BluetoothStatePowerOn,
	
	/**
	 * 蓝牙功能关闭
	 */
	BluetoothStatePowerOff,
	
	/**
	 * 设备不支持蓝牙
	 */
	BluetoothStateNotSupported,
}
