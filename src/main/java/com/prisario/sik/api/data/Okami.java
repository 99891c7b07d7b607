/*
 * Okami profile holding image, name and position strings.
 */
package com.prisario.sik.api.data;

public class Okami {
    public String okami_img;
    public String okami_name;
    public String okami_position;
}
