/*
 * Holds one alarm entry: a device name, a channel number, a short alarm type and a time string,
 * each with a getter and setter. The no-argument constructor marks the numeric fields with -1 and
 * the strings as empty.
 */
package com.SolreRel.Device;

public class AlarmRecord {
    private String deviceName;
    private int channel;
    private short alarmType;
    private String alarmTime;


    public AlarmRecord() {
        this.deviceName = "";
        this.channel = -1;
        this.alarmType = -1;
        this.alarmTime = "";
    }

    /**
     * alarmType is a boxed Short that is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public AlarmRecord(String deviceName, int channel, Short alarmType, String alarmTime) {
        this.deviceName = deviceName;
        this.channel = channel;
        this.alarmType = alarmType;
        this.alarmTime = alarmTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public short getAlarmType() {
        return alarmType;
    }

    /**
     * Takes an int and narrows it to short, so values outside -32768..32767 wrap; for example
     * 65535 is stored as -1.
     */
    public void setAlarmType(int alarmType) {
        this.alarmType = (short) alarmType;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }
}
