package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The replacement server's learning endpoints: a column's chapters (video, audio and text
 * lessons), their content and introductions, sharing and collecting a lesson, a reading's audio
 * book, leaving a reading, and the files a column or reading offers for download. Users keep
 * their collected ids in "collections" and their readings in "joined_reads".
 */
class LearnApi {
    static void register(final ApiServer server) {
        // Each chapter and article also gets a page the server serves, used as its share link
        for (Object o : server.data.getJSONArray("chapters")) {
            JSONObject chapter = (JSONObject) o;
            chapter.put("web_url", server.keepFile("chapter" + chapter.get("chapter_id") + ".html", page(chapterPage(chapter))));
        }
        for (Object o : server.data.getJSONArray("articles")) {
            JSONObject article = (JSONObject) o;
            article.put("web_url", server.keepFile("article" + article.get("article_id") + ".html", page(articlePage(article))));
        }
        server.on("/User/get_chapter_list", request -> {
            JSONObject column = need(find(server, "columns", "column_id", request.get("column_id")), "专栏不存在");
            JSONArray chapters = new JSONArray();
            for (JSONObject chapter : rows(server, "chapters", "column_id", column.getIntValue("column_id"), "listorder")) {
                chapters.add(pick(chapter, "chapter_id", "chapter_name", "type_menu", "listorder", "sys_lock", "is_courses"));
            }
            JSONObject list = new JSONObject();
            list.put("all_chapter", chapters);
            list.put("attachment", copy(column.getJSONObject("attachment")));
            return listed(list);
        });
        server.on("/User/get_courses_content", request -> {
            JSONObject chapter = need(find(server, "chapters", "chapter_id", request.get("chapter_id")), "章节不存在");
            JSONObject list = pick(chapter, "column_id", "chapter_name", "type_menu", "info", "img", "img_width", "img_height",
                    "curriculum_time", "video_link", "sys_task", "sys_practice");
            int id = chapter.getIntValue("chapter_id");
            list.put("all_audio", rows(server, "audios", "chapter_id", id, "audio_listorder"));
            JSONArray articles = new JSONArray();
            for (JSONObject article : rows(server, "articles", "chapter_id", id, "article_listorder")) {
                articles.add(pick(article, "article_id", "subtitle", "article_listorder"));
            }
            list.put("all_article", articles);
            return listed(list);
        });
        // paper_id names an article, article_id a chapter (the lesson's info), course_id a column
        server.onPlain("/WebView/get_introduce", request -> {
            JSONObject article = find(server, "articles", "article_id", request.get("paper_id"));
            JSONObject chapter = find(server, "chapters", "chapter_id", request.get("article_id"));
            JSONObject column = find(server, "columns", "column_id", request.get("course_id"));
            JSONObject answer = new JSONObject();
            answer.put("introduce", article != null ? articlePage(article) : chapter != null ? chapterPage(chapter)
                    : column != null ? columnPage(server, column) : "");
            return answer;
        });
        server.on("/Tutor/share", request -> {
            if (request.get("day_id") != null) {
                return DailyApi.share(server, request);
            }
            JSONObject article = find(server, "articles", "article_id", request.get("article_id"));
            JSONObject audio = article != null ? null : find(server, "audios", "audio_id", request.get("audio_id"));
            String chapterId = article != null ? article.getString("chapter_id")
                    : audio != null ? audio.getString("chapter_id") : request.get("chapter_id");
            JSONObject chapter = need(find(server, "chapters", "chapter_id", chapterId), "分享的内容不存在");
            JSONObject item = article != null ? article : audio != null ? audio : chapter;
            JSONObject list = new JSONObject();
            list.put("title", item.getString(item == chapter ? "chapter_name" : "subtitle"));
            list.put("url", item.getString(item == audio ? "audio_link" : "web_url"));
            list.put("shareDic", chapter.getString("info"));
            list.put("imgUrl", audio != null ? audio.getJSONArray("second_picture").getJSONObject(0).getString("pic_link")
                    : chapter.getString("img"));
            return listed(list);
        });
        // The app also collects courses (course_id) and daily lessons (day_id) on this route
        server.on("/User/collectionCourse", request -> {
            JSONObject user = server.user(request.get("userid"));
            for (String key : new String[]{"chapter_id", "course_id", "day_id"}) {
                String value = request.get(key);
                if (value == null || value.isEmpty()) {
                    continue;
                }
                if (key.equals("chapter_id")) {
                    need(find(server, "chapters", key, value), "章节不存在");
                } else if (key.equals("day_id")) {
                    need(find(server, "days", key, value), "内容不存在");
                }
                Integer id = id(value);
                if (collected(user, key, id)) {
                    return "已收藏";
                }
                JSONObject entry = new JSONObject();
                entry.put(key, id);
                entry.put("create_time", System.currentTimeMillis() / 1000);
                array(user, "collections").add(entry);
                return "收藏成功";
            }
            throw new ApiServer.ApiError(2, "参数错误");
        });
        server.on("/Okami/get_reading_books", request ->
                copy(need(find(server, "readings", "read_id", request.get("read_id")), "课程不存在")));
        server.on("/Tutor/del_user_course", request -> {
            JSONObject user = server.user(request.get("userid"));
            JSONObject reading = need(find(server, "readings", "read_id", request.get("read_id")), "课程不存在");
            if (!array(user, "joined_reads").remove(reading.getInteger("read_id"))) {
                throw new ApiServer.ApiError(2, "你还没有加入这门课程");
            }
            return "删除成功";
        });
        // file_type 1: a column's videos and lesson audios; otherwise a reading's audios
        server.on("/User/get_download_files", request -> {
            JSONArray files = new JSONArray();
            if ("1".equals(request.get("file_type"))) {
                JSONObject column = need(find(server, "columns", "column_id", request.get("column_id")), "专栏不存在");
                for (JSONObject chapter : rows(server, "chapters", "column_id", column.getIntValue("column_id"), "listorder")) {
                    int order = chapter.getIntValue("listorder");
                    if (chapter.getIntValue("type_menu") == 1) {
                        files.add(download(chapter.getString("chapter_name"), chapter.getString("video_link"), 1, order)
                                .fluentPutAll(pick(chapter, "chapter_id")));
                    } else if (chapter.getIntValue("type_menu") == 2) {
                        for (JSONObject audio : rows(server, "audios", "chapter_id", chapter.getIntValue("chapter_id"), "audio_listorder")) {
                            files.add(download(audio.getString("subtitle"), audio.getString("audio_link"), 2, order)
                                    .fluentPutAll(pick(audio, "chapter_id", "audio_id", "audio_listorder")));
                        }
                    }
                }
            } else {
                JSONObject reading = need(find(server, "readings", "read_id", request.get("read_id")), "课程不存在");
                for (Object d : reading.getJSONArray("directory_list")) {
                    JSONObject directory = (JSONObject) d;
                    for (Object a : directory.getJSONArray("audio_list")) {
                        JSONObject audio = (JSONObject) a;
                        files.add(download(audio.getString("subtitle"), audio.getString("audio_link"), 2, directory.getIntValue("directory_listorder"))
                                .fluentPutAll(pick(reading, "read_id")).fluentPutAll(pick(audio, "audio_id", "audio_listorder")));
                    }
                }
            }
            return files;
        });
    }

