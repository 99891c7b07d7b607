/*
 * Course chapter content: list holds a header image with its pixel width and height, text info, a
 * video link and chapter metadata, then lists of audio tracks and articles. Each audio carries its
 * own list of picture entries tied to an audio_second string, beside its order and is_read value.
 */
package com.prisario.sik.api.data;

import java.util.List;

public class CourseContent {

    public FuckerList list;

    public static class FuckerList {
        public int img_height;
        public int img_width;
        public String info;
        public String img;

        public int type_menu;
        public int column_id;
        public String curriculum_time;
        public String chapter_name;
        public String video_link;

        /**
         * Either list stays null if absent, since neither has an initialiser.
         */
        public List<Audio> all_audio;
        public List<Article> all_article;

        public int sys_practice;
        public int sys_task;
    }

    public static class Audio {
        public String curriculum_time;
        public String audio_link;
        public int audio_id;
        public int audio_listorder;
        // 0 代表未听完，1代表听完
        public int is_read;

        // 二级列表的中的元素
        public List<SecondPicture> second_picture;

        public String subtitle;
    }

    /**
     * Same shape as Everyday.SecondPicture; here audio_second is a String, while
     * ReadBooks.SecondPicture keeps it as an int.
     */
    public static class SecondPicture {
        public String audio_second;
        public String pic_link;
    }


    public static class Article {
        public String subtitle;
        public int article_listorder;
        public int article_id;
    }
}
