package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.LearnApi.array;
import static server.LearnApi.find;
import static server.LearnApi.html;
import static server.LearnApi.like;
import static server.LearnApi.need;
import static server.LearnApi.page;
import static server.LearnApi.slice;

/**
 * The replacement server's Q&A board ("作品问诊") endpoints: all threads and the user's own, a
 * thread with a page of its comments, liking a thread (a toggle), posting a thread and commenting
 * or replying (both with uploaded photos), and a thread's share info. Threads live in
 * "bbs_questions" (the writer's name and avatar as at posting, "praised_by" the userids who like
 * it, a tutor's text or voice reply), comments in "bbs_comments"; counts and the user's like are
 * computed per request. Lists are newest first; pages count from 0.
 */
class BBSApi {
    static void register(final ApiServer server) {
        server.on("/Spit/get_question_list", request -> threads(server, request, false));
        server.on("/Spit/my_question", request -> threads(server, request, true));
        server.on("/Spit/get_question", request -> {
            JSONObject user = server.user(request.get("userid"));
            JSONObject question = question(server, request);
            List<JSONObject> comments = new ArrayList<>();
            for (Object o : server.data.getJSONArray("bbs_comments")) {
                if (((JSONObject) o).getIntValue("question_id") == question.getIntValue("question_id")) {
                    comments.add(0, comment(question, (JSONObject) o));
                }
            }
            JSONObject thread = thread(server, question, user);
            thread.put("comment_list", slice(comments, request));
            return new JSONObject().fluentPut("list", thread);
        });
        server.on("/Spit/save_user_praise", request -> {
            String userid = server.user(request.get("userid")).getString("userid");
            return like(array(question(server, request), "praised_by"), userid);
        });
        server.on("/Spit/add_tucao", request -> {
            JSONObject question = written(server, request, "bbs_questions", "question_id", "quiz", "请填写你的问题");
            question.put("praised_by", new JSONArray());
            return "提问成功，请等待导师回复";
        });
        // type_menu "2" replies to the comment comment_id of the same thread
        server.on("/Spit/save_comment", request -> {
            JSONObject question = question(server, request);
            JSONObject target = null;
            if ("2".equals(request.get("type_menu"))) {
                target = find(server, "bbs_comments", "comment_id", request.get("comment_id"));
                if (target == null || target.getIntValue("question_id") != question.getIntValue("question_id")) {
                    throw new ApiServer.ApiError(2, "回复的评论不存在");
                }
            }
            JSONObject comment = written(server, request, "bbs_comments", "comment_id", "comment", "请输入评论内容");
            comment.put("question_id", question.getIntValue("question_id"));
            comment.put("reply_name", target == null ? null : target.getString("user_name"));
            return new JSONObject().fluentPut("list", comment(question, comment));
        });
        // type_menu "3" shares a thread: its page on this server, the question and a picture
    }

    /** A page of the threads, or of the user's own threads. */
    private static JSONObject threads(ApiServer server, ApiServer.Request request, boolean own) throws ApiServer.ApiError {
        JSONObject user = server.user(request.get("userid"));
        List<JSONObject> threads = new ArrayList<>();
        for (Object o : server.data.getJSONArray("bbs_questions")) {
            JSONObject question = (JSONObject) o;
            if (!own || user.getString("userid").equals(question.getString("userid"))) {
                threads.add(0, thread(server, question, user));
            }
        }
        return new JSONObject().fluentPut("list", slice(threads, request));
    }

    private static JSONObject question(ApiServer server, ApiServer.Request request) throws ApiServer.ApiError {
        return need(find(server, "bbs_questions", "question_id", request.get("question_id")), "问题不存在");
    }

