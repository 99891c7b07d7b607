/*
 * Okami Q&A page: is_reward and okami_info describe the page and its okami, and list holds entries
 * of the nested OkamiInfoBean.ListBean type. Each entry pairs a user question (name, ask_id,
 * avatar, money, comment) with the okami's reply (avatar, reply_audio, type_menu, create_time,
 * comment), plus a praise count and an is_praise string.
 */
package com.prisario.sik.api.data;

import java.util.List;

public class Okamiask {
    public String is_reward;

    public OkamiInfoBean okami_info;

    public List<OkamiInfoBean.ListBean> list;

    public static class OkamiInfoBean {
        public String okami_name;
        public String okami_id;
        public String okami_img;
        public String okami_position;

        public static class ListBean {

            public UserAskBean user_ask;

            public String praise_num;
            public OkamiAskBean okami_ask;
            public String is_praise;

            public static class UserAskBean {
                public String user_name;
                public String ask_id;
                public String head_img;

                public String money;
                public String comment;
            }

            public static class OkamiAskBean {
                public String head_img;

                public String reply_audio;

                public String type_menu;
                public String create_time;

                public String comment;


            }
        }
    }
}
