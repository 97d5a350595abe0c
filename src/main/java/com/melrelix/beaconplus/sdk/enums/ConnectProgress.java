package com.melrelix.beaconplus.sdk.enums;

/**
 * Steps 1 to 12 are numbered in the order the connect sequence runs, ending at COMPLETED.
 */
public enum ConnectProgress {
    CONNECTING(1),          //正在连接
    CONNECTED(2),           //已经连接
    READINGINFO(3),         //正在读取设备信息
    DEVICEVALIDATING(4),    //正在验证设备
    PASSWORDVALIDATING(5),  //正在验证密码
    SYNCHRONIZINGTIME(6),   //正在同步时间
    READINGCONNECTABLE(7),  //正在读取设备可连接性
    READINGFEATURE(8),      //正在读取设备功能
    READINGFRAMES(9),       //正在读取帧数据
    READINGTRIGGERS(10),     //正在读取触发条件
    READINGSENSORS(11),     //正在读取传感器
    COMPLETED(12),          //连接过程完成

    /**
     * Terminal failures get negative codes, so they never collide with a progress step.
     */
    CONNECTFAILED(-1),      //连接失败
    DISCONNECTED(-2);       //连接断开

    /**
     * The code has no accessor, so outside code sees only the constant itself.
     */
    private final int code;

    ConnectProgress(int code) {
        this.code = code;
    }
}
