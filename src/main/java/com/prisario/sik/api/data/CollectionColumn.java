/*
 * Collected chapter entry holding its type, id, name, creation time and file size as strings.
 */
package com.prisario.sik.api.data;

public class CollectionColumn {

    public String type_menu;
    public String chapter_id;
    public String chapter_name;
    public String create_time;
    public String file_size;
}