    /** A thread as the user sees it: is_praise "0" when the user likes it, else "1". */
    private static JSONObject thread(ApiServer server, JSONObject question, JSONObject user) {
        int id = question.getIntValue("question_id");
        int comments = 0;
        for (Object o : server.data.getJSONArray("bbs_comments")) {
            comments += ((JSONObject) o).getIntValue("question_id") == id ? 1 : 0;
        }
        JSONArray praisedBy = array(question, "praised_by");
        JSONObject ask = LearnApi.pick(question, "question_id", "comment", "user_name", "head_img", "quiz_big_img", "quiz_small_img");
        ask.put("praise_num", praisedBy.size());
        ask.put("comment_num", comments);
        JSONObject thread = new JSONObject(true);
        thread.put("is_praise", praisedBy.contains(user.getString("userid")) ? "0" : "1");
        thread.put("user_ask", ask);
        JSONObject tutor = find(server, "tutors", "okami_id", question.getString("okami_id"));
        if (tutor != null) {
            JSONObject reply = LearnApi.pick(question, "reply_title", "reply_audio");
            reply.put("type_menu", question.getString("reply_type"));
            reply.put("logo", tutor.getString("okami_img"));
            thread.put("okami_ask", reply);
        }
        return thread;
    }

    /** A comment as shown: a reply names whom it answers; is_topic "1" when the asker wrote it. */
    private static JSONObject comment(JSONObject question, JSONObject comment) {
        JSONObject shown = LearnApi.pick(comment, "comment_id", "user_name", "head_img", "quiz_big_img", "quiz_small_img");
        String replyName = comment.getString("reply_name");
        shown.put("comment", (replyName == null ? "" : "回复" + replyName + "：") + comment.getString("comment"));
        shown.put("is_reply", replyName == null ? "0" : "1");
        shown.put("is_topic", comment.getString("userid").equals(question.getString("userid")) ? "1" : "0");
        return shown;
    }

    /**
     * A new row of the table with the next id: the user's text (the field text, which must not be
     * blank), their name and avatar, and the uploaded photos as comma lists of their URLs.
     */
    private static JSONObject written(ApiServer server, ApiServer.Request request, String table, String idField,
                                      String text, String blank) throws ApiServer.ApiError {
        JSONObject user = server.user(request.get("userid"));
        if (request.get(text) == null || request.get(text).trim().isEmpty()) {
            throw new ApiServer.ApiError(2, blank);
        }
        int id = 0;
        for (Object o : server.data.getJSONArray(table)) {
            id = Math.max(id, ((JSONObject) o).getIntValue(idField));
        }
        JSONObject row = new JSONObject(true);
        row.put(idField, id + 1);
        row.put("userid", user.getString("userid"));
        row.put("user_name", user.getString("user_name"));
        row.put("head_img", user.getString("head_img"));
        row.put("comment", request.get(text));
        for (String key : new String[]{"quiz_big_img", "quiz_small_img"}) {
            row.put(key, String.join(",", request.files.getOrDefault(key + "[]", Collections.<String>emptyList())));
        }
        server.data.getJSONArray(table).add(row);
        return row;
    }

    /** /Tutor/freeshare of a thread (type_menu "3"); the course screens share through CourseApi. */
    static JSONObject share(ApiServer server, ApiServer.Request request) throws ApiServer.ApiError {
        server.user(request.get("userid"));
        JSONObject question = "3".equals(request.get("type_menu")) ? find(server, "bbs_questions", "question_id", request.get("question_id")) : null;
        String title = need(question, "分享的内容不存在").getString("user_name") + "的提问";
        if (question.getString("web_url") == null) {
            String reply = question.getString("reply_title");
            question.put("web_url", server.keepFile("question" + question.get("question_id") + ".html",
                    page(html(title, "<p>" + question.getString("comment") + "</p>" + (reply == null ? "" : "<p>" + reply + "</p>")))));
        }
        String pictures = question.getString("quiz_small_img");
        JSONObject list = new JSONObject(true);
        list.put("title", title);
        list.put("url", question.getString("web_url"));
        list.put("shareDic", question.getString("comment"));
        list.put("imgUrl", pictures.isEmpty() ? question.getString("head_img") : pictures.split(",")[0]);
        return new JSONObject().fluentPut("list", list);
    }
}
