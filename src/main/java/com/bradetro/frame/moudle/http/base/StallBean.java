/*
 * Plain holder for a stall record, with all four fields kept as strings.
 */
package com.bradetro.frame.moudle.http.base;

public class StallBean {
    public String is_deleted;
    public String stall_id;
    public String operator_id;
    public String created_time;
}
