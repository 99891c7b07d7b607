/*
 * Single comment entry with avatar, user name, time, text and an is_okami string.
 */
package com.prisario.sik.api.data;

public class Okamiasked {
    public String head_img;
    public String user_name;
    public String create_time;
    public String comment;
    public String is_okami;
}
