package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Start-up guide and ad, agreements of the backend stand-in. */
final class HomeApi {

    HomeApi(Backend b) {
        Store store = b.store;
        // guide pages newer than the start time the app last saw (yyyyMMddHHmmss); none: no result
        b.route("v1/ads/guideAds", call -> {
            String since = call.param("startTime") == null ? "" : call.param("startTime");
            JsonArray ads = new JsonArray();
            String newest = since;
            for (JsonObject ad : store.list("guideAds")) {
                String start = ad.get("startTime").getAsString();
                if (start.compareTo(since) > 0) {
                    ads.add(ad);
                    newest = start.compareTo(newest) > 0 ? start : newest;
                }
            }
            if (ads.size() == 0) {
                return null;
            }
            JsonObject result = new JsonObject();
            result.addProperty("startTime", newest);
            result.add("adsList", ads);
            return result;
        });
        b.route("v1/ads/startAds", call -> store.list("startAds").isEmpty() ? null : store.list("startAds").get(0));
        // the agreement of the type when it changed after the start time the app last saw
        b.route("v1/agreementSetting/needShow", call -> {
            JsonObject agreement = store.find("agreements", "type", call.param("type"));
            String since = call.param("startTime") == null ? "" : call.param("startTime");
            if (agreement == null || agreement.get("startTime").getAsString().compareTo(since) <= 0) {
                return null;
            }
            return agreement;
        });
        b.route("v1/agreementSetting/getByType", call -> {
            JsonObject agreement = store.find("agreements", "type", call.param("type"));
            return agreement == null ? null : agreement.get("content").getAsString();
        });
    }
}
