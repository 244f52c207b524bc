/*
 * Holds one history entry: start and end times, each with a separately stored formatted string,
 * plus temperature, jumpCount, runTimeSec and a tag. Setters copy values in without deriving one
 * field from another, so a time and its formatted string can disagree. Equality looks only at the
 * two raw times, so equals-based checks such as List.contains treat entries with the same span as
 * the same entry whatever their other fields hold.
 */
package com.zenderio.blelogic.Event;

public class BleHistoryJumpEvent {

    /**
     * Changing startTime does not refresh startTimeFormat; callers must set both.
     */
    public long startTime;
    public String startTimeFormat;
    public long endTime;
    public String endTimeFormat;
    /**
     * Float here, whereas the count event classes hold temperature as an int.
     */
    public float temperature;
    public int jumpCount;
    public int runTimeSec;
    /**
     * Not part of equality, so two entries differing only in tag compare equal.
     */
    public long tag;


    // Two events are the same record when their start and end times match
    @Override
    public boolean equals(Object object) {
        // Subclass instances also pass instanceof, so a subclass with matching times compares
        // equal.
        if(object != null && object instanceof BleHistoryJumpEvent)
        {
            BleHistoryJumpEvent bleHistoryStepEvent = (BleHistoryJumpEvent) object;
            // Other fields are ignored: start 1000, end 5000 with jumpCount 10 equals start 1000,
            // end 5000 with jumpCount 0.
            if(bleHistoryStepEvent.startTime == startTime && bleHistoryStepEvent.endTime == endTime) return true;
        }

        // Reached for null, for objects of another type, or when either time differs.
        return false;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeFormat() {
        return startTimeFormat;
    }

    public void setStartTimeFormat(String startTimeFormat) {
        this.startTimeFormat = startTimeFormat;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public String getEndTimeFormat() {
        return endTimeFormat;
    }

    public void setEndTimeFormat(String endTimeFormat) {
        this.endTimeFormat = endTimeFormat;
    }

    public int getJumpCount() {
        return jumpCount;
    }

    public void setJumpCount(int jumpCount) {
        this.jumpCount = jumpCount;
    }

    public int getRunTimeSec() {
        return runTimeSec;
    }

    public void setRunTimeSec(int runTimeSec) {
        this.runTimeSec = runTimeSec;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // The long tag is printed inside single quotes like the string fields.
        return "BleHistoryJumpEvent{" +
                "startTime=" + startTime +
                ", startTimeFormat='" + startTimeFormat + '\'' +
                ", endTime=" + endTime +
                ", endTimeFormat='" + endTimeFormat + '\'' +
                ", jumpCount=" + jumpCount +
                ", temperature=" + temperature +
                ", runTimeSec=" + runTimeSec +
                ", tag='" + tag + '\'' +
                '}';
    }
}
