package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Coupons ("tickets"), exchange codes, experience (totalPoints) and Jindou (usablePoints) with their
 * ledgers, and the Jindou mall of the backend stand-in.
 * A coupon is usable while it is not used and its endTime (yyyy-MM-dd) is not before today, used once
 * "used" is true, expired otherwise. The mall is paid with the member's own Jindou: payForBean takes
 * the price off usablePoints, or refuses when the balance is short.
 */
final class PointsApi {

    private static final String EXCHANGE = "v1/exchangeCode/exchange/";

    PointsApi(Backend b) {
        Store store = b.store;
        // seeded members exist before they first log in, with their profile values (points)
        for (JsonObject member : store.list("members")) {
            Store.User user = store.signIn(member.get("mobile").getAsString());
            for (Map.Entry<String, JsonElement> e : member.entrySet()) {
                user.info.add(e.getKey(), e.getValue());
            }
            syncTickets(store, user);
        }

        // 优惠券：status 1 可使用、2 已使用、3 已过期
        b.route("v1/ticket/myTickets", call -> {
            Store.User user = call.user();
            String status = call.param("status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : tickets(store, user)) {
                if (state(t).equals(status)) {
                    out.add(t);
                }
            }
            syncTickets(store, user);
            return call.page(out);
        });
        // true once the coupon has been used (the shop scanned it)
        b.route("v1/beanOrder/checkTicket", call -> ticket(store, call.user(), call.param("ticketId")).get("used").getAsBoolean());
        // the code (last path segment) gives its coupon once
        b.route(EXCHANGE + "*", call -> {
            Store.User user = call.user();
            String code = call.path.substring(EXCHANGE.length()).trim();
            if (code.isEmpty()) {
                throw new Backend.ApiException(400, "请输入兑换码");
            }
            JsonObject found = store.find("exchangeCodes", "code", code);
            if (found == null) {
                throw new Backend.ApiException(400, "兑换码不存在");
            }
            if (!found.get("usedBy").getAsString().isEmpty()) {
                throw new Backend.ApiException(400, "兑换码已被使用");
            }
            found.addProperty("usedBy", user.mobile);
            issue(store, user, found.getAsJsonObject("ticket"));
            syncTickets(store, user);
            return null;
        });

        // 经验值：每种奖励每天有次数上限，返回本次加的经验值（0 = 今天已加满）
        b.route("v1/exp/addLoginExp", call -> addExp(store, call.user(), "登录奖励", "每日登录", 10, 1));
        b.route("v1/exp/addNewDetailExp", call -> addExp(store, call.user(), "阅读资讯", "阅读资讯", 2, 5));
        b.route("v1/exp/addNewGoodExp", call -> addExp(store, call.user(), "点赞资讯", "点赞资讯", 1, 5));
        b.route("v1/user/getExpByMonth", call -> {
            int sum = 0;
            for (JsonObject e : ledger(store, "expLedger", call.user(), call.param("month"))) {
                sum += e.get("expVal").getAsInt();
            }
            return sum;
        });
        b.route("v1/user/expList", call -> call.page(ledger(store, "expLedger", call.user(), call.param("month"))));
        // 金豆：本月获得（fromValue）与使用（toValue）
        b.route("v1/user/getBeanByMonth", call -> {
            int from = 0;
            int to = 0;
            for (JsonObject e : ledger(store, "beanLedger", call.user(), call.param("month"))) {
                int val = e.get("beanVal").getAsInt();
                if (val > 0) {
                    from += val;
                } else {
                    to -= val;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("fromValue", String.valueOf(from));
            result.addProperty("toValue", String.valueOf(to));
            return result;
        });
        b.route("v1/user/beanList", call -> call.page(ledger(store, "beanLedger", call.user(), call.param("month"))));

        // 金豆商城（v4 新界面，v1 旧界面）
        b.route("v4/beanOrder/goodsList", call -> {
            call.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : store.list("beanGoods")) {
                out.add(goods(g));
            }
            return out;
        });
        // the same goods by category
        b.route("v1/beanOrder/goodsList", call -> {
            call.user();
            List<JsonObject> cates = new ArrayList<>();
            for (JsonObject g : store.list("beanGoods")) {
                String cateName = g.get("cateName").getAsString();
                JsonObject cate = null;
                for (JsonObject c : cates) {
                    cate = c.get("cateName").getAsString().equals(cateName) ? c : cate;
                }
                if (cate == null) {
                    cate = new JsonObject();
                    cate.addProperty("cateName", cateName);
                    cate.add("goodsList", new JsonArray());
                    cates.add(cate);
                }
                cate.getAsJsonArray("goodsList").add(goods(g));
                cate.addProperty("count", cate.getAsJsonArray("goodsList").size());
            }
            return cates;
        });
        Backend.Handler goodsDetail = call -> {
            call.user();
            return goods(good(store, call.param("goodsId")));
        };
        b.route("v4/beanOrder/goodsDetail", goodsDetail);
        b.route("v1/beanOrder/goodsDetail", goodsDetail);
        // body [{id, num}]: the price and the member's balance
        Backend.Handler calPrice = call -> {
            Store.User user = call.user();
            JsonObject result = new JsonObject();
            result.addProperty("payBean", price(store, items(call.body())));
            result.addProperty("hasBean", user.points("usablePoints"));
            result.addProperty("payPrice", 0);
            return result;
        };
        b.route("v4/beanOrder/calPrice", calPrice);
        b.route("v1/beanOrder/calPrice", calPrice);
        // body {payType, itemIds: [{id, num}]}: an unpaid order, answered by its id
        Backend.Handler insertOrder = call -> {
            Store.User user = call.user();
            JsonElement body = call.body();
            JsonArray items = items(body == null || !body.isJsonObject() ? null : body.getAsJsonObject().get("itemIds"));
            if (items.size() == 0) {
                throw new Backend.ApiException(400, "请选择兑换商品");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderId", store.nextId());
            order.addProperty("mobile", user.mobile);
            order.add("items", items);
            order.addProperty("payBean", price(store, items));
            order.addProperty("payType", call.param("payType"));
            order.addProperty("status", "0");
            order.addProperty("createTime", Store.now("yyyy-MM-dd HH:mm:ss"));
            store.add("beanOrders", order);
            return order.get("orderId").getAsString();
        };
        b.route("v4/beanOrder/insertOrder", insertOrder);
        b.route("v1/beanOrder/insertOrder", insertOrder);
        // pays the order with Jindou; the goods arrive as coupons
        Backend.Handler payForBean = call -> {
            Store.User user = call.user();
            JsonObject order = order(store, user, call.param("orderId"));
            if (!order.get("status").getAsString().equals("0")) {
                throw new Backend.ApiException(400, "订单已支付");
            }
            int pay = order.get("payBean").getAsInt();
            if (user.points("usablePoints") < pay) {
                throw new Backend.ApiException(400, "金豆不足");
            }
            user.addPoints("usablePoints", -pay);
            StringBuilder desc = new StringBuilder("兑换");
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject good = good(store, e.getAsJsonObject().get("id").getAsString());
                int num = e.getAsJsonObject().get("num").getAsInt();
                desc.append(' ').append(good.get("itemName").getAsString()).append('×').append(num);
                for (int i = 0; i < num; i++) {
                    JsonObject t = issue(store, user, good.getAsJsonObject("ticket"));
                    t.addProperty("ticketName", good.get("itemName").getAsString());
                }
            }
            addLedger(store, "beanLedger", user, "金豆兑换", desc.toString(), "beanVal", -pay);
            order.addProperty("status", "1");
            order.addProperty("payTime", Store.now("yyyy-MM-dd HH:mm:ss"));
            syncTickets(store, user);
            return null;
        };
        b.route("v4/beanOrder/payForBean", payForBean);
        b.route("v1/beanOrder/payForBean", payForBean);
        Backend.Handler goodsByOrder = call -> {
            JsonObject order = order(store, call.user(), call.param("orderId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject good = good(store, e.getAsJsonObject().get("id").getAsString());
                JsonObject item = new JsonObject();
                item.add("goodsName", good.get("itemName"));
                item.add("goodsSpec", good.get("goodsSpec"));
                item.addProperty("amount", e.getAsJsonObject().get("num").getAsString());
                item.add("goodsUnit", good.get("goodsUnit"));
                out.add(item);
            }
            return out;
        };
        b.route("v4/beanOrder/getGoodsByOrderId", goodsByOrder);
        b.route("v1/beanOrder/getGoodsByOrderId", goodsByOrder);
    }

    /** 1 usable, 2 used, 3 expired. */
    static String state(JsonObject ticket) {
        if (ticket.get("used").getAsBoolean()) {
            return "2";
        }
        return ticket.get("endTime").getAsString().compareTo(Store.now("yyyy-MM-dd")) < 0 ? "3" : "1";
    }

    /** The profile's coupon count (ticketAmount) = the member's usable coupons. */
    static void syncTickets(Store store, Store.User user) {
        int usable = 0;
        for (JsonObject t : tickets(store, user)) {
            usable += state(t).equals("1") ? 1 : 0;
        }
        user.info.addProperty("ticketAmount", usable);
    }

    private static List<JsonObject> tickets(Store store, Store.User user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.list("tickets")) {
            if (t.get("mobile").getAsString().equals(user.mobile)) {
                out.add(t);
            }
        }
        return out;
    }

    private static JsonObject ticket(Store store, Store.User user, String ticketId) throws Backend.ApiException {
        for (JsonObject t : tickets(store, user)) {
            if (t.get("ticketId").getAsString().equals(ticketId)) {
                return t;
            }
        }
        throw new Backend.ApiException(400, "优惠券不存在");
    }

    /** A new coupon of the member from a template (its fields, plus days = how long it is valid). */
    private static JsonObject issue(Store store, Store.User user, JsonObject template) {
        JsonObject t = template.deepCopy();
        t.remove("days");
        t.addProperty("ticketId", store.nextId());
        t.addProperty("startTime", LocalDate.now().toString());
        t.addProperty("endTime", LocalDate.now().plusDays(template.get("days").getAsInt()).toString());
        t.addProperty("mobile", user.mobile);
        t.addProperty("used", false);
        store.add("tickets", t);
        return t;
    }

    /** Adds the experience unless the reward was given perDay times today; answers what was added. */
    private static int addExp(Store store, Store.User user, String typeName, String desc, int exp, int perDay) {
        String today = Store.now("yyyy-MM-dd");
        int given = 0;
        for (JsonObject e : ledger(store, "expLedger", user, Store.now("yyyy-MM"))) {
            if (e.get("typeName").getAsString().equals(typeName) && e.get("createTime").getAsString().startsWith(today)) {
                given++;
            }
        }
        if (given >= perDay) {
            return 0;
        }
        user.addPoints("totalPoints", exp);
        addLedger(store, "expLedger", user, typeName, desc, "expVal", exp);
        return exp;
    }

    private static void addLedger(Store store, String list, Store.User user, String typeName, String desc, String field, int val) {
        JsonObject e = new JsonObject();
        e.addProperty("mobile", user.mobile);
        e.addProperty("typeName", typeName);
        e.addProperty("desc", desc);
        e.addProperty("createTime", Store.now("yyyy-MM-dd HH:mm:ss"));
        e.addProperty(field, val);
        e.addProperty("month", Store.now("yyyy-MM"));
        store.add(list, e);
    }

    /** The member's ledger entries of the month (yyyy-MM), newest first. */
    private static List<JsonObject> ledger(Store store, String list, Store.User user, String month) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : store.list(list)) {
            if (e.get("mobile").getAsString().equals(user.mobile) && e.get("month").getAsString().equals(month)) {
                out.add(e);
            }
        }
        out.sort(Collections.reverseOrder((x, y) -> x.get("createTime").getAsString().compareTo(y.get("createTime").getAsString())));
        return out;
    }

    private static JsonObject good(Store store, String itemId) throws Backend.ApiException {
        JsonObject good = itemId == null ? null : store.find("beanGoods", "itemId", itemId);
        if (good == null) {
            throw new Backend.ApiException(400, "商品不存在");
        }
        return good;
    }

    /** The bean fields of a mall item (OnlineMallGoodsBean). */
    private static JsonObject goods(JsonObject good) {
        JsonObject out = new JsonObject();
        for (String f : new String[]{"itemId", "itemName", "img", "desc", "bean"}) {
            out.add(f, good.get(f));
        }
        return out;
    }

    /** [{id, num}] checked: known goods, num above 0. */
    private static JsonArray items(JsonElement body) throws Backend.ApiException {
        JsonArray out = new JsonArray();
        if (body == null || !body.isJsonArray()) {
            return out;
        }
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject item = new JsonObject();
            item.addProperty("id", e.getAsJsonObject().get("id").getAsString());
            item.addProperty("num", e.getAsJsonObject().get("num").getAsInt());
            if (item.get("num").getAsInt() <= 0) {
                throw new Backend.ApiException(400, "请选择兑换数量");
            }
            out.add(item);
        }
        return out;
    }

    private static int price(Store store, JsonArray items) throws Backend.ApiException {
        int sum = 0;
        for (JsonElement e : items) {
            sum += good(store, e.getAsJsonObject().get("id").getAsString()).get("bean").getAsInt() * e.getAsJsonObject().get("num").getAsInt();
        }
        return sum;
    }

    private static JsonObject order(Store store, Store.User user, String orderId) throws Backend.ApiException {
        JsonObject order = orderId == null ? null : store.find("beanOrders", "orderId", orderId);
        if (order == null || !order.get("mobile").getAsString().equals(user.mobile)) {
            throw new Backend.ApiException(400, "订单不存在");
        }
        return order;
    }
}
