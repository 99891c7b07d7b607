/*
 * Registers its handlers on the shared ApiServer: a code that send_code keeps in server.codes is
 * removed by the first successful login, and login or third_login find or create an entry in the
 * users list, put the request's own token on it and answer only its userid.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/**
 * The replacement server's login endpoints. send_code keeps a code per phone and prints it: the
 * stand-in for the SMS gateway.
 */
class LoginApi {
    private static final Random random = new Random();

    static void register(final ApiServer server) {
        server.on("/SendMessages/send_code", request -> {
            String phone = request.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new ApiServer.ApiError(2, "手机号格式不正确");
            }
            String code = String.format("%04d", random.nextInt(10000));
            server.codes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return "验证码已发送";
        });
        server.on("/LoginApi/login", request -> {
            String phone = request.get("phone");
            String code = server.codes.get(phone);
            if (code == null || !code.equals(request.get("code"))) {
                throw new ApiServer.ApiError(2, "手机号或验证码不正确");
            }
            server.codes.remove(phone);
            JSONObject user = server.findUser("mobile", phone);
            if (user == null) {
                user = newUser(server, "用户" + phone.substring(7), "");
                user.put("mobile", phone);
            }
            return signIn(user, request);
        });
        server.on("/LoginApi/third_login", request -> {
            String openid = request.get("openid");
            if (openid == null || openid.isEmpty()) {
                throw new ApiServer.ApiError(2, "第三方账号无效");
            }
            JSONObject user = server.findUser("openid", openid);
            if (user == null) {
                user = server.findUser("userid", request.get("userid"));
                if (user == null) {
                    user = newUser(server, request.get("user_name"), request.get("head_img"));
                }
                user.put("openid", openid);
            }
            return signIn(user, request);
        });
        server.on("/LoginApi/save_user_logininfo", request -> {
            server.user(request.get("userid")).put("last_login", System.currentTimeMillis());
            return "成功";
        });
        server.on("/LoginApi/logout", request -> {
            server.user(request.get("userid")).remove("token");
            return "已退出登录";
        });
    }

    private static JSONObject signIn(JSONObject user, ApiServer.Request request) {
        user.put("token", request.get("token"));
        JSONObject data = new JSONObject();
        data.put("userid", user.getString("userid"));
        return data;
    }

    private static JSONObject newUser(ApiServer server, String name, String headImg) {
        JSONObject user = new JSONObject();
        user.put("userid", String.valueOf(1001 + server.data.getJSONArray("users").size()));
        user.put("user_name", name);
        user.put("head_img", headImg);
        user.put("learn_to", "");
        user.put("mobile", "");
        user.put("date_type", "1");
        user.put("date_hour", "8");
        user.put("date_min", "0");
        user.put("is_reminder", "2");
        server.data.getJSONArray("users").add(user);
        return user;
    }
}
