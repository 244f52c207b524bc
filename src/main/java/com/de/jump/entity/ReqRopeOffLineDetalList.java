/*
 * Groups a list of ReqRopeOffLineData entries with a tag, an error count and a count.
 */
package com.de.jump.entity;

import java.util.ArrayList;
import java.util.List;

public class ReqRopeOffLineDetalList {
  /**
   * Starts as an empty ArrayList, so getList returns a usable list until setList replaces it.
   */
  private List<ReqRopeOffLineData> list = new ArrayList<ReqRopeOffLineData>();
  private long tag ;
  private int errorNum;
  /**
   * num and errorNum are set independently, and nothing here ties either one to the list's size.
   */
  private int num;
  public long getTag() {
    return tag;
  }
  public void setTag(long tag) {
    this.tag = tag;
  }
  public int getErrorNum() {
    return errorNum;
  }
  public void setErrorNum(int errorNum) {
    this.errorNum = errorNum;
  }
  public int getNum() {
    return num;
  }
  public void setNum(int num) {
    this.num = num;
  }


  public List<ReqRopeOffLineData> getList() {
    return list;
  }

  public void setList(List<ReqRopeOffLineData> list) {
    this.list = list;
  }

  @Override
  public String toString() {
    // Printing the list calls each entry's own toString.
    return "ReqRopeOffLineDetalList{" +
        "tag=" + tag +
        ", errorNum=" + errorNum +
        ", num=" + num +
        ", list=" + list +
        '}';
  }
}
