package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.LearnApi.array;
import static server.LearnApi.collected;
import static server.LearnApi.copy;
import static server.LearnApi.find;
import static server.LearnApi.html;
import static server.LearnApi.like;
import static server.LearnApi.id;
import static server.LearnApi.listed;
import static server.LearnApi.need;
import static server.LearnApi.page;
import static server.LearnApi.pick;
import static server.LearnApi.rows;
import static server.LearnApi.slice;
import static server.PayApi.bought;
import static server.PayApi.isFree;

/**
 * The replacement server's course endpoints: a course's page (price, whether the user has it),
 * sharing it, "my course" with its classifications and columns (a column's price and whether it is
 * bought), leaving a course, the graduation test and a chapter's exercises with their marking, and
 * a tutor's Q&A (questions, likes, asking, follow-up threads). A user's courses are the course_id
 * entries of "collections" (LearnApi's collectionCourse adds them); test results go to the user's
 * "test_results", likes to each ask's "praises" (user ids).
 */
class CourseApi {
    /** The score from which a test counts as passed. */
    private static final int PASS_SCORE = 60;

    static void register(final ApiServer server) {
        // Each course's introduction is a page the server serves
        for (Object o : server.data.getJSONArray("courses")) {
            JSONObject course = (JSONObject) o;
            course.put("introduce_url", server.keepFile("course" + course.get("course_id") + ".html", page(introducePage(server, course))));
        }
        server.on("/User/get_courses_item", request -> {
            JSONObject course = course(server, request);
            JSONObject user = server.findUser("userid", request.get("userid"));
            JSONObject item = pick(course, "course_id", "introduce_url", "price", "sdid", "is_derate", "is_less");
            boolean has = isFree(course.getString("price")) ? collected(user, "course_id", course.getInteger("course_id"))
                    : bought(server, user, "10", "course_id", course.getInteger("course_id"));
            item.put("is_buy", has ? 1 : 0);
            return item;
        });
        // type_menu "1": from my course (the floating share), "2": from the course page, "3": a thread
        server.on("/Tutor/freeshare", request -> {
            if ("3".equals(request.get("type_menu"))) {
                return BBSApi.share(server, request);
            }
            JSONObject user = server.user(request.get("userid"));
            JSONObject course = course(server, request);
            if (!"1".equals(request.get("type_menu")) && !"2".equals(request.get("type_menu"))) {
                throw new ApiServer.ApiError(2, "参数错误");
            }
            JSONObject list = new JSONObject(true);
            list.put("title", course.getString("course_name"));
            list.put("url", course.getString("introduce_url") + "?from=" + user.getString("userid"));
            list.put("shareDic", course.getString("info"));
            list.put("imgUrl", course.getString("live_img"));
            return listed(list);
        });
        server.on("/User/get_all_course", request -> {
            JSONObject course = course(server, request);
            JSONObject user = server.findUser("userid", request.get("userid"));
            JSONArray classifications = new JSONArray();
            for (Object c : course.getJSONArray("classification")) {
                JSONObject classification = pick((JSONObject) c, "column_name", "course_time", "slogan");
                JSONArray columns = new JSONArray();
                for (Object columnId : ((JSONObject) c).getJSONArray("columns")) {
                    columns.add(column(server, user, need(find(server, "columns", "column_id", String.valueOf(columnId)), "专栏不存在")));
                }
                classification.put("all_column", columns);
                classifications.add(classification);
            }
            JSONObject list = pick(course, "course_name", "learning_tips", "okami_id");
            list.put("classification", classifications);
            JSONObject data = new JSONObject(true);
            data.put("course_is_pass", passed(user, "course_id", course.getInteger("course_id")) ? 1 : 0);
            data.put("list", list);
            return data;
        });
        server.on("/Task/get_graduation_list", request -> {
            JSONObject course = course(server, request);
            Integer courseId = course.getInteger("course_id");
            return questions(server, request, test(server, "course_id", courseId), "course_id", courseId);
        });
        server.on("/Task/get_answer_list", request -> {
            JSONObject chapter = chapter(server, request);
            Integer chapterId = chapter.getInteger("chapter_id");
            JSONObject questions = questions(server, request, test(server, "chapter_id", chapterId), "chapter_id", chapterId);
            questions.put("chapter_name", chapter.getString("chapter_name"));
            questions.put("section_id", chapter.getInteger("column_id"));
            return questions;
        });
        server.on("/Task/save_user_graduation", request -> {
            JSONObject user = server.user(request.get("userid"));
            Integer courseId = course(server, request).getInteger("course_id");
            return mark(user, test(server, "course_id", courseId), request.get("user_answer"), "course_id", courseId);
        });
        // section_id is the chapter's column
        server.on("/Task/save_user_answer", request -> {
            JSONObject user = server.user(request.get("userid"));
            JSONObject chapter = chapter(server, request);
            if (!chapter.getInteger("column_id").equals(id(String.valueOf(request.get("section_id"))))) {
                throw new ApiServer.ApiError(2, "参数错误");
            }
            Integer chapterId = chapter.getInteger("chapter_id");
            return mark(user, test(server, "chapter_id", chapterId), request.get("user_answer"), "chapter_id", chapterId);
        });
        // A tutor's questions, newest first, with the tutor's reply (type_menu "0": none yet)
        server.on("/Tutor/get_okamiask_list", request -> {
            JSONObject tutor = need(find(server, "tutors", "okami_id", request.get("okami_id")), "导师不存在");
            List<JSONObject> asks = new ArrayList<>();
            for (Object o : server.data.getJSONArray("asks")) {
                if (tutor.getString("okami_id").equals(((JSONObject) o).getString("okami_id"))) {
                    asks.add((JSONObject) o);
                }
            }
            asks.sort(Comparator.comparingInt((JSONObject ask) -> ask.getIntValue("ask_id")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject ask : slice(asks, request)) {
                JSONObject asker = server.findUser("userid", ask.getString("userid"));
                JSONObject userAsk = pick(ask, "comment", "money");
                userAsk.put("ask_id", ask.getString("ask_id"));
                userAsk.put("user_name", asker == null ? "" : asker.getString("user_name"));
                userAsk.put("head_img", asker == null ? "" : asker.getString("head_img"));
                JSONObject reply = ask.getJSONObject("reply");
                JSONObject okamiAsk = reply == null ? new JSONObject(true).fluentPut("type_menu", "0") : copy(reply);
                okamiAsk.put("head_img", tutor.getString("okami_img"));
                JSONArray praises = array(ask, "praises");
                JSONObject row = new JSONObject(true);
                row.put("user_ask", userAsk);
                row.put("praise_num", String.valueOf(praises.size()));
                row.put("is_praise", praises.contains(request.get("userid")) ? "0" : "1");
                row.put("okami_ask", okamiAsk);
                list.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("is_reward", "0");
            data.put("okami_info", pick(tutor, "okami_id", "okami_name", "okami_position", "okami_img"));
            data.put("list", list);
            return data;
        });
        // A like, or taking it back
        server.on("/Tutor/save_user_praise", request -> {
            String userid = server.user(request.get("userid")).getString("userid");
            return like(array(ask(server, request), "praises"), userid);
        });
        server.on("/Tutor/save_user_question", request -> {
            JSONObject user = server.user(request.get("userid"));
            JSONObject tutor = need(find(server, "tutors", "okami_id", request.get("okami_id")), "导师不存在");
            String comment = text(request, "请输入问题内容");
            JSONArray asks = server.data.getJSONArray("asks");
            int askId = 80;
            for (Object o : asks) {
                askId = Math.max(askId, ((JSONObject) o).getIntValue("ask_id"));
            }
            JSONObject ask = new JSONObject(true);
            ask.put("ask_id", askId + 1);
            ask.put("okami_id", tutor.getString("okami_id"));
            ask.put("userid", user.getString("userid"));
            ask.put("comment", comment);
            ask.put("money", "0.00");
            ask.put("create_time", System.currentTimeMillis() / 1000);
            asks.add(ask);
            return "提问成功";
        });
        // A question's follow-ups, oldest first
        server.on("/Tutor/get_ask_detail", request -> {
            JSONObject ask = ask(server, request);
            JSONObject tutor = find(server, "tutors", "okami_id", ask.getString("okami_id"));
            List<JSONObject> comments = new ArrayList<>();
            for (Object o : array(ask, "comments")) {
                comments.add((JSONObject) o);
            }
            JSONArray list = new JSONArray();
            for (JSONObject comment : slice(comments, request)) {
                boolean byTutor = comment.containsKey("okami_id");
                JSONObject author = byTutor ? tutor : server.findUser("userid", comment.getString("userid"));
                JSONObject row = new JSONObject(true);
                row.put("user_name", author == null ? "" : author.getString(byTutor ? "okami_name" : "user_name"));
                row.put("head_img", author == null ? "" : author.getString(byTutor ? "okami_img" : "head_img"));
                row.put("comment", comment.getString("comment"));
                row.put("create_time", comment.getString("create_time"));
                row.put("is_okami", byTutor ? "1" : "0");
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });
        server.on("/Tutor/save_comment_question", request -> {
            JSONObject user = server.user(request.get("userid"));
            JSONObject ask = ask(server, request);
            if (!ask.getString("okami_id").equals(request.get("okami_id"))) {
                throw new ApiServer.ApiError(2, "导师不存在");
            }
            JSONObject comment = new JSONObject(true);
            comment.put("userid", user.getString("userid"));
            comment.put("comment", text(request, "请输入追问内容"));
            comment.put("create_time", System.currentTimeMillis() / 1000);
            array(ask, "comments").add(comment);
            return "追问成功";
        });
    }

    private static JSONObject course(ApiServer server, ApiServer.Request request) throws ApiServer.ApiError {
        return need(find(server, "courses", "course_id", request.get("course_id")), "课程不存在");
    }

    private static JSONObject chapter(ApiServer server, ApiServer.Request request) throws ApiServer.ApiError {
        return need(find(server, "chapters", "chapter_id", request.get("chapter_id")), "章节不存在");
    }

    private static JSONObject ask(ApiServer server, ApiServer.Request request) throws ApiServer.ApiError {
        return need(find(server, "asks", "ask_id", request.get("ask_id")), "问题不存在");
    }

    private static JSONObject test(ApiServer server, String key, Integer id) throws ApiServer.ApiError {
        return need(find(server, "tests", key, String.valueOf(id)), "暂无测试题");
    }

    /** The request's comment, trimmed; an empty one is refused with the message. */
    private static String text(ApiServer.Request request, String missing) throws ApiServer.ApiError {
        String text = request.get("comment");
        if (text == null || text.trim().isEmpty()) {
            throw new ApiServer.ApiError(2, missing);
        }
        return text.trim();
    }

    /** A column cell of my course: a free or bought column is open (is_buy "1"), a paid one not bought is "2". */
    private static JSONObject column(ApiServer server, JSONObject user, JSONObject column) {
        Integer columnId = column.getInteger("column_id");
        boolean open = isFree(column.getString("money")) || bought(server, user, "9", "section_id", columnId);
        JSONObject cell = pick(column, "column_id", "column_name", "money", "bgimg", "unlockimg");
        cell.put("column_num", rows(server, "chapters", "column_id", columnId, "listorder").size() + "节");
        cell.put("is_buy", open ? "1" : "2");
        cell.put("section_is_pass", open ? "1" : "0");
        return cell;
    }

    /** A test's questions with their options (is_correct included: the app marks the answers itself). */
    private static JSONObject questions(ApiServer server, ApiServer.Request request, JSONObject test, String key, Integer id) {
        JSONObject questions = new JSONObject(true);
        questions.put(key, id);
        questions.put("test_name", test.getString("test_name"));
        questions.put("is_pass", passed(server.findUser("userid", request.get("userid")), key, id) ? 1 : 0);
        questions.put("questions_list", copy(test).getJSONArray("subjects"));
        return questions;
    }

    /**
     * Marks user_answer ([{subject_id, subject_type, user_select: [option_id…]}]): a question is
     * right when exactly its correct options are chosen. Keeps the result and answers the score.
     */
    private static JSONObject mark(JSONObject user, JSONObject test, String userAnswer, String key, Integer id) throws ApiServer.ApiError {
        Map<Integer, Set<Integer>> chosen = new HashMap<>();
        try {
            for (Object o : JSON.parseArray(userAnswer)) {
                JSONObject answer = (JSONObject) o;
                chosen.put(answer.getInteger("subject_id"), new HashSet<>(answer.getJSONArray("user_select").toJavaList(Integer.class)));
            }
        } catch (RuntimeException e) { // null or not such an array
            throw new ApiServer.ApiError(2, "答案格式不正确");
        }
        JSONArray subjects = test.getJSONArray("subjects");
        int right = 0;
        for (Object s : subjects) {
            JSONObject subject = (JSONObject) s;
            Set<Integer> correct = new HashSet<>();
            for (Object o : subject.getJSONArray("subject_option")) {
                if (((JSONObject) o).getIntValue("is_correct") == 1) {
                    correct.add(((JSONObject) o).getInteger("option_id"));
                }
            }
            right += correct.equals(chosen.get(subject.getInteger("subject_id"))) ? 1 : 0;
        }
        int score = Math.round(100f * right / subjects.size());
        JSONObject result = new JSONObject(true);
        result.put(key, id);
        result.put("score", score);
        result.put("is_pass", score >= PASS_SCORE ? 1 : 0);
        result.put("create_time", System.currentTimeMillis() / 1000);
        array(user, "test_results").add(result);
        return pick(result, "score", "is_pass");
    }

    private static boolean passed(JSONObject user, String key, Integer id) {
        if (user != null) {
            for (Object o : array(user, "test_results")) {
                if (id.equals(((JSONObject) o).getInteger(key)) && ((JSONObject) o).getIntValue("is_pass") == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String introducePage(ApiServer server, JSONObject course) {
        JSONObject tutor = find(server, "tutors", "okami_id", course.getString("okami_id"));
        StringBuilder body = new StringBuilder("<p>" + course.getString("info") + "</p>");
        if (tutor != null) {
            body.append("<p>").append(tutor.getString("okami_name")).append(" ").append(tutor.getString("okami_position")).append("</p>");
        }
        body.append("<ol>");
        for (Object c : course.getJSONArray("classification")) {
            body.append("<li>").append(((JSONObject) c).getString("column_name")).append("</li>");
        }
        return html(course.getString("course_name"), body + "</ol>");
    }
}
