/*
 * Each handler first fetches the user through server.user by userid; change_user_mobile uses the
 * same server.codes entries as login, and it removes the code only after the number is found to
 * belong to no other user.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import static server.LearnApi.html;
import static server.LearnApi.page;

/**
 * The replacement server's settings endpoints: the user's profile and reminder, a new head image,
 * a new phone number (checked against the code send_code sent to it), feedback with or without an
 * image (kept in "feedbacks"), and the credit rules page the app opens in a WebView.
 */
class SettingsApi {
    static void register(final ApiServer server) {
        server.on("/User/set_user_settings", request -> {
            JSONObject user = server.user(request.get("userid"));
            String name = request.get("user_name");
            if (name == null || name.trim().isEmpty()) {
                throw new ApiServer.ApiError(2, "昵称不能为空");
            }
            for (String field : new String[]{"user_name", "learn_to", "date_type", "date_hour", "date_min", "is_reminder"}) {
                user.put(field, request.get(field));
            }
            return "保存成功";
        });
        server.on("/User/change_user_img", request -> {
            JSONObject user = server.user(request.get("userid"));
            List<String> files = request.files.get("head_img");
            if (files == null || files.isEmpty()) {
                throw new ApiServer.ApiError(2, "请选择头像");
            }
            user.put("head_img", files.get(0));
            JSONObject data = new JSONObject();
            data.put("head_img", files.get(0));
            return data;
        });
        server.on("/User/change_user_mobile", request -> {
            JSONObject user = server.user(request.get("userid"));
            String mobile = request.get("mobile");
            String code = server.codes.get(mobile);
            if (code == null || !code.equals(request.get("code"))) {
                throw new ApiServer.ApiError(2, "验证码不正确");
            }
            JSONObject owner = server.findUser("mobile", mobile);
            if (owner != null && owner != user) {
                throw new ApiServer.ApiError(2, "该手机号已绑定其他账号");
            }
            server.codes.remove(mobile);
            user.put("mobile", mobile);
            return "修改成功";
        });
        server.on("/Feedback", request -> {
            JSONObject user = server.user(request.get("userid"));
            String content = request.get("feed_content");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiServer.ApiError(2, "请填写反馈内容");
            }
            List<String> images = request.files.get("feed_img");
            JSONObject feedback = new JSONObject(true);
            feedback.put("userid", user.getString("userid"));
            feedback.put("feed_content", content);
            feedback.put("feed_img", images == null ? "" : images.get(0));
            server.data.getJSONArray("feedbacks").add(feedback);
            return "感谢您的反馈";
        });
        // The app asks for this page as "credit_ules"
        server.onPlain("/WebView/credit_ules", request -> {
            StringBuilder rows = new StringBuilder("<table>");
            for (Object o : server.data.getJSONArray("credit_rules")) {
                JSONObject rule = (JSONObject) o;
                rows.append("<tr><td>").append(rule.getString("action")).append("</td><td>+")
                        .append(rule.getIntValue("credit")).append("</td></tr>");
            }
            return page(html("学分规则", rows + "</table>"));
        });
    }
}
