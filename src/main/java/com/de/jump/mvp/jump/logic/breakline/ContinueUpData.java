package com.de.jump.mvp.jump.logic.breakline;

/**
 * 连跳/断绳的实时数据: breaks so far, the current stretch (seconds and jumps since the last break)
 * and the end point (second, count).
 */
public class ContinueUpData {
    public int breakCount;
    public int continueSec;
    public int continueCount;
    public int endSec;
    public int endCount;

    public ContinueUpData(int breakCount, int continueSec, int continueCount, int endSec, int endCount) {
        this.breakCount = breakCount;
        this.continueSec = continueSec;
        this.continueCount = continueCount;
        this.endSec = endSec;
        this.endCount = endCount;
    }

    @Override
    public String toString() {
        return "ContinueUpData{breakCount=" + breakCount + ", continueSec=" + continueSec + ", continueCount="
                + continueCount + ", endSec=" + endSec + ", endCount=" + endCount + '}';
    }
}
