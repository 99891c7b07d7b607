/*
 * Home course entry with name, slogan, background image and colour, an int okami_id and int
 * is_start and is_collection fields.
 */
package com.prisario.sik.api.data;

public class HomeJinjieList {
    public String name;
    public String course_id;
    public String slogan;
    public String bgimg;
    public int okami_id;

    public String bgcolor;
    public int is_start;
    public int is_collection;
}
