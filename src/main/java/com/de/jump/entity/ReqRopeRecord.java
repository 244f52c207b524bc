/*
 * Carries one session record as public fields with matching getters and setters: type, calorie,
 * start and end time, turn count, duration, list data held as strings, speed figures, several ids,
 * location strings, device info and some int flags. The Context constructor fills only the
 * location fields, from a new LocationUtils, and ble_info, by serializing the firmware entity with
 * fastjson. The seven-argument constructor fills only the core session fields. Each constructor
 * leaves the other constructor's fields at their defaults, so callers set the rest through setters
 * or directly.
 */
package com.de.jump.entity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bradetro.frame.moudle.location.LocationUtils;

import java.io.Serializable;

public class ReqRopeRecord implements Serializable {
  public String type;
  public int calorie;
  /**
   * start_time, end_time and finished_duration are stored separately, and nothing here derives one
   * from the others, so callers must keep them consistent.
   */
  public long start_time;
  public long end_time;
  public int turn_count; //跳绳总个数

  public int finished_duration;
  public String continue_list;//连摇信息
  /**
   * Held as a single String rather than a list, so callers encode the series before setting it.
   */
  public String speed_list;
  public int avg_speed;
  public int max_speed;
  public int min_speed;
  public int music_id;
  public int level;



  public int achievement_id;
  /**
   * is_achieved, like is_deserted and isfrom_Db, is an int rather than a boolean, so any integer
   * is accepted.
   */
  public int is_achieved;


  public String schedule_id;
  public String lesson_id;

  public int grade;
  public int ble_exception_count;

  public String customer_data;

  /**
   * The coordinates are kept as the Strings returned by LocationUtils, not parsed into numbers.
   */
  public String longitude;
  public String latitude;;
  public String location;;
  public String ble_info;

  public String competition_id;
  public int is_deserted;


  public String history_list;

  /**
   * Leaves every String null and every number 0, so a reflection-based mapper can create an
   * instance and then fill it.
   */
  public ReqRopeRecord() {

  }
  /**
   * Takes latitude and longitude as strings from a LocationUtils built on the given context. It
   * then stores the whole location object and the firmware entity as fastjson JSON text. The
   * session fields stay unset. The entity passed in can come from
   * LogicFillAttributeBleinfo.getReqFirmwareEntity().
   */
  public ReqRopeRecord(Context context, ReqFirmwareEntity entityUserDevices) {
    LocationUtils locationUtils = new LocationUtils(context);
    latitude = locationUtils.getLatitude();
    longitude = locationUtils.getLongitude();
    // Holds the full object returned by getLocation as JSON, alongside the two coordinate strings
    // read just above.
    location = JSON.toJSONString(locationUtils.getLocation());

    ble_info = JSON.toJSONString(entityUserDevices);
  }

  /**
   * Sets only these seven fields and leaves location, ble_info, speeds and ids null or 0. The
   * trun_count argument is stored in turn_count.
   */
  public ReqRopeRecord(String type, int calorie, long start_time, long end_time, int trun_count, int finished_duration, String continue_list
  ) {
    this.type = type;
    this.calorie = calorie;
    this.start_time = start_time;
    this.end_time = end_time;
    this.turn_count = trun_count;
    this.finished_duration = finished_duration;
    this.continue_list = continue_list;
  }

  public int getFinished_duration() {
    return finished_duration;
  }

