package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The old main screen's member side in the backend stand-in: messages by type with read marks
 * ("notifies", "notifyReads" [{mobile, notifyId}]), the member's own service-area ratings (the
 * "areaComplaints" of v1/serviceArea/complaint, with the area's answers in "areaComplaintReplies"
 * [{complaintId, replyContent}]), the goods behind a goods coupon, the vehicle-class appeal
 * ("appeals"; the class the member registered is "memberAuths".type, none = 0 passenger) and the
 * share page ("shareSettings").
 */
final class OldMemberApi {

    /** The vehicle classes by type 0-3, as v1/user/getHandlers names them. */
    private static final String[] CLASSES = {"passenger", "smallCar", "bus", "bigCar"};
    private static final String PLATE = "[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}";

    OldMemberApi(Backend b) {
        Store store = b.store;
        // the newest message of the type and how many of the type the member has not read; none: no result
        b.route("v1/sysNotify/newByType", call -> {
            Store.User user = call.user();
            List<JsonObject> notifies = notifies(store, call.param("type"));
            if (notifies.isEmpty()) {
                return null;
            }
            int unread = 0;
            for (JsonObject notify : notifies) {
                unread += IndexApi.isRead(store, user, notify) ? 0 : 1;
            }
            JsonObject result = new JsonObject();
            result.add("content", notifies.get(0).get("content"));
            result.add("createTime", notifies.get(0).get("createTime"));
            result.addProperty("notReadAmount", unread);
            return result;
        });
        // the messages of the type, newest first, with readStatus "1" once read
        b.route("v1/sysNotify/list", call -> {
            Store.User user = call.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject notify : call.page(notifies(store, call.param("type")))) {
                JsonObject o = notify.deepCopy();
                o.addProperty("readStatus", IndexApi.isRead(store, user, notify) ? "1" : "0");
                out.add(o);
            }
            return out;
        });
        // marks every message of the type read; type 0: of all types
        b.route("v1/sysNotify/readAllNotify", call -> {
            Store.User user = call.user();
            String type = call.required("type", "请选择消息类型");
            for (JsonObject notify : notifies(store, "0".equals(type) ? null : type)) {
                IndexApi.markRead(store, user, notify);
            }
            return null;
        });
        b.route("v1/sysNotify/readNotify", call -> {
            Store.User user = call.user();
            JsonObject notify = store.find("notifies", "id", call.required("notifyId", "请选择消息"));
            if (notify == null) {
                throw new Backend.ApiException(400, "消息不存在");
            }
            IndexApi.markRead(store, user, notify);
            return null;
        });

        // the member's ratings of service areas, newest first, with the area's answers; num is the page
        b.route("v1/serviceComplanint/myComments", call -> {
            Store.User user = call.user();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject complaint : store.list("areaComplaints")) {
                if (complaint.get("mobile").getAsString().equals(user.mobile)) {
                    mine.add(complaint);
                }
            }
            mine.sort(Comparator.comparing((JsonObject c) -> c.get("createTime").getAsString()).reversed());
            int size = call.intParam("size", 10);
            int from = (call.intParam("num", 1) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = Math.max(from, 0); i < mine.size() && i < from + size; i++) {
                JsonObject complaint = mine.get(i);
                JsonObject item = new JsonObject();
                JsonObject area = store.find("serviceAreas", "id", complaint.get("serviceAreaId").getAsString());
                item.addProperty("areaName", area == null ? "" : area.get("name").getAsString());
                item.add("comment", complaint.get("content"));
                item.add("commentTime", complaint.get("createTime"));
                item.add("imgs", complaint.get("imgs"));
                JsonArray replies = new JsonArray();
                for (JsonObject reply : store.list("areaComplaintReplies")) {
                    if (reply.get("complaintId").getAsString().equals(complaint.get("id").getAsString())) {
                        JsonObject r = new JsonObject();
                        r.add("replyContent", reply.get("replyContent"));
                        replies.add(r);
                    }
                }
                item.add("list", replies);
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });

