/*
 * Daily audio item with link, id, curriculum_time, subtitle and picture entries tied to
 * audio_second; EverydayList is a separate, shorter shape with creation time, id and subtitle.
 */
package com.prisario.sik.api.data;

import java.util.List;

public class Everyday {
    public String audio_link;

    public String day_id;
    public String curriculum_time;
    public String subtitle;

    public static class EverydayList {
        public String create_time;
        public String day_id;
        public String subtitle;
    }

    public List<SecondPicture> second_picture;

    public static class SecondPicture {
        public String audio_second;
        public String pic_link;
    }

}
