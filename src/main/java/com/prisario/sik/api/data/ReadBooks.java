/*
 * Audiobook data: read_id, attachment and audio type with directories, each directory holding
 * audio entries and each audio holding picture entries tied to an audio_second.
 */
package com.prisario.sik.api.data;

import java.util.List;

/** 读书有声
 */

public class ReadBooks {

    public String attachment;
    public String read_audio_type;
    public String read_id;
    public List<Directory> directory_list;

    public static final class Directory {
        public String directory_listorder;
        public String read_audio_type;
        public String directory_name;
        public String okami_id;
        public List<Audio> audio_list;

    }


    public static final class Audio {
        public String pdf_web_url;
        public int audio_id;
        public String subtitle;
        public String audio_link;
        public String audio_type;
        public String curriculum_time;
        public String read_introduce;
        /**
         * audio_listorder and is_read are strings here, while CourseContent.Audio keeps them as
         * ints.
         */
        public String audio_listorder;
        public String is_read;
        public List<SecondPicture> second_picture;

    }


    public static final class SecondPicture {
        /**
         * An int here, unlike the String audio_second in CourseContent and Everyday.
         */
        public int audio_second;
        public String pic_link;
    }


}
