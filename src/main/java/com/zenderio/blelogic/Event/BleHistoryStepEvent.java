/*
 * Holds a start time, end time, float temperature and stepCount; without an equals override,
 * instances with identical fields are still unequal.
 */
package com.zenderio.blelogic.Event;

public class BleHistoryStepEvent {

    public long startTime;
    public long endTime;
    public float temperature;
    public int stepCount;

    @Override
    public String toString() {
        return "BleHistoryStepEvent{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", temperature=" + temperature +
                ", stepCount=" + stepCount +
                '}';
    }
}
