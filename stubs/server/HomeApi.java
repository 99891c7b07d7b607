package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static server.LearnApi.find;
import static server.LearnApi.listed;
import static server.LearnApi.pick;

/**
 * The replacement server's home endpoints: the tutors' courses (大神), the courses of a type (工具,
 * type "3"), the readings (解读), each with whether the user has them, and the latest app version.
 */
class HomeApi {
    static void register(final ApiServer server) {
        server.on("/Item/get_okami_list", request -> {
            JSONObject user = server.findUser("userid", request.get("userid"));
            JSONArray list = new JSONArray();
            for (Object o : server.data.getJSONArray("courses")) {
                JSONObject course = (JSONObject) o;
                JSONObject item = pick(course, "course_id", "live_id", "live_name", "live_type", "live_time", "live_img", "is_derate");
                JSONObject tutor = find(server, "tutors", "okami_id", course.getString("okami_id"));
                item.put("okami_id", course.getIntValue("okami_id"));
                item.put("okami_name", tutor.getString("okami_name"));
                item.put("okami_position", tutor.getString("okami_position"));
                list.add(withUser(item, user, course));
            }
            return list;
        });
        server.on("/Item/get_index_list", request -> {
            JSONObject user = server.findUser("userid", request.get("userid"));
            JSONArray list = new JSONArray();
            for (Object o : server.data.getJSONArray("courses")) {
                JSONObject course = (JSONObject) o;
                if (course.getString("type") != null && course.getString("type").equals(request.get("type"))) {
                    JSONObject item = pick(course, "course_id", "slogan", "bgcolor");
                    item.put("name", course.getString("course_name"));
                    item.put("bgimg", course.getString("live_img"));
                    item.put("okami_id", course.getIntValue("okami_id"));
                    list.add(withUser(item, user, course));
                }
            }
            return listed(list);
        });
        server.on("/Item/get_unscramble_list", request -> {
            JSONObject user = server.findUser("userid", request.get("userid"));
            JSONArray list = new JSONArray();
            for (Object o : server.data.getJSONArray("readings")) {
                list.add(PayApi.readingInfo(server, (JSONObject) o, user));
            }
            return listed(list);
        });
        server.onPlain("/App/android_version", request -> server.data.getJSONObject("app_version").clone());
    }

    /** A course the user has added counts as collected and started. */
    private static JSONObject withUser(JSONObject item, JSONObject user, JSONObject course) {
        int has = LearnApi.collected(user, "course_id", course.getInteger("course_id")) ? 1 : 0;
        item.put("is_collection", has);
        item.put("is_start", has);
        return item;
    }
}
