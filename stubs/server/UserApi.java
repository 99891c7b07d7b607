/*
 * get_user_info answers a clone of the stored user.
 */
package server;

import com.alibaba.fastjson.JSONObject;

/**
 * The replacement server's user endpoints.
 */
class UserApi {
    static void register(final ApiServer server) {
        server.on("/User/get_user_info", request -> {
            JSONObject user = server.user(request.get("userid"));
            return user.clone();
        });
    }
}