        // the goods of a goods coupon with its shop and the shop's service area and direction
        b.route("v1/foodOrder/itemDetail", call -> {
            call.user();
            JsonObject goods = store.find("goods", "itemId", call.required("itemId", "请选择商品"));
            if (goods == null) {
                throw new Backend.ApiException(400, "商品不存在");
            }
            JsonObject shop = store.find("shops", "businessId", goods.get("businessId").getAsString());
            JsonObject businessInfo = new JsonObject();
            businessInfo.add("businessId", shop.get("businessId"));
            businessInfo.add("businessName", shop.get("businessName"));
            JsonObject areaInfo = new JsonObject();
            for (JsonObject area : store.list("serviceAreas")) {
                for (JsonElement side : area.getAsJsonArray("positions")) {
                    if (side.getAsJsonObject().get("id").getAsInt() == shop.get("areaId").getAsInt()) {
                        areaInfo.add("id", area.get("id"));
                        areaInfo.add("name", area.get("name"));
                        areaInfo.add("to", side.getAsJsonObject().get("from"));
                    }
                }
            }
            JsonObject item = goods.deepCopy();
            item.addProperty("saleOff", goods.get("shiFouYinye").getAsBoolean() ? 0 : 1);
            item.add("itemOpenTime", shop.get("businessOpening"));
            JsonObject result = new JsonObject();
            result.add("businessInfo", businessInfo);
            result.add("serviceAreaInfo", areaInfo);
            result.add("itemInfo", item);
            return result;
        });

        // the classes the member may appeal for: only ones above the registered class
        b.route("v1/user/getHandlers", call -> {
            int registered = registeredClass(store, call.user());
            JsonObject result = new JsonObject();
            for (int type = 0; type < CLASSES.length; type++) {
                result.addProperty(CLASSES[type], type > registered);
            }
            return result;
        });
        // {cartNum, licenseUrl, name, type}: asks for a higher class; the profile shows it as under review
        b.route("v1/user/appeal", call -> {
            Store.User user = call.user();
            String name = call.required("name", "请输入姓名");
            int type = call.intParam("type", -1);
            String plate = call.param("cartNum") == null ? "" : call.param("cartNum").trim();
            String license = call.param("licenseUrl") == null ? "" : call.param("licenseUrl").trim();
            if (type < 0 || type >= CLASSES.length) {
                throw new Backend.ApiException(400, "请选择申诉类型");
            }
            if (type <= registeredClass(store, user)) {
                throw new Backend.ApiException(400, "不能降级申诉");
            }
            if (type > 0 && !plate.matches(PLATE)) {
                throw new Backend.ApiException(400, "车牌号不正确");
            }
            if (type > 1 && !license.startsWith("http")) {
                throw new Backend.ApiException(400, "请上传行驶证照片");
            }
            JsonObject appeal = new JsonObject();
            appeal.addProperty("mobile", user.mobile);
            appeal.addProperty("name", name);
            appeal.addProperty("type", type);
            appeal.addProperty("cartNum", plate);
            appeal.addProperty("licenseUrl", type > 1 ? license : "");
            appeal.addProperty("createTime", Store.now("yyyy-MM-dd HH:mm:ss"));
            store.add("appeals", appeal);
            // "1": an appeal is under review
            user.info.addProperty("appealStatus", "1");
            return null;
        });

        b.route("v2/settingParam/shareSetting", call -> {
            call.user();
            return store.list("shareSettings").isEmpty() ? null : store.list("shareSettings").get(0);
        });
    }

    /** The messages of the type (null: all), newest first. */
    private static List<JsonObject> notifies(Store store, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject notify : store.list("notifies")) {
            if (type == null || notify.get("type").getAsString().equals(type)) {
                out.add(notify);
            }
        }
        out.sort(Comparator.comparing((JsonObject n) -> n.get("createTime").getAsString()).reversed());
        return out;
    }

    /** The vehicle class of the member's registration (v1/user/auth); none yet: 0, a person. */
    private static int registeredClass(Store store, Store.User user) {
        JsonObject auth = store.find("memberAuths", "mobile", user.mobile);
        return auth == null ? 0 : auth.get("type").getAsInt();
    }
}
