/*
 * Questionnaire with test name, ids, an int is_pass, a chapter name and a list of subjects. Each
 * subject holds its options plus the user-answer lists and flags described below.
 */
package com.prisario.sik.api.data;

import java.util.ArrayList;
import java.util.List;

/** 问卷实体类
 */

public class Questions {
    public String test_name;

    public int chapter_id;
    public int section_id;
    public int course_id;

    public int is_pass;

    public String chapter_name;

    public List<Subject> questions_list;


    /**
     * The three answer lists start empty, so code can add to them without a null check, while
     * subject_option has no initialiser and stays null until set.
     */
    public static class Subject {

        public int subject_id;
        public int subject_type;
        public int img_height;
        public int img_width;

        public String subject_img;
        public String subject_name;

        public List<Option> subject_option;

        //表示用户选择了那些选项
        public List<Option> selectOptions = new ArrayList<>();

        //标识那些选择是正确的选项
        public List<Option> rightOptions = new ArrayList<>();

        //标识用户选择了那些错误的选项
        public List<Option> errorOptions = new ArrayList<>();

        //是否已经处理过
        public boolean isSubmit = false;

        //当前题目是否回答正确
        public boolean isRight = false;

    }

    public static class Option {

        public int option_id;
        public String option_name;
        //0. 表示错误答案  1. 表示正确答案
        public int is_correct;

    }

}
