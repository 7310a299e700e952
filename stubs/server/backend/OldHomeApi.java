package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * The old main screen's home and service tabs in the backend stand-in: the member card of the home
 * tab, its "surprise" ad of the nearest service area and the service tab's ads.
 */
final class OldHomeApi {

    /** The surprise ad names service areas no farther away than this (km). */
    private static final double SURPRISE_KM = 50;

    OldHomeApi(Backend b) {
        Store store = b.store;
        // name and level, the unread messages and the member's last paid order
        b.route("v2/appIndex/getUserInfo", call -> {
            Store.User user = call.user();
            int unread = 0;
            for (JsonObject notify : store.list("notifies")) {
                if (!IndexApi.isRead(store, user, notify)) {
                    unread++;
                }
            }
            JsonObject last = null;
            for (JsonObject order : store.list("orders")) {
                String status = order.get("status").getAsString();
                if (user.mobile.equals(order.get("mobile").getAsString()) && ("201".equals(status) || "301".equals(status))
                        && (last == null || order.get("createTime").getAsString().compareTo(last.get("createTime").getAsString()) >= 0)) {
                    last = order;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("newNotifyAmount", unread);
            result.add("nickName", user.info.get("nickName"));
            result.add("cardType", user.info.get("cartType"));
            if (last != null) {
                JsonObject lastOrder = new JsonObject();
                lastOrder.add("serviceAreaName", last.get("serviceName"));
                lastOrder.addProperty("orderPrice", last.get("payPrice").getAsString());
                lastOrder.addProperty("decPrice", last.get("totalYh").getAsString());
                lastOrder.add("createTime", last.get("createTime"));
                result.add("lastOrder", lastOrder);
            }
            return result;
        });
        // the nearest service area's surprise: the shops of its first side with open shops, each
        // with its cheapest recommended goods (type 2), else its ETC service (type 1); none near or
        // nothing to offer: no result
        b.route("v3/appIndex/getSurprise", call -> {
            call.user();
            double lat = call.doubleParam("lat", 0);
            double lng = call.doubleParam("lng", 0);
            JsonObject nearest = null;
            double nearestKm = SURPRISE_KM;
            for (JsonObject area : store.list("serviceAreas")) {
                double km = Store.km(lat, lng, area.get("lat").getAsDouble(), area.get("lng").getAsDouble());
                if (km <= nearestKm) {
                    nearest = area;
                    nearestKm = km;
                }
            }
            if (nearest == null) {
                return null;
            }
            JsonObject result = new JsonObject();
            result.add("bgImgUrl", nearest.get("coverImg"));
            result.addProperty("hrefUrl", "");
            result.add("to", nearest.get("to"));
            for (JsonElement e : "1".equals(nearest.get("foodService").getAsString()) ? nearest.getAsJsonArray("positions") : new JsonArray()) {
                JsonObject side = e.getAsJsonObject();
                JsonArray surprises = new JsonArray();
                for (JsonObject shop : store.list("shops")) {
                    JsonObject cheapest = null;
                    for (JsonObject goods : store.list("goods")) {
                        if (goods.get("businessId").getAsString().equals(shop.get("businessId").getAsString())
                                && goods.get("recommend").getAsBoolean()
                                && (cheapest == null || goods.get("vipPirce").getAsDouble() < cheapest.get("vipPirce").getAsDouble())) {
                            cheapest = goods;
                        }
                    }
                    if (shop.get("areaId").getAsInt() == side.get("id").getAsInt() && shop.get("shiFouYinYe").getAsBoolean()
                            && cheapest != null && surprises.size() < 3) {
                        JsonObject surprise = new JsonObject();
                        surprise.add("businessId", shop.get("businessId"));
                        surprise.add("businessName", shop.get("businessName"));
                        surprise.addProperty("salePrice", money(cheapest.get("pirce").getAsBigDecimal()));
                        surprise.addProperty("vipPrice", money(cheapest.get("vipPirce").getAsBigDecimal()));
                        surprises.add(surprise);
                    }
                }
                if (surprises.size() > 0) {
                    result.addProperty("type", "2");
                    result.add("to", side.get("from"));
                    result.add("serviceId", side.get("id"));
                    result.addProperty("serviceName", nearest.get("name").getAsString() + "(" + side.get("name").getAsString() + ")");
                    result.add("shopSurprices", surprises);
                    return result;
                }
            }
            if ("1".equals(nearest.get("etcService").getAsString())) {
                result.addProperty("type", "1");
                result.add("serviceId", nearest.get("id"));
                result.add("serviceName", nearest.get("name"));
                return result;
            }
            return null;
        });
        b.route("v1/ads/indexAds", call -> store.list("indexAds"));
    }

    /** An amount as the app shows it: 12, 22.5. */
    private static String money(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }
}
