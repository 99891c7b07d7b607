/*
 * Chapter list response where list wraps every chapter and one attachment; each chapter carries a
 * name, order, id and integer values such as sys_lock and is_courses.
 */
package com.prisario.sik.api.data;

import java.util.List;

public class ChapterList {
    public FuckerList list;
    public static class FuckerList {
        public List<Chapter> all_chapter;
        public Attachment attachment;
    }

    public static class Attachment {
       public String attachment_name;
        public int attachment_id;
    }

    public static class Chapter {
        public String chapter_name;
        public int listorder;
        public int is_courses;
        public int chapter_id;
        public int sys_lock;
        public int type_menu;
    }

}
