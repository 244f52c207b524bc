/*
 * Serializable holder of five ints. It can be filled through the no-argument constructor plus
 * setters, or through constructors that take the first three values or all five.
 */
package com.de.jump.entity;

import java.io.Serializable;

public class ReqPoint implements Serializable{
  /**
   * The fields are public as well as having accessors, so callers can read or write them directly
   * without the setters.
   */
  public int t;
  public int bpm;
  public int sum;
  public int ds;
  public int dt;

  public ReqPoint() {
  }

  /**
   * Leaves ds and dt at their default of 0.
   */
  public ReqPoint(int t, int bpm, int sum) {
    this.t = t;
    this.bpm = bpm;
    this.sum = sum;
  }

  public ReqPoint(int t, int bpm, int sum, int ds, int dt) {
    this.t = t;
    this.bpm = bpm;
    this.sum = sum;
    this.ds = ds;
    this.dt = dt;
  }

  public int getT() {
    return t;
  }

  public void setT(int t) {
    this.t = t;
  }

  public int getBpm() {
    return bpm;
  }

  public void setBpm(int bpm) {
    this.bpm = bpm;
  }

  public int getSum() {
    return sum;
  }

  public void setSum(int sum) {
    this.sum = sum;
  }

  public int getDs() {
    return ds;
  }

  public void setDs(int ds) {
    this.ds = ds;
  }

  public int getDt() {
    return dt;
  }

  public void setDt(int dt) {
    this.dt = dt;
  }

  @Override
  public String toString() {
    return "ReqPoint{" +
        "t=" + t +
        ", bpm=" + bpm +
        ", sum=" + sum +
        ", ds=" + ds +
        ", dt=" + dt +
        '}';
  }
}
