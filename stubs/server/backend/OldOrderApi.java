package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The old main screen's ordering in the backend stand-in: the service areas that take orders, a
 * shop's menu and goods, and the pay ways other than WeChat. Pay types are 0 UnionPay (a tn) and
 * 1 ChinaUMS (a qrCode) and 4 WeChat; the pay services never report back here, so an order stays
 * unpaid ("101"). The orders are the shared "orders" list.
 */
final class OldOrderApi {

    OldOrderApi(Backend b) {
        Store store = b.store;
        // areas that take orders, nearest first
        b.route("v1/serviceArea/openBusinessList", call -> {
            List<JsonObject> areas = new ArrayList<>();
            for (JsonObject area : store.areasNearest(call.doubleParam("lat", 0), call.doubleParam("lng", 0))) {
                if ("1".equals(area.get("foodService").getAsString())) {
                    areas.add(area);
                }
            }
            return call.page(areas);
        });
        // "true" when the member may pay the shop's member prices: a registered member and goods with a member price
        b.route("v1/foodOrder/shareDiscount", call -> {
            Store.User user = call.user();
            JsonObject shop = shop(store, call.param("businessId"));
            boolean vipPrice = false;
            for (JsonObject goods : store.list("goods")) {
                if (goods.get("businessId").getAsString().equals(shop.get("businessId").getAsString())
                        && goods.get("vipPirce").getAsDouble() < goods.get("pirce").getAsDouble()) {
                    vipPrice = true;
                }
            }
            return String.valueOf(vipPrice && !"01".equals(user.info.get("cartType").getAsString()));
        });
        // the shop's menu: its classes with their goods; sold out (saleOff 1) when not on sale
        b.route("v1/foodOrder/showItem", call -> {
            JsonObject shop = shop(store, call.param("businessId"));
            JsonArray menu = new JsonArray();
            for (JsonObject cate : store.list("goodsCategories")) {
                if (!cate.get("businessId").getAsString().equals(shop.get("businessId").getAsString())) {
                    continue;
                }
                JsonArray items = new JsonArray();
                for (JsonObject goods : store.list("goods")) {
                    if (goods.get("cateId").getAsString().equals(cate.get("cateId").getAsString())) {
                        JsonObject item = goods.deepCopy();
                        item.addProperty("saleOff", goods.get("shiFouYinye").getAsBoolean() ? 0 : 1);
                        if (!item.has("itemOpenTime")) {
                            item.add("itemOpenTime", shop.get("businessOpening"));
                        }
                        items.add(item);
                    }
                }
                JsonObject c = new JsonObject();
                c.add("itemClassificationId", cate.get("cateId"));
                c.add("name", cate.get("cateName"));
                c.addProperty("count", items.size());
                c.add("itemInfos", items);
                menu.add(c);
            }
            return menu;
        });
        b.route("v1/foodOrder/showItemDetails", call -> {
            JsonObject goods = store.find("goods", "itemId", call.required("itemId", "请选择商品"));
            if (goods == null) {
                throw new Backend.ApiException(400, "商品不存在");
            }
            JsonObject intro = store.find("goodsIntroductions", "itemId", goods.get("itemId").getAsString());
            JsonObject result = new JsonObject();
            result.add("img", goods.get("img"));
            result.addProperty("introduce", intro == null ? "" : intro.get("introduce").getAsString());
            return result;
        });
        // what the UnionPay (tn) or ChinaUMS (qrCode) app needs to pay an unpaid order
        b.route("v1/foodOrder/appUnionPrepay", call -> {
            JsonObject order = unpaidOrder(store, call);
            JsonObject request = new JsonObject();
            switch (order.get("payType").getAsInt()) {
                case 0:
                    request.addProperty("tn", "TN" + order.get("orderId").getAsString() + Store.now("HHmmss"));
                    break;
                case 1:
                    request.addProperty("qrCode", "https://qr.chinaums.example/pay/" + order.get("orderId").getAsString());
                    break;
                default:
                    throw new Backend.ApiException(400, "该订单请使用微信支付");
            }
            JsonObject result = new JsonObject();
            result.add("appPayRequest", request);
            return result;
        });
        // {orderId, payType 0/1/4}
        b.route("v1/foodOrder/changePayType", call -> {
            JsonObject order = unpaidOrder(store, call);
            int payType = call.intParam("payType", -1);
            if (payType != 0 && payType != 1 && payType != 4) {
                throw new Backend.ApiException(400, "不支持的支付方式");
            }
            order.addProperty("payType", payType);
            return null;
        });
    }

    private static JsonObject shop(Store store, String businessId) throws Backend.ApiException {
        JsonObject shop = businessId == null ? null : store.find("shops", "businessId", businessId);
        if (shop == null) {
            throw new Backend.ApiException(400, "商家不存在");
        }
        return shop;
    }

    /** The caller's order of the orderId parameter, while it can still be paid. */
    private static JsonObject unpaidOrder(Store store, Backend.Call call) throws Backend.ApiException {
        JsonObject order = MyOrderApi.myOrder(store, call);
        String status = order.get("status").getAsString();
        if (!"101".equals(status) && !"102".equals(status)) {
            throw new Backend.ApiException(400, "订单已支付或已取消");
        }
        return order;
    }
}