  public void setFinished_duration(int finished_duration) {
    this.finished_duration = finished_duration;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public int getCalorie() {
    return calorie;
  }

  public void setCalorie(int calorie) {
    this.calorie = calorie;
  }

  public long getStart_time() {
    return start_time;
  }

  public void setStart_time(long start_time) {
    this.start_time = start_time;
  }

  public long getEnd_time() {
    return end_time;
  }

  public void setEnd_time(long end_time) {
    this.end_time = end_time;
  }

  public int getTurn_count() {
    return turn_count;
  }

  public void setTurn_count(int trun_count) {
    this.turn_count = trun_count;
  }


  public String getContinue_list() {
    return continue_list;
  }

  public void setContinue_list(String continue_list) {
    this.continue_list = continue_list;
  }

  public String getSpeed_list() {
    return speed_list;
  }

  public void setSpeed_list(String speed_list) {
    this.speed_list = speed_list;
  }

  public int getAvg_speed() {
    return avg_speed;
  }

  public void setAvg_speed(int avg_speed) {
    this.avg_speed = avg_speed;
  }

  public int getMax_speed() {
    return max_speed;
  }

  public void setMax_speed(int max_speed) {
    this.max_speed = max_speed;
  }

  public int getMin_speed() {
    return min_speed;
  }

  public void setMin_speed(int min_speed) {
    this.min_speed = min_speed;
  }

  public int getMusic_id() {
    return music_id;
  }

  public void setMusic_id(int music_id) {
    this.music_id = music_id;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getIs_achieved() {
    return is_achieved;
  }

  public void setIs_achieved(int is_achieved) {
    this.is_achieved = is_achieved;
  }

  public int getAchievement_id() {
    return achievement_id;
  }

  public void setAchievement_id(int achievement_id) {
    this.achievement_id = achievement_id;
  }

  public String getSchedule_id() {
    return schedule_id;
  }

  public void setSchedule_id(String schedule_id) {
    this.schedule_id = schedule_id;
  }

  public String getLesson_id() {
    return lesson_id;
  }

  public void setLesson_id(String lesson_id) {
    this.lesson_id = lesson_id;
  }

  public void setGrade(int grade) {
    this.grade=grade;
  }
  public int getGrade() {
    return grade;
  }

  public int getBle_exception_count() {
    return ble_exception_count;
  }

  public void setBle_exception_count(int ble_exception_count) {
    this.ble_exception_count = ble_exception_count;
  }

  public String getLongitude() {
    return longitude;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  public String getLatitude() {
    return latitude;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getBle_info() {
    return ble_info;
  }

  public void setBle_info(String ble_info) {
    this.ble_info = ble_info;
  }

  public String getCompetition_id() {
    return competition_id;
  }

  public void setCompetition_id(String competition_id) {
    this.competition_id = competition_id;
  }

  public int getIs_deserted() {
    return is_deserted;
  }

  public void setIs_deserted(int is_deserted) {
    this.is_deserted = is_deserted;
  }

  public String getHistory_list() {
    return history_list;
  }

  public void setHistory_list(String history_list) {
    this.history_list = history_list;
  }

  public String getCustomer_data() {
    return customer_data;
  }

  public void setCustomer_data(String customer_data) {
    this.customer_data = customer_data;
  }

  public int getIsfrom_Db() {
    return isfrom_Db;
  }

  public void setIsfrom_Db(int isfrom_Db) {
    this.isfrom_Db = isfrom_Db;
  }

  /**
   * Declared after its accessors, which Java allows because fields are in scope throughout the
   * class body.
   */
  public int isfrom_Db;


  public String trace;

  public String getTrace() {
    return trace;
  }

  public void setTrace(String trace) {
    this.trace = trace;
  }

  @Override
  public String toString() {
    // Reads every field directly instead of through the getters, and includes the stored JSON
    // strings in full.
    return "ReqRopeRecord{" +
            "type='" + type + '\'' +
            ", calorie=" + calorie +
            ", start_time=" + start_time +
            ", end_time=" + end_time +
            ", turn_count=" + turn_count +
            ", finished_duration=" + finished_duration +
            ", continue_list='" + continue_list + '\'' +
            ", speed_list='" + speed_list + '\'' +
            ", avg_speed=" + avg_speed +
            ", max_speed=" + max_speed +
            ", min_speed=" + min_speed +
            ", music_id=" + music_id +
            ", level=" + level +
            ", achievement_id=" + achievement_id +
            ", is_achieved=" + is_achieved +
            ", schedule_id='" + schedule_id + '\'' +
            ", lesson_id='" + lesson_id + '\'' +
            ", grade=" + grade +
            ", ble_exception_count=" + ble_exception_count +
            ", longitude='" + longitude + '\'' +
            ", latitude='" + latitude + '\'' +
            ", location='" + location + '\'' +
            ", ble_info='" + ble_info + '\'' +
            ", competition_id='" + competition_id + '\'' +
            ", is_deserted=" + is_deserted +
            ", history_list='" + history_list + '\'' +
            ", customer_data='" + customer_data + '\'' +
            ", isfrom_Db=" + isfrom_Db +
            ", trace='" + trace + '\'' +
            '}';
  }
}
