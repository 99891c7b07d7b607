/*
 * Home live entry with live type, name, ids, time and image, the okami's name and position,
 * course_id and int is_start and is_collection; is_derate stays a String.
 */
package com.prisario.sik.api.data;

public class HomeOkamiList {
    public int live_type;
    public String live_name;
    public int okami_id;
    public int live_id;
    public String live_time;
    public String live_img;
    public String okami_name;
    public String okami_position;
    public String is_derate;

    public String course_id;
    public int is_start;
    public int is_collection;
}