    /** A download entry: the file is named after the lesson, with its link's extension. */
    private static JSONObject download(String name, String link, int type, int listorder) {
        JSONObject file = new JSONObject(true);
        file.put("file_name", name + link.substring(link.lastIndexOf('.')));
        file.put("file_size", fileSize(link));
        file.put("play_link", link);
        file.put("type_menu", type);
        file.put("listorder", listorder);
        return file;
    }

    /** The byte size of a file the server holds in stubs/server/files/. */
    static int fileSize(String url) {
        try (InputStream in = ApiServer.class.getResourceAsStream("files/" + url.substring(url.lastIndexOf('/') + 1))) {
            int size = 0;
            byte[] buffer = new byte[8192];
            for (int n = in == null ? -1 : in.read(buffer); n != -1; n = in.read(buffer)) {
                size += n;
            }
            return size;
        } catch (IOException e) {
            return 0;
        }
    }

    private static String chapterPage(JSONObject chapter) {
        return html(chapter.getString("chapter_name"), "<p>" + chapter.getString("info") + "</p>");
    }

    private static String articlePage(JSONObject article) {
        return html(article.getString("subtitle"), article.getString("content"));
    }

    private static String columnPage(ApiServer server, JSONObject column) {
        StringBuilder body = new StringBuilder("<p>" + column.getString("info") + "</p><ol>");
        for (JSONObject chapter : rows(server, "chapters", "column_id", column.getIntValue("column_id"), "listorder")) {
            body.append("<li>").append(chapter.getString("chapter_name")).append("</li>");
        }
        return html(column.getString("column_name"), body + "</ol>");
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    static byte[] page(String html) {
        return html.getBytes(StandardCharsets.UTF_8);
    }

    /** The row of the table whose field equals the value, or null. */
    static JSONObject find(ApiServer server, String table, String field, String value) {
        for (Object o : server.data.getJSONArray(table)) {
            if (value != null && value.trim().equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject need(JSONObject row, String missing) throws ApiServer.ApiError {
        if (row == null) {
            throw new ApiServer.ApiError(2, missing);
        }
        return row;
    }

    /** Copies of the table's rows whose field equals id, ordered by the order field. */
    static List<JSONObject> rows(ApiServer server, String table, String field, int id, String order) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.data.getJSONArray(table)) {
            if (((JSONObject) o).getIntValue(field) == id) {
                rows.add(copy((JSONObject) o));
            }
        }
        rows.sort(Comparator.comparingInt(row -> row.getIntValue(order)));
        return rows;
    }

    static JSONObject pick(JSONObject row, String... keys) {
        JSONObject picked = new JSONObject(true);
        for (String key : keys) {
            picked.put(key, row.get(key));
        }
        return picked;
    }

    static JSONObject listed(Object list) {
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }

    static JSONObject copy(JSONObject row) {
        return JSON.parseObject(row.toJSONString());
    }

    static JSONArray array(JSONObject user, String key) {
        if (user.getJSONArray(key) == null) {
            user.put(key, new JSONArray());
        }
        return user.getJSONArray(key);
    }

    /** Whether the user's collections hold an entry whose key is id; no user holds none. */
    static boolean collected(JSONObject user, String key, Integer id) {
        if (user != null) {
            for (Object o : array(user, "collections")) {
                if (id.equals(((JSONObject) o).getInteger(key))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A like by the user, or taking it back when they already liked it. */
    static String like(JSONArray likedBy, String userid) {
        if (likedBy.remove(userid)) {
            return "已取消点赞";
        }
        likedBy.add(userid);
        return "点赞成功";
    }

    /** The page (from 0) of the rows the request asks for, limit rows a page. */
    static <T> List<T> slice(List<T> rows, ApiServer.Request request) throws ApiServer.ApiError {
        int limit = id(String.valueOf(request.get("limit")));
        int from = Math.min(rows.size(), Math.max(0, id(String.valueOf(request.get("page")))) * limit);
        return rows.subList(from, Math.min(rows.size(), from + limit));
    }

    static Integer id(String value) throws ApiServer.ApiError {
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiServer.ApiError(2, "参数错误");
        }
    }
}
