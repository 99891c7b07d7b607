/*
 * Course overview response: course_is_pass sits beside list, which holds the course name, learning
 * tips, okami id and classifications. Each classification groups its columns under a time, slogan
 * and name, and every column value besides column_id is a string, including is_buy and
 * section_is_pass.
 */
package com.prisario.sik.api.data;

import java.util.List;

public class MeCourseAll {

    public int course_is_pass;
    public FuckerList list;

    public static class FuckerList {
        public String course_name;
        public String learning_tips;
        public String okami_id;
        public List<Classification> classification;
    }

    public static class Classification {
        public String course_time;
        public String slogan;
        public String column_name;
        public List<Column> all_column;
    }

    public static class Column {
        public String section_is_pass;
        public int column_id;
        public String column_name;
        public String column_num;
        public String money;
        public String is_buy;
        public String bgimg;
        public String movie_link;
        public String unlockimg;
    }
}
