/*
 * Mutable holder for one offline entry: start and end time as longs, finished duration and turn
 * count as ints, plus a tag, a tag number and an error flag.
 */
package com.de.jump.entity;

public class ReqRopeOffLineData {

  private  long end_time;
  private long start_time;
  private int finished_duration;
  private int turn_count;
  private long tag = 0 ;
  /**
   * Unlike the other numeric fields, tagNum starts at -1 rather than 0 until setTagNum is called.
   */
  private int tagNum = -1;
  /**
   * isError has package-private access, so any class in com.de.jump.entity can change it without
   * going through setIsError.
   */
  int isError = 0;
  public long getEnd_time() {
    return end_time;
  }
  public void setEnd_time(long end_time) {
    this.end_time = end_time;
  }
  public long getStart_time() {
    return start_time;
  }
  public void setStart_time(long start_time) {
    this.start_time = start_time;
  }
  public int getFinished_duration() {
    return finished_duration;
  }
  public void setFinished_duration(int finished_duration) {
    this.finished_duration = finished_duration;
  }
  public int getTurn_count() {
    return turn_count;
  }
  public void setTurn_count(int turn_count) {
    this.turn_count = turn_count;
  }
  public long getTag() {
    return tag;
  }
  public void setTag(long tag) {
    this.tag = tag;
  }
  public int getTagNum() {
    return tagNum;
  }
  public void setTagNum(int tagNum) {
    this.tagNum = tagNum;
  }

  public int getIsError() {
    return isError;
  }

  public void setIsError(int isError) {
    this.isError = isError;
  }

  @Override
  public String toString() {
    return "ReqRopeOffLineData{" +
        "end_time=" + end_time +
        ", start_time=" + start_time +
        ", finished_duration=" + finished_duration +
        ", turn_count=" + turn_count +
        ", tag=" + tag +
        ", tagNum=" + tagNum +
        ", isError=" + isError +
        '}';
  }

  /**
   * Defers to Object's identity hash, and equals is not overridden, so two entries with identical
   * field values still hash and compare as different objects.
   */
  @Override
  public int hashCode() {
    return super.hashCode();
  }
}
