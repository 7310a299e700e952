package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rating / complaining about a service area in the backend stand-in: the areas to choose from,
 * the picture upload and the complaint itself, kept in "areaComplaints". Each complaint earns the
 * member COMPLAINT_POINTS experience (totalPoints, with an "expLedger" line), which the app shows.
 */
final class AreaCommentApi {

    static final int COMPLAINT_POINTS = 10;

    AreaCommentApi(Backend b) {
        Store store = b.store;
        // the service areas, nearest to lng/lat first, whose name holds the keyword
        b.route("v1/serviceArea/openCommentList", call -> {
            String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
            List<JsonObject> areas = new ArrayList<>();
            for (JsonObject area : store.areasNearest(call.doubleParam("lat", 0), call.doubleParam("lng", 0))) {
                if (area.get("name").getAsString().contains(keyword)) {
                    areas.add(area);
                }
            }
            return call.page(areas);
        });
        b.route("v1/upload/serviceAreaComplain", call -> {
            call.user();
            return call.backend().keepFile(call.file());
        });
        // {serviceAreaId, serviceAttitude, consumption, environmentalHealth, facilities, parking (1-5), content, imgs}
        b.route("v1/serviceArea/complaint", call -> {
            Store.User user = call.user();
            JsonObject area = store.find("serviceAreas", "id", String.valueOf(call.intParam("serviceAreaId", 0)));
            if (area == null) {
                throw new Backend.ApiException(400, "服务区不存在");
            }
            String content = call.required("content", "请填写反馈内容");
            JsonObject complaint = new JsonObject();
            complaint.addProperty("id", store.nextId());
            complaint.addProperty("mobile", user.mobile);
            complaint.add("serviceAreaId", area.get("id"));
            for (String rating : new String[]{"serviceAttitude", "consumption", "environmentalHealth", "facilities", "parking"}) {
                int value = call.intParam(rating, 0);
                if (value < 1 || value > 5) {
                    throw new Backend.ApiException(400, "请完成评分");
                }
                complaint.addProperty(rating, value);
            }
            complaint.addProperty("content", content);
            JsonArray imgs = new JsonArray();
            JsonElement posted = call.body().getAsJsonObject().get("imgs");
            if (posted != null && posted.isJsonArray()) {
                imgs = posted.getAsJsonArray();
            }
            complaint.add("imgs", imgs);
            complaint.addProperty("createTime", Store.now("yyyy-MM-dd HH:mm:ss"));
            store.add("areaComplaints", complaint);

            user.addPoints("totalPoints", COMPLAINT_POINTS);
            JsonObject line = new JsonObject();
            line.addProperty("mobile", user.mobile);
            line.addProperty("typeName", "服务区反馈");
            line.addProperty("desc", area.get("name").getAsString());
            line.addProperty("createTime", Store.now("yyyy-MM-dd HH:mm:ss"));
            line.addProperty("expVal", COMPLAINT_POINTS);
            line.addProperty("month", Store.now("yyyy-MM"));
            store.add("expLedger", line);
            return COMPLAINT_POINTS;
        });
    }
}
