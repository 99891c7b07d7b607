/*
 * Collected item record with okami, column and course ids, a name, a type and a chapter count, all
 * held as strings.
 */
package com.prisario.sik.api.data;

public class Collection {

    public String okami_id;
    public String type_menu;
    public String name;
    public String chapter_count;
    public String column_id;

    public String course_id;
}
