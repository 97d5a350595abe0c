/*
 * Connection lifecycle states: link setup and teardown, plus the progress and outcome of password
 * validation.
 */
package com.melrelix.beaconplus.sdk.enums;

public enum ConnectionState {
	/**
	 * 连接断开
	 */
	ConnectionStateDisconnected,
	/**
	 * 连接断开中
	 */
	ConnectionStateDisconnecting,
	/**
	 * 连接中
	 */
	ConnectionStateConnecting,
	/**
	 * 连接成功
	 */
	ConnectionStateConnected,
	/**
	 * 连接失败，一般意味未能与该设备进行通信
	 */
	ConnectionStateConnectFailed,
	
	/**
	 * 密码验证中
	 */
	ConnectionStateValidating,
	
	/**
	 * 密码验证失败
	 */
	ConnectionStateValidateFail,
	
	/**
	 * 密码验证成功
	 */
	ConnectionStateValidateSuc,
}
