/*
 * Plain data holder for a post (说说): a praise flag, the okami's reply, the user's question and a
 * list of comments, with every leaf value held as a String in a public field.
 */
package com.prisario.sik.api.data;

import java.util.List;

/** 说说
 */

public class BBS {
    public String is_praise;

    public OkamiAskEntity okami_ask;

    public UserAskEntity user_ask;

    public List<comment_list> comment_list;

    public static class OkamiAskEntity {
        public String type_menu;
        public String reply_audio;
        public String reply_title;
        public String logo;
    }

    public static class UserAskEntity {

        public String question_id;
        public String praise_num;
        public String comment_num;
        public String comment;
        public String user_name;
        public String head_img;
        public String quiz_big_img;
        public String quiz_small_img;

    }

    public static class comment_list {
        public String is_reply;
        public String comment_id;
        public String comment;
        public String is_topic;
        public String user_name;
        public String head_img;
        public String quiz_big_img;
        public String quiz_small_img;
    }



}
