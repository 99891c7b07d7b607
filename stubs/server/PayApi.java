/*
 * Runs register after the data is loaded, since it first replaces each reading's read_introduce
 * with a served page. save_order matches type_menu against ITEMS, checks price and pay type, then
 * appends an "unpaid" order, which bought counts only once confirmPaid has set its status.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import static server.LearnApi.array;
import static server.LearnApi.collected;
import static server.LearnApi.find;
import static server.LearnApi.html;
import static server.LearnApi.need;
import static server.LearnApi.page;
import static server.LearnApi.pick;

/**
 * The replacement server's reading and payment endpoints: a reading's detail with its price and
 * whether the user has it, joining a reading, a tutor's info, and saving an order. An order only
 * answers the fields the app hands to Alipay or WeChat Pay; no payment provider is called, and an
 * order stays "unpaid" until a test confirms it (ApiServer.confirmPaid), the stand-in for the
 * provider's notification. A paid order counts as bought for its item: type_menu "6" a reading
 * (read_id), "9" a column (its column_id sent as section_id), "10" a course (course_id).
 */
class PayApi {
    /** The WeChat app id the app registers (its placeholder) and a made-up merchant id. */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String MCH_ID = "1000000001";
    /** What an order of a type_menu buys: its table, the id field in the request, price, name and the table's id field. */
    private static final String[][] ITEMS = {
            {"6", "readings", "read_id", "read_price", "read_title", "read_id"},
            {"9", "columns", "section_id", "money", "column_name", "column_id"},
            {"10", "courses", "course_id", "price", "course_name", "course_id"},
    };

    static void register(final ApiServer server) {
        // Each reading's introduction is a page the server serves
        for (Object o : server.data.getJSONArray("readings")) {
            JSONObject reading = (JSONObject) o;
            reading.put("read_introduce", server.keepFile("read" + reading.get("read_id") + ".html", page(introducePage(server, reading))));
        }
        server.on("/Okami/get_unscramble_info", request -> readingInfo(server,
                need(find(server, "readings", "read_id", request.get("read_id")), "课程不存在"),
                server.findUser("userid", request.get("userid"))));
        server.on("/Okami/save_join_course", request -> {
            JSONObject user = server.user(request.get("userid"));
            JSONObject reading = need(find(server, "readings", "read_id", request.get("read_id")), "课程不存在");
            if (!isFree(reading.getString("read_price")) && !bought(server, user, "6", "read_id", reading.getInteger("read_id"))) {
                throw new ApiServer.ApiError(2, "请先购买");
            }
            JSONArray joined = array(user, "joined_reads");
            if (joined.contains(reading.getInteger("read_id"))) {
                return "已加入";
            }
            joined.add(reading.getInteger("read_id"));
            return "加入成功";
        });
        server.on("/Okami/get_okami_info", request -> {
            JSONObject tutor = need(find(server, "tutors", "okami_id", request.get("okami_id")), "导师不存在");
            JSONObject data = new JSONObject();
            data.put("okami_info", pick(tutor, "okami_id", "okami_name", "okami_position", "okami_img"));
            return data;
        });
        server.on("/Tutor/save_order", request -> {
            JSONObject user = server.user(request.get("userid"));
            String[] kind = null;
            for (String[] item : ITEMS) {
                kind = item[0].equals(request.get("type_menu")) ? item : kind;
            }
            JSONObject item = kind == null ? null : find(server, kind[1], kind[5], request.get(kind[2]));
            if (item == null) {
                throw new ApiServer.ApiError(2, "商品不存在");
            }
            BigDecimal price = new BigDecimal(item.getString(kind[3]));
            if (price.signum() <= 0) {
                throw new ApiServer.ApiError(2, "免费课程无需购买");
            }
            if (price.compareTo(money(request.get("money"))) != 0) {
                throw new ApiServer.ApiError(2, "支付金额不正确");
            }
            String payType = request.get("pay_type");
            if (!"1".equals(payType) && !"2".equals(payType)) {
                throw new ApiServer.ApiError(2, "支付方式不正确");
            }
            if (bought(server, user, kind[0], kind[2], item.getInteger(kind[5]))) {
                throw new ApiServer.ApiError(2, "你已购买过该课程");
            }
            JSONArray orders = server.data.getJSONArray("orders");
            JSONObject order = new JSONObject(true);
            // Seconds, then the order count plus one padded to four digits: with two orders
            // already stored, the suffix is 0003.
            order.put("order_id", String.format("%d%04d", System.currentTimeMillis() / 1000, orders.size() + 1));
            order.put("userid", user.getString("userid"));
            order.put("type_menu", kind[0]);
            order.put(kind[2], item.getInteger(kind[5]));
            order.put("okami_id", item.getString("okami_id"));
            order.put("money", item.getString(kind[3]));
            order.put("pay_type", payType);
            order.put("status", "unpaid");
            order.put("create_time", System.currentTimeMillis() / 1000);
            orders.add(order);
            JSONObject answer = new JSONObject(true);
            if (payType.equals("1")) {
                answer.put("productName", item.getString(kind[4]));
                answer.put("productDescription", item.containsKey("title") ? item.getString("title") : item.getString(kind[4]));
                answer.put("order_id", order.getString("order_id"));
                answer.put("money", order.getString("money"));
                // The provider would call this back; here a test calls ApiServer.confirmPaid instead
                answer.put("notifyUrl", server.baseUrl() + "/Pay/notify");
            } else {
                String timestamp = order.getString("create_time");
                // Unlike WeChat's real flow, where the prepay_id comes back from WeChat's order
                // service, the prepay_id and nonce here are MD5 digests of the order id, SALT and
                // timestamp.
                String prepayId = "wx" + ApiServer.md5Hex(order.getString("order_id") + ApiServer.SALT).substring(0, 28);
                String nonce = ApiServer.md5Hex(prepayId + timestamp).substring(0, 16);
                order.put("prepay_id", prepayId);
                answer.put("appid", WX_APP_ID);
                answer.put("mch_id", MCH_ID);
                answer.put("prepay_id", prepayId);
                answer.put("nonce_str", nonce);
                answer.put("timestamp", timestamp);
                // WeChat's signing scheme: the sorted fields and the key, MD5 in upper case
                answer.put("sign", ApiServer.md5Hex("appid=" + WX_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                        + MCH_ID + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + ApiServer.SALT).toUpperCase());
            }
            return answer;
        });
    }

