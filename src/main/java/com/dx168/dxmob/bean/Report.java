/*
 * Record of one market broadcast's timing on a device, with setters only. Callers fill the index,
 * the unique id, the server send time, the local arrival time and the device type.
 */
package com.dx168.dxmob.bean;

public class Report {

    private int broadIndex;
    private long broadcastTime;  // 广播在服务器“真实发出”那一刻, 当地时间戳
    private int broadcastId;// 行情数据唯一ID
    /**
     * Subtracting broadcastTime from this value gives the delay from server send to app arrival,
     * provided both clocks agree.
     */
    private long arrivalTime; // 行情在设备上“应用程序到达打印”那一刻, 当地时间戳
    private String deviceType;

    public Report() {
    }

    public void setBroadIndex(int broadIndex) {
        this.broadIndex = broadIndex;
    }

    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public void setBroadcastId(int broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setArrivalTime(long arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
