package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Home page (banner, labels, hot news, recommendations, layer ad), service areas and messages of the backend stand-in. */
final class IndexApi {

    IndexApi(Backend b) {
        Store store = b.store;
        b.route("v1/ads/bannerList", call -> store.list("banners"));
        // the layer ad (the first); none: an ad without image, which the app does not show
        b.route("v1/ads/indexLayerAds", call -> store.list("layerAds").isEmpty() ? new JsonObject() : store.list("layerAds").get(0));
        b.route("v4/settingParam/service", call -> store.list("homeLabels"));
        // hot news for the marquee: the newest five
        b.route("v4/appIndex/newRecommendation", call -> {
            List<JsonObject> news = store.list("news");
            news.sort(Comparator.comparing((JsonObject n) -> n.get("publishTime").getAsString()).reversed());
            return news.subList(0, Math.min(5, news.size()));
        });
        // the shops of the area side (areaId = the side's id), best sellers first, with their recommended goods
        b.route("v4/appIndex/storeRecommendation", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject shop : shopsOf(store, call.intParam("areaId", 0))) {
                JsonObject o = new JsonObject();
                o.add("businessId", shop.get("businessId"));
                o.add("businessName", shop.get("businessName"));
                o.add("businessUrl", shop.get("businessImg"));
                JsonArray items = new JsonArray();
                for (JsonObject goods : recommendedGoods(store, shop)) {
                    JsonObject item = new JsonObject();
                    item.add("itemName", goods.get("itemName"));
                    item.add("itemUrl", goods.get("img"));
                    item.add("pirce", goods.get("vipPirce"));
                    items.add(item);
                }
                o.add("items", items);
                out.add(o);
            }
            return out;
        });
        // the recommended goods of the side's shops
        b.route("v4/appIndex/goodRecommendation", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject shop : shopsOf(store, call.intParam("areaId", 0))) {
                for (JsonObject goods : recommendedGoods(store, shop)) {
                    JsonObject o = new JsonObject();
                    o.add("businessId", shop.get("businessId"));
                    o.add("itemName", goods.get("itemName"));
                    o.add("itemUrl", goods.get("img"));
                    o.add("pirce", goods.get("pirce"));
                    o.add("vipPirce", goods.get("vipPirce"));
                    out.add(o);
                }
            }
            return out;
        });

        // areas that take orders, nearest first, with their sides; a keyword filters by name
        b.route("v4/serviceArea/openBusinessList", call -> {
            String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject area : openAreas(store, call)) {
                if (area.get("name").getAsString().contains(keyword)) {
                    out.add(area);
                }
            }
            return call.page(out);
        });
        b.route("v4/serviceArea/openBusinessNear", call -> {
            List<JsonObject> areas = openAreas(store, call);
            if (areas.isEmpty()) {
                throw new Backend.ApiException(400, "附近没有开通点餐的服务区");
            }
            return areas.get(0);
        });
        b.route("v4/serviceArea/areaDetail", call -> {
            JsonObject area = store.find("serviceAreas", "id", call.required("serviceAreaId", "请选择服务区"));
            if (area == null) {
                throw new Backend.ApiException(400, "服务区不存在");
            }
            JsonObject detail = area.deepCopy();
            detail.remove("positions");
            detail.addProperty("openBusiness", area.get("foodService").getAsString());
            return detail;
        });
        // the sides of an area as places to order from, with the distance from the member
        b.route("v1/foodOrder/checkService", call -> {
            JsonObject area = store.find("serviceAreas", "id", call.required("serviceId", "请选择服务区"));
            if (area == null) {
                throw new Backend.ApiException(400, "服务区不存在");
            }
            String range = Store.range(distance(area, call));
            JsonArray out = new JsonArray();
            for (JsonElement e : area.getAsJsonArray("positions")) {
                JsonObject position = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("serviceId", position.get("id"));
                o.addProperty("serviceName", area.get("name").getAsString() + " " + position.get("name").getAsString());
                o.addProperty("juLi", range);
                o.add("to", position.get("from"));
                out.add(o);
            }
            return out;
        });

        // system messages, newest first, with the member's read state; listing a page marks it read
        b.route("v4/sysNotify/list", call -> {
            Store.User user = call.user();
            List<JsonObject> notifies = store.list("notifies");
            notifies.sort(Comparator.comparing((JsonObject n) -> n.get("createTime").getAsString()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject notify : call.page(notifies)) {
                JsonObject o = notify.deepCopy();
                o.addProperty("readStatus", isRead(store, user, notify) ? "1" : "0");
                markRead(store, user, notify);
                out.add(o);
            }
            return out;
        });
        b.route("v4/sysNotify/newNotify", call -> {
            Store.User user = call.user();
            int unread = 0;
            for (JsonObject notify : store.list("notifies")) {
                unread += isRead(store, user, notify) ? 0 : 1;
            }
            return unread;
        });
    }

    static boolean isRead(Store store, Store.User user, JsonObject notify) {
        for (JsonObject read : store.list("notifyReads")) {
            if (read.get("mobile").getAsString().equals(user.mobile)
                    && read.get("notifyId").getAsString().equals(notify.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    static void markRead(Store store, Store.User user, JsonObject notify) {
        if (!isRead(store, user, notify)) {
            JsonObject read = new JsonObject();
            read.addProperty("mobile", user.mobile);
            read.add("notifyId", notify.get("id"));
            store.add("notifyReads", read);
        }
    }

    private static List<JsonObject> shopsOf(Store store, int areaId) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject shop : store.list("shops")) {
            if (shop.get("areaId").getAsInt() == areaId) {
                shops.add(shop);
            }
        }
        shops.sort(Comparator.comparing((JsonObject s) -> s.get("saleAmount").getAsInt()).reversed());
        return shops;
    }

    private static List<JsonObject> recommendedGoods(Store store, JsonObject shop) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject goods : store.list("goods")) {
            if (goods.get("businessId").getAsString().equals(shop.get("businessId").getAsString())
                    && goods.get("recommend").getAsBoolean()) {
                out.add(goods);
            }
        }
        return out;
    }

    private static double distance(JsonObject area, Backend.Call call) {
        return Store.km(call.doubleParam("lat", 0), call.doubleParam("lng", 0),
                area.get("lat").getAsDouble(), area.get("lng").getAsDouble());
    }

    /** The areas with ordering open (foodService "1") as the app's ServiceAreaBean, nearest to lng/lat first. */
    private static List<JsonObject> openAreas(Store store, Backend.Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject area : store.areasNearest(call.doubleParam("lat", 0), call.doubleParam("lng", 0))) {
            if ("1".equals(area.get("foodService").getAsString())) {
                out.add(area);
            }
        }
        return out;
    }
}
