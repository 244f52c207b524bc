/*
 * A Serializable holder for one curve: the per-point BPM values, their average, max and min, and
 * the duration in seconds. It has plain getters and setters and a toString that prints every
 * field.
 */
package com.de.jump.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 曲线数据: the BPM of each point, their average, max and min, and the duration in seconds.
 */
public class ReqDrawData implements Serializable {
  /**
   * Starts as an empty list, so getData is non-null until setData stores another reference. That
   * reference may be null, and the list is shared, not copied.
   */
  private List<Integer> data = new ArrayList<>();
  private int average;
  private int max;
  private int min;
  private int duration;

  public List<Integer> getData() {
    return data;
  }

  public void setData(List<Integer> data) {
    this.data = data;
  }

  public int getAverage() {
    return average;
  }

  public void setAverage(int average) {
    this.average = average;
  }

  public int getMax() {
    return max;
  }

  public void setMax(int max) {
    this.max = max;
  }

  public int getMin() {
    return min;
  }

  public void setMin(int min) {
    this.min = min;
  }

  public int getDuration() {
    return duration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  @Override
  public String toString() {
    return "ReqDrawData{data=" + data + ", average=" + average + ", max=" + max + ", min=" + min
        + ", duration=" + duration + '}';
  }
}
