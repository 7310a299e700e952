/*
 * Registers the shop, goods, review, coupon and order routes on the Backend and answers them from
 * the Store's shared lists. The list routes filter those lists by shop, category or star band, and
 * most views are built from copies. Both showPirce and insertOrder price the cart with price(),
 * which looks up each good's list and member price and applies at most one coupon checked by
 * usable(). insertOrder and insertPayOrder build an order through newOrder() with status "101" and
 * a pay deadline, then append it to the shared "orders" list. The detail route turns that deadline
 * into the milliseconds left to pay.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Shops, goods and reviews, the cart price, orders and pay of the backend stand-in. A member pays
 * the goods' member price (vipPirce); the member discount is what that saves on the list price.
 * Orders are created unpaid ("101"); paying is WeChat's, which the stand-in never hears from.
 */
final class ShopApi {

    /** An order may be paid for this long after it was made. */
    private static final long PAY_TIME = 15 * 60 * 1000L;
    /** The original id of the pay mini program. */
    private static final String MINI_APP_ID = "gh_0a1b2c3d4e5f";

    private final Store store;

    ShopApi(Backend b) {
        store = b.store;
        // the shops of a side of a service area (positions[].id)
        b.route("v1/foodOrder/findBusinessByArea", call -> {
            int side = call.intParam("serviceAreaClassificationId", 0);
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject shop : store.list("shops")) {
                if (shop.get("areaId").getAsInt() == side) {
                    shops.add(shopView(shop));
                }
            }
            return shops;
        });
        b.route("v1/foodOrder/businessDetail", call -> shopView(shop(call.required("businessId", "请选择商家"))));
        b.route("v4/businessInfo/getRecommendGoods", call -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject item : goods(call.param("businessId"), null)) {
                if (item.get("recommend").getAsBoolean()) {
                    goods.add(item);
                }
            }
            return goods;
        });
        b.route("v4/businessInfo/getGoodsCateList", call -> {
            JsonArray classes = new JsonArray();
            for (JsonObject cate : store.list("goodsCategories")) {
                if (cate.get("businessId").getAsString().equals(call.param("businessId"))) {
                    JsonObject c = new JsonObject();
                    c.add("classId", cate.get("cateId"));
                    c.add("className", cate.get("cateName"));
                    classes.add(c);
                }
            }
            return classes;
        });
        b.route("v4/businessInfo/getGoodsByCateId",
                call -> call.page(goods(call.param("businessId"), call.param("classId"))));
        // counts of the shop's reviews: good 4-5 stars, middle 3, normal 1-2; star is the average
        b.route("v1/foodOrder/shopScore", call -> {
            List<JsonObject> all = comments(call.param("businessId"), "0");
            int stars = 0;
            for (JsonObject c : all) {
                stars += c.get("star").getAsInt();
            }
            JsonObject score = new JsonObject();
            score.addProperty("total", all.size());
            score.addProperty("goods", comments(call.param("businessId"), "1").size());
            score.addProperty("middle", comments(call.param("businessId"), "2").size());
            score.addProperty("normal", comments(call.param("businessId"), "3").size());
            score.addProperty("star", all.isEmpty() ? "0" : String.valueOf(round(new BigDecimal(stars)
                    .divide(new BigDecimal(all.size()), 1, RoundingMode.HALF_UP))));
            return score;
        });
        // type 0 all, 1 good, 2 middle, 3 normal; newest first
        b.route("v1/foodOrder/commentList", call -> {
            List<JsonObject> list = comments(call.param("businessId"), call.param("type"));
            list.sort((x, y) -> y.get("commentTime").getAsString().compareTo(x.get("commentTime").getAsString()));
            return call.page(list);
        });
        b.route("v1/foodOrder/showPirce", call -> {
            Store.User user = call.user();
            JsonObject order = price(user, shop(call.required("businessId", "请选择商家")),
                    items(call, "itemNumSearchs"), call.param("ticketId"));
            order.remove("goodList");
            return order;
        });
        // usable coupons of the member for the goods of the shop
        b.route("v1/ticket/getHasTickets", call -> {
            Store.User user = call.user();
            List<String> goodsIds = new ArrayList<>();
            JsonElement ids = call.body() != null && call.body().isJsonObject()
                    ? call.body().getAsJsonObject().get("goodsIds") : null;
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    goodsIds.add(id.getAsString());
                }
            }
            List<JsonObject> tickets = new ArrayList<>();
            for (JsonObject ticket : store.list("tickets")) {
                if (usable(ticket, user, call.param("businessId"))
                        && (!"2".equals(ticket.get("type").getAsString()) || goodsIds.contains(ticket.get("goodsId").getAsString()))) {
                    tickets.add(ticket);
                }
            }
            return tickets;
        });
        // an unpaid order of the cart; the goods are priced here, not taken from the app
        b.route("v1/foodOrder/insertOrder", call -> {
            Store.User user = call.user();
            JsonObject shop = shop(call.required("businessId", "请选择商家"));
            if (!shop.get("shiFouYinYe").getAsBoolean()) {
                throw new Backend.ApiException(400, "商家休息中");
            }
            JsonArray items = items(call, "itemIds");
            if (items.size() == 0) {
                throw new Backend.ApiException(400, "请选择商品");
            }
            JsonObject order = newOrder(user, shop, call.intParam("payType", 4), price(user, shop, items, call.param("ticketId")));
            order.add("items", items);
            if (call.param("ticketId") != null && !call.param("ticketId").isEmpty()) {
                order.addProperty("ticketId", call.param("ticketId"));
            }
            store.add("orders", order);
            return order.get("orderId").getAsString();
        });
        b.route("v2/foodOrder/detail", call -> {
            Store.User user = call.user();
            JsonObject order = store.find("orders", "orderId", call.required("orderId", "订单不存在"));
            if (order == null || !order.get("mobile").getAsString().equals(user.mobile)) {
                throw new Backend.ApiException(400, "订单不存在");
            }
            if (order.has("payDeadline")) { // the app counts down the time left to pay
                order = order.deepCopy();
                order.addProperty("endPayTime", Math.max(0, order.get("payDeadline").getAsLong() - System.currentTimeMillis()));
            }
            return order;
        });
        b.route("v1/foodOrder/getWxMiniAppId", call -> {
            call.user();
            return MINI_APP_ID;
        });
        // an unpaid order of a typed amount paid to the shop (scan-to-pay)
        b.route("v1/foodOrder/insertPayOrder", call -> {
            Store.User user = call.user();
            JsonObject shop = shop(call.required("businessId", "请选择商家"));
            BigDecimal money;
            try {
                money = new BigDecimal(call.required("totalMoney", "请填写支付金额")).setScale(2, RoundingMode.HALF_UP);
            } catch (NumberFormatException e) {
                throw new Backend.ApiException(400, "请填写正确的金额");
            }
            if (money.signum() <= 0) {
                throw new Backend.ApiException(400, "请填写正确的金额");
            }
            JsonObject priced = new JsonObject();
            priced.addProperty("zongji", round(money));
            priced.addProperty("totalYh", 0);
            priced.addProperty("coupon", 0);
            JsonObject line = new JsonObject();
            line.addProperty("name", "到店付款");
            line.addProperty("price", round(money));
            line.addProperty("amount", 1);
            JsonArray goodList = new JsonArray();
            goodList.add(line);
            priced.add("goodList", goodList);
            JsonObject order = newOrder(user, shop, call.intParam("payType", 4), priced);
            order.add("items", new JsonArray());
            store.add("orders", order);
            return order.get("orderId").getAsString();
        });
    }

    private JsonObject shop(String businessId) throws Backend.ApiException {
        JsonObject shop = businessId == null ? null : store.find("shops", "businessId", businessId);
        if (shop == null) {
            throw new Backend.ApiException(400, "商家不存在");
        }
        return shop;
    }

    /** The shop with its service area's name, place and the direction of its side. */
    private JsonObject shopView(JsonObject shop) {
        JsonObject view = shop.deepCopy();
        for (JsonObject area : store.list("serviceAreas")) {
            for (JsonElement side : area.getAsJsonArray("positions")) {
                if (side.getAsJsonObject().get("id").getAsInt() == shop.get("areaId").getAsInt()) {
                    view.add("serviceName", area.get("name"));
                    view.add("to", side.getAsJsonObject().get("from"));
                    view.add("lat", area.get("lat"));
                    view.add("lng", area.get("lng"));
                }
            }
        }
        return view;
    }

    /** The goods of the shop, of one class or (null) all. */
    private List<JsonObject> goods(String businessId, String classId) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject item : store.list("goods")) {
            if (item.get("businessId").getAsString().equals(businessId)
                    && (classId == null || item.get("cateId").getAsString().equals(classId))) {
                goods.add(item);
            }
        }
        return goods;
    }

    private List<JsonObject> comments(String businessId, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.list("comments")) {
            int star = c.get("star").getAsInt();
            if (c.get("businessId").getAsString().equals(businessId)
                    && ("1".equals(type) ? star >= 4 : "2".equals(type) ? star == 3 : "3".equals(type) ? star <= 2 : true)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The [{id, num}] list of the body as [{itemId, num}], without the rows of no count. */
    private static JsonArray items(Backend.Call call, String name) {
        JsonElement items = call.body() != null && call.body().isJsonObject() ? call.body().getAsJsonObject().get(name) : null;
        JsonArray out = new JsonArray();
        if (items != null && items.isJsonArray()) {
            for (JsonElement e : items.getAsJsonArray()) {
                if (e.getAsJsonObject().get("num").getAsInt() > 0) {
                    JsonObject item = new JsonObject();
                    item.add("itemId", e.getAsJsonObject().get("id"));
                    item.addProperty("num", e.getAsJsonObject().get("num").getAsInt());
                    out.add(item);
                }
            }
        }
        return out;
    }

    /**
     * The price of the items at the shop: order (list price), youhui (member discount), coupon,
     * totalYh (both), zongji (to pay), and the goodList of an order.
     */
    private JsonObject price(Store.User user, JsonObject shop, JsonArray items, String ticketId) throws Backend.ApiException {
        String businessId = shop.get("businessId").getAsString();
        BigDecimal list = BigDecimal.ZERO;
        BigDecimal member = BigDecimal.ZERO;
        JsonArray goodList = new JsonArray();
        List<String> ids = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject good = store.find("goods", "itemId", e.getAsJsonObject().get("itemId").getAsString());
            if (good == null || !good.get("businessId").getAsString().equals(businessId)) {
                throw new Backend.ApiException(400, "商品不存在");
            }
            BigDecimal num = new BigDecimal(e.getAsJsonObject().get("num").getAsInt());
            list = list.add(good.get("pirce").getAsBigDecimal().multiply(num));
            member = member.add(good.get("vipPirce").getAsBigDecimal().multiply(num));
            ids.add(good.get("itemId").getAsString());
            JsonObject line = new JsonObject();
            line.add("name", good.get("itemName"));
            line.add("price", good.get("vipPirce"));
            line.add("amount", e.getAsJsonObject().get("num"));
            goodList.add(line);
        }
        BigDecimal coupon = BigDecimal.ZERO;
        if (ticketId != null && !ticketId.isEmpty()) {
            JsonObject ticket = store.find("tickets", "ticketId", ticketId);
            if (ticket == null || !usable(ticket, user, businessId)) {
                throw new Backend.ApiException(400, "优惠券不可用");
            }
            if ("2".equals(ticket.get("type").getAsString())) {
                // a goods coupon: one of its goods free
                int at = ids.indexOf(ticket.get("goodsId").getAsString());
                if (at < 0) {
                    throw new Backend.ApiException(400, "优惠券不可用");
                }
                coupon = store.find("goods", "itemId", ids.get(at)).get("vipPirce").getAsBigDecimal();
            } else {
                coupon = ticket.get("value").getAsBigDecimal().min(member);
            }
        }
        JsonObject price = new JsonObject();
        price.addProperty("order", round(list));
        price.addProperty("youhui", round(list.subtract(member)));
        price.addProperty("coupon", round(coupon));
        price.addProperty("totalYh", round(list.subtract(member).add(coupon)));
        price.addProperty("zongji", round(member.subtract(coupon)));
        price.addProperty("payForBean", 0);
        price.add("goodList", goodList);
        return price;
    }

    /** The member's, not used, started and not expired, for this shop or any. */
    private static boolean usable(JsonObject ticket, Store.User user, String businessId) {
        String now = Store.now("yyyy-MM-dd HH:mm:ss");
        String end = ticket.get("endTime").getAsString();
        return user.mobile.equals(ticket.get("mobile").getAsString())
                && !ticket.get("used").getAsBoolean()
                && ticket.get("startTime").getAsString().compareTo(now) <= 0
                && (end.length() == 10 ? end + " 23:59:59" : end).compareTo(now) >= 0
                && (ticket.get("businessId").getAsString().isEmpty() || ticket.get("businessId").getAsString().equals(businessId));
    }

    /** A new unpaid order (OrderDetailBean fields plus the owner's mobile) of the priced goods. */
    private JsonObject newOrder(Store.User user, JsonObject shop, int payType, JsonObject priced) {
        JsonObject view = shopView(shop);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", Store.now("yyyyMMdd") + store.nextId());
        order.addProperty("status", "101");
        order.add("businessId", shop.get("businessId"));
        order.add("businessPhone", shop.get("businessPhone"));
        order.add("shopName", shop.get("businessName"));
        order.add("serviceName", view.get("serviceName"));
        order.add("to", view.get("to"));
        order.addProperty("createTime", Store.now("yyyy-MM-dd HH:mm:ss"));
        order.addProperty("payTime", "");
        order.addProperty("payDeadline", System.currentTimeMillis() + PAY_TIME);
        order.addProperty("endPayTime", PAY_TIME);
        order.addProperty("payPrice", priced.get("zongji").getAsString());
        order.addProperty("payType", payType);
        order.addProperty("totalYh", priced.get("totalYh").getAsString());
        order.add("coupon", priced.get("coupon"));
        order.addProperty("orderQcode", "");
        order.addProperty("ticketCode", "");
        JsonObject handle = new JsonObject();
        handle.addProperty("refund", false);
        order.add("handleOption", handle);
        order.add("goodList", priced.get("goodList"));
        order.addProperty("mobile", user.mobile);
        return order;
    }

    /** A money amount as a plain number: 22.5, 12 (no trailing zeros). */
    private static BigDecimal round(BigDecimal amount) {
        BigDecimal r = amount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return r.scale() < 0 ? r.setScale(0) : r;
    }
}
