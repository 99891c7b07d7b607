/*
 * Home-screen reading entry with ids, titles, images, price and introduction as strings, while
 * is_buy, is_start and is_collection are ints and read_price stays a String.
 */
package com.prisario.sik.api.data;

public class HomeJieduList {
    public String read_id;
    public String cover_img;
    public String read_title;
    public String okami_name;
    public String title;
    public String vice_img;
    public String okami_id;
    public int is_buy;
    public int is_start;
    public String read_price;
    public String read_introduce;

    public String book_img;
    public String okami_position;
    public int is_collection;
}
