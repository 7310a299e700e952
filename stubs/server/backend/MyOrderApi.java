package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's own orders in the backend stand-in: the order list by tab, cancelling, refund
 * applications and order reviews (with their picture uploads). The orders are the shared "orders"
 * list (see insertOrder); a review goes into "comments", which the shop's commentList and shopScore
 * read. Order states: 101/102 unpaid, 103 cancelled, 201 paid, 301 picked up ("commented" marks a
 * reviewed one), 401 refund applied for.
 */
final class MyOrderApi {

    MyOrderApi(Backend b) {
        Store store = b.store;
        // type: "0" or none all, "5" not finished, "2" finished, "3" to review; newest first
        b.route("v1/foodOrder/list", call -> {
            Store.User user = call.user();
            String type = call.param("type");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject order : store.list("orders")) {
                if (user.mobile.equals(order.get("mobile").getAsString()) && inTab(order, type)) {
                    mine.add(0, order);
                }
            }
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject order : call.page(mine)) {
                result.add(listItem(store, order));
            }
            return result;
        });
        b.route("v2/foodOrder/cancelOrder", call -> {
            JsonObject order = myOrder(store, call);
            if (!unpaid(order)) {
                throw new Backend.ApiException(400, "订单当前状态不能取消");
            }
            setStatus(order, "103");
            return null;
        });
        // {orderId, code (SMS code of telphone), reason, telphone, imgs}
        b.route("v1/foodOrder/refundApply", call -> {
            JsonObject order = myOrder(store, call);
            if (!"201".equals(status(order))) {
                throw new Backend.ApiException(400, "该订单不能申请退款");
            }
            String reason = call.required("reason", "请填写退款说明");
            String telphone = call.required("telphone", "请输入手机号");
            if (!store.checkCaptcha(telphone, call.param("code"))) {
                throw new Backend.ApiException(400, "验证码错误");
            }
            JsonObject refund = new JsonObject();
            refund.addProperty("reason", reason);
            refund.addProperty("telphone", telphone);
            refund.add("imgs", strings(call, "imgs"));
            refund.addProperty("applyTime", Store.now("yyyy-MM-dd HH:mm:ss"));
            order.add("refund", refund);
            setStatus(order, "401");
            return null;
        });
        // {anonymous "1"/"0", businessId, content, orderId, star 1-5, picUrls}
        b.route("v1/foodOrder/orderComment", call -> {
            Store.User user = call.user();
            JsonObject order = myOrder(store, call);
            if (!toReview(order)) {
                throw new Backend.ApiException(400, "该订单不能评价");
            }
            String content = call.required("content", "请填写评价内容");
            int star = call.intParam("star", 0);
            if (star < 1 || star > 5) {
                throw new Backend.ApiException(400, "请选择评分");
            }
            boolean anonymous = "1".equals(call.param("anonymous"));
            JsonArray goodNames = new JsonArray();
            for (JsonElement good : order.getAsJsonArray("goodList")) {
                goodNames.add(good.getAsJsonObject().get("name").getAsString());
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("businessId", order.get("businessId").getAsString());
            comment.addProperty("orderId", order.get("orderId").getAsString());
            comment.addProperty("userName", anonymous ? "匿名用户" : user.info.get("nickName").getAsString());
            comment.addProperty("userImg", anonymous ? "" : user.info.get("avatarUrl").getAsString());
            comment.addProperty("commentTime", Store.now("yyyy-MM-dd HH:mm:ss"));
            comment.addProperty("content", content);
            comment.addProperty("star", star);
            comment.add("imgs", strings(call, "picUrls"));
            comment.add("goodNames", goodNames);
            store.add("comments", comment);
            order.addProperty("commented", true);
            return null;
        });
        b.route("v1/upload/refundOrder", call -> {
            call.user();
            return call.backend().keepFile(call.file());
        });
        b.route("v1/upload/orderComment", call -> {
            call.user();
            return call.backend().keepFile(call.file());
        });
    }

    private static String status(JsonObject order) {
        return order.get("status").getAsString();
    }

    private static boolean unpaid(JsonObject order) {
        return "101".equals(status(order)) || "102".equals(status(order));
    }

    private static boolean toReview(JsonObject order) {
        return "301".equals(status(order)) && !(order.has("commented") && order.get("commented").getAsBoolean());
    }

    private static boolean inTab(JsonObject order, String type) {
        if (type == null || type.isEmpty() || "0".equals(type)) {
            return true;
        }
        switch (type) {
            case "5": // 未完成: not paid yet, not picked up yet, or a refund under way
                return unpaid(order) || "201".equals(status(order)) || "401".equals(status(order));
            case "2": // 已完成
                return "301".equals(status(order));
            case "3": // 待评价
                return toReview(order);
            default:
                return false;
        }
    }

    private static String statusName(JsonObject order) {
        switch (status(order)) {
            case "101":
            case "102":
                return "待支付";
            case "103":
                return "已取消";
            case "201":
                return "已支付";
            case "301":
                return "已完成";
            case "401":
                return "退款中";
            default:
                return "";
        }
    }

    /** The order as the list shows it (OrderBean). */
    private static JsonObject listItem(Store store, JsonObject order) {
        JsonObject item = new JsonObject();
        item.add("orderId", order.get("orderId"));
        item.add("shopName", order.get("shopName"));
        item.addProperty("statusName", statusName(order));
        item.add("createTime", order.get("createTime"));
        JsonObject shop = store.find("shops", "businessId", order.get("businessId").getAsString());
        item.addProperty("img", shop == null ? "" : shop.get("businessImg").getAsString());
        item.add("payPrice", order.get("payPrice"));
        item.add("payType", order.get("payType"));
        JsonArray goods = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goodList")) {
            JsonObject good = new JsonObject();
            good.add("itemName", e.getAsJsonObject().get("name"));
            good.add("count", e.getAsJsonObject().get("amount"));
            goods.add(good);
        }
        item.add("goods", goods);
        JsonObject handle = new JsonObject();
        handle.addProperty("again", "103".equals(status(order)) || "301".equals(status(order)));
        handle.addProperty("cancel", unpaid(order));
        handle.addProperty("comment", toReview(order));
        handle.addProperty("pay", unpaid(order));
        handle.addProperty("ticket", false);
        item.add("handleOption", handle);
        return item;
    }

    /** The order of the orderId parameter, when it is the caller's. */
    static JsonObject myOrder(Store store, Backend.Call call) throws Backend.ApiException {
        Store.User user = call.user();
        JsonObject order = store.find("orders", "orderId", call.required("orderId", "订单号不能为空"));
        if (order == null || !user.mobile.equals(order.get("mobile").getAsString())) {
            throw new Backend.ApiException(400, "订单不存在");
        }
        return order;
    }

    /** A new state; only a paid order can still be refunded. */
    private static void setStatus(JsonObject order, String status) {
        order.addProperty("status", status);
        JsonObject handle = new JsonObject();
        handle.addProperty("refund", "201".equals(status));
        order.add("handleOption", handle);
    }

    private static JsonArray strings(Backend.Call call, String name) {
        JsonElement body = call.body();
        JsonArray out = new JsonArray();
        if (body != null && body.isJsonObject() && body.getAsJsonObject().has(name)
                && body.getAsJsonObject().get(name).isJsonArray()) {
            for (JsonElement e : body.getAsJsonObject().getAsJsonArray(name)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }
}
