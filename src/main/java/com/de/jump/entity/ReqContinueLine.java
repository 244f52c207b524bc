/*
 * Mutable holder for a start and an end pair, each made of a long (startT, endT) and an int
 * (startS, endS), with no validation between them.
 */
package com.de.jump.entity;

public class ReqContinueLine {
  private long startT ;
  private int startS;
  private long  endT;
  private int endS;
  public long getStartT() {
    return startT;
  }

  public void setStartT(long startT) {
    this.startT = startT;
  }

  public int getStartS() {
    return startS;
  }

  public void setStartS(int startS) {
    this.startS = startS;
  }

  public long getEndT() {
    return endT;
  }

  public void setEndT(long endT) {
    this.endT = endT;
  }

  /**
   * The end int's accessors are named getEnd_s and setEnd_s, unlike the camelCase names of the
   * other three.
   */
  public int getEnd_s() {
    return endS;
  }

  public void setEnd_s(int endS) {
    this.endS = endS;
  }

  @Override
  public String toString() {
    // The labels are snake_case (start_t, end_s), not the Java field names.
    return "ReqContinueLine{" +
        "start_t=" + startT +
        ", start_s=" + startS +
        ", end_t=" + endT +
        ", end_s=" + endS +
        '}';
  }
}