    /** Marks the order paid: the payment provider's notification, sent only by a test. */
    static void confirmPaid(ApiServer server, String orderId) {
        JSONObject order = find(server, "orders", "order_id", orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        order.put("status", "paid");
    }

    static boolean isFree(String price) {
        return new BigDecimal(price).signum() <= 0;
    }

    /** Whether the user has a paid order of the type_menu for the item; no user has none. */
    static boolean bought(ApiServer server, JSONObject user, String typeMenu, String field, Integer itemId) {
        for (Object o : server.data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (user != null && user.getString("userid").equals(order.getString("userid")) && typeMenu.equals(order.getString("type_menu"))
                    && itemId.equals(order.getInteger(field)) && "paid".equals(order.getString("status"))) {
                return true;
            }
        }
        return false;
    }

    private static BigDecimal money(String value) throws ApiServer.ApiError {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) { // null or not a number
            throw new ApiServer.ApiError(2, "支付金额不正确");
        }
    }

    private static String introducePage(ApiServer server, JSONObject reading) {
        JSONObject tutor = find(server, "tutors", "okami_id", reading.getString("okami_id"));
        StringBuilder body = new StringBuilder("<p>" + reading.getString("title") + "</p><p>" + reading.getString("read_info") + "</p>");
        if (tutor != null) {
            body.append("<p>").append(tutor.getString("okami_name")).append(" ").append(tutor.getString("okami_position")).append("</p>");
        }
        body.append("<ol>");
        for (Object d : reading.getJSONArray("directory_list")) {
            body.append("<li>").append(((JSONObject) d).getString("directory_name")).append("</li>");
        }
        return html(reading.getString("read_title"), body + "</ol>");
    }

    /** A reading as the app's HomeJieduList, with the user's is_buy, is_start and is_collection. */
    static JSONObject readingInfo(ApiServer server, JSONObject reading, JSONObject user) {
        JSONObject info = pick(reading, "read_id", "read_title", "title", "cover_img", "vice_img", "book_img",
                "okami_id", "read_price", "read_introduce");
        JSONObject tutor = find(server, "tutors", "okami_id", reading.getString("okami_id"));
        info.put("okami_name", tutor == null ? "" : tutor.getString("okami_name"));
        info.put("okami_position", tutor == null ? "" : tutor.getString("okami_position"));
        boolean joined = user != null && array(user, "joined_reads").contains(reading.getInteger("read_id"));
        info.put("is_buy", (isFree(reading.getString("read_price")) ? joined
                : bought(server, user, "6", "read_id", reading.getInteger("read_id"))) ? 1 : 0);
        info.put("is_start", joined ? 1 : 0);
        info.put("is_collection", collected(user, "read_id", reading.getInteger("read_id")) ? 1 : 0);
        return info;
    }
}
