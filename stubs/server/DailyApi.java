package server;

import static server.LearnApi.array;
import static server.LearnApi.copy;
import static server.LearnApi.fileSize;
import static server.LearnApi.find;
import static server.LearnApi.html;
import static server.LearnApi.id;
import static server.LearnApi.listed;
import static server.LearnApi.need;
import static server.LearnApi.page;
import static server.LearnApi.pick;
import static server.LearnApi.rows;
import static server.LearnApi.slice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's daily lessons ("days": one a day, the newest is today's) and the
 * user's collections. A user's "collections" holds {chapter_id | course_id | day_id, create_time}
 * (LearnApi's /User/collectionCourse writes them). My collections shows them by column: collected
 * chapters under their column, collected daily lessons together under column 0 (they belong to no
 * column), type_menu "7". Collected courses are the user's courses, not listed here.
 */
class DailyApi {
    /** Column id of the collected daily lessons' row. */
    private static final int DAYS = 0;

    static void register(final ApiServer server) {
        // Each daily lesson gets a page the server serves, used as its share link
        for (Object o : server.data.getJSONArray("days")) {
            JSONObject day = (JSONObject) o;
            day.put("web_url", server.keepFile("day" + day.get("day_id") + ".html",
                    page(html(day.getString("subtitle"), "<p>" + day.getString("info") + "</p>"))));
        }
        // No day_id (or an empty one): today's lesson
        server.on("/Day/everyday", request -> {
            String dayId = request.get("day_id");
            JSONObject day = dayId == null || dayId.isEmpty() ? newestFirst(server).get(0)
                    : need(find(server, "days", "day_id", dayId), "内容不存在");
            return listed(pick(day, "day_id", "subtitle", "curriculum_time", "audio_link", "second_picture"));
        });
        server.on("/Day/everyday_list", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject day : slice(newestFirst(server), request)) {
                list.add(pick(day, "day_id", "subtitle", "create_time"));
            }
            return listed(list);
        });
        server.on("/User/get_user_collection", request -> {
            Map<Integer, JSONObject> rows = new LinkedHashMap<>();
            for (JSONObject entry : newestFirst(server.user(request.get("userid")))) {
                Integer column = column(server, entry);
                if (column == null) {
                    continue;
                }
                if (!rows.containsKey(column)) {
                    JSONObject row = new JSONObject(true);
                    row.put("column_id", String.valueOf(column));
                    row.put("name", columnName(server, column));
                    // 7 a daily lesson, 9 a column (the app's type_menu for them)
                    row.put("type_menu", column == DAYS ? "7" : "9");
                    row.put("chapter_count", 0);
                    rows.put(column, row);
                }
                rows.get(column).put("chapter_count", rows.get(column).getIntValue("chapter_count") + 1);
            }
            return listed(slice(new ArrayList<>(rows.values()), request));
        });
        server.on("/User/get_user_collection_column", request -> {
            JSONObject user = server.user(request.get("userid"));
            int column = id(request.get("column_id"));
            JSONObject data = new JSONObject();
            data.put("column_name", columnName(server, column));
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject entry : newestFirst(user)) {
                if (Integer.valueOf(column).equals(column(server, entry))) {
                    items.add(item(server, entry));
                }
            }
            data.put("list", slice(items, request));
            return data;
        });
        // One collected chapter, daily lesson or course; or a whole row of my collections
        // (column_id, and day_id 0 for the daily lessons' row)
        server.on("/User/del_user_collection", request -> {
            JSONArray collections = array(server.user(request.get("userid")), "collections");
            int before = collections.size();
            String dayId = request.get("day_id");
            if (request.get("column_id") != null || "0".equals(dayId)) {
                final int column = id(request.get("column_id") != null ? request.get("column_id") : dayId);
                collections.removeIf(o -> Integer.valueOf(column).equals(column(server, (JSONObject) o)));
            } else {
                String key = request.get("chapter_id") != null ? "chapter_id" : dayId != null ? "day_id" : "course_id";
                final Integer id = id(String.valueOf(request.get(key)));
                collections.removeIf(o -> id.equals(((JSONObject) o).getInteger(key)));
            }
            if (collections.size() == before) {
                throw new ApiServer.ApiError(2, "你还没有收藏");
            }
            return "已取消收藏";
        });
    }

    /** /Tutor/share for a daily lesson (day_id given). */
    static JSONObject share(ApiServer server, ApiServer.Request request) throws ApiServer.ApiError {
        JSONObject day = need(find(server, "days", "day_id", request.get("day_id")), "分享的内容不存在");
        JSONObject list = new JSONObject();
        list.put("title", day.getString("subtitle"));
        list.put("url", day.getString("web_url"));
        list.put("shareDic", day.getString("info"));
        list.put("imgUrl", day.getJSONArray("second_picture").getJSONObject(0).getString("pic_link"));
        return listed(list);
    }

    /** The row of my collections an entry shows in: its chapter's column, DAYS, or null. */
    private static Integer column(ApiServer server, JSONObject entry) {
        if (entry.get("day_id") != null) {
            return DAYS;
        }
        JSONObject chapter = find(server, "chapters", "chapter_id", entry.getString("chapter_id"));
        return chapter == null ? null : chapter.getInteger("column_id");
    }

    private static String columnName(ApiServer server, int column) throws ApiServer.ApiError {
        return column == DAYS ? "每日精选"
                : need(find(server, "columns", "column_id", String.valueOf(column)), "专栏不存在").getString("column_name");
    }

    /** One collected item as the column screen shows it: a chapter, or a daily lesson (type 7). */
    private static JSONObject item(ApiServer server, JSONObject entry) {
        JSONObject item = new JSONObject(true);
        if (entry.get("day_id") != null) {
            JSONObject day = find(server, "days", "day_id", entry.getString("day_id"));
            item.put("type_menu", "7");
            item.put("chapter_id", entry.getString("day_id"));
            item.put("chapter_name", day == null ? "" : day.getString("subtitle"));
            item.put("create_time", day == null ? entry.get("create_time") : day.get("create_time"));
            return item;
        }
        JSONObject chapter = find(server, "chapters", "chapter_id", entry.getString("chapter_id"));
        item.putAll(pick(chapter, "type_menu", "chapter_id", "chapter_name"));
        item.put("create_time", entry.get("create_time"));
        // the lesson's video, or its audios together
        int size = 0;
        if (chapter.getIntValue("type_menu") == 1) {
            size = fileSize(chapter.getString("video_link"));
        } else if (chapter.getIntValue("type_menu") == 2) {
            for (JSONObject audio : rows(server, "audios", "chapter_id", chapter.getIntValue("chapter_id"), "audio_listorder")) {
                size += fileSize(audio.getString("audio_link"));
            }
        }
        item.put("file_size", String.valueOf(size));
        return item;
    }

    private static List<JSONObject> newestFirst(ApiServer server) {
        List<JSONObject> days = new ArrayList<>();
        for (Object o : server.data.getJSONArray("days")) {
            days.add(copy((JSONObject) o));
        }
        days.sort(Comparator.comparingLong((JSONObject day) -> day.getLongValue("create_time")).reversed());
        return days;
    }

    /** The user's collected entries, the last collected first. */
    private static List<JSONObject> newestFirst(JSONObject user) {
        List<JSONObject> entries = new ArrayList<>();
        for (Object o : array(user, "collections")) {
            entries.add(0, (JSONObject) o);
        }
        return entries;
    }
}
