/*
 * Holds device readings: battery values, two firmware version strings, a manuf code, a time and a
 * battery scale. Every field is public and also reachable through a matching getter and setter.
 * Setters store values as given with no checks, so string fields may stay null and ints may hold
 * any value.
 */
package com.zenderio.blelogic.Event;

public class BleHareInfoEvent {

    /**
     * Kept as a string alongside the int batteryLevel; neither setter updates the other, so the
     * two can disagree.
     */
    public String battery;
    public int batteryLevel;
    /**
     * Independent of firmwareVersion; setting one leaves the other unchanged.
     */
    public String firmwareVersionCode;
    public String firmwareVersion;
    public int manuf;
    public String time;
    public String batteryScale;

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getFirmwareVersionCode() {
        return firmwareVersionCode;
    }

    public void setFirmwareVersionCode(String firmwareVersionCode) {
        this.firmwareVersionCode = firmwareVersionCode;
    }

    public int getManuf() {
        return manuf;
    }

    public void setManuf(int manuf) {
        this.manuf = manuf;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBatteryScale() {
        return batteryScale;
    }

    public void setBatteryScale(String batteryScale) {
        this.batteryScale = batteryScale;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public String toString() {
        // Null string fields print as null inside the quotes, e.g. battery='null', because string
        // concatenation turns null into the text null.
        return "BleHareInfoEvent{" +
                "battery='" + battery + '\'' +
                ", batteryLevel=" + batteryLevel +
                ", firmwareVersionCode='" + firmwareVersionCode + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", manuf=" + manuf +
                ", time='" + time + '\'' +
                ", batteryScale='" + batteryScale + '\'' +
                '}';
    }
}
