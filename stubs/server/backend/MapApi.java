package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The service-area map's lookups (map.model.MapModel) of the backend stand-in. */
final class MapApi {

    /** Straight-line km within which an area counts as near the position (the map's own search bound). */
    static final double NEAR_KM = 100;

    MapApi(Backend b) {
        Store store = b.store;
        // the service areas within NEAR_KM of the position, nearest first, each with its distance as range
        b.route("v1/serviceArea/getNearListByLngAndLat", call -> {
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject area : store.areasNearest(call.doubleParam("lat", 0), call.doubleParam("lng", 0))) {
                if (area.get("km").getAsDouble() <= NEAR_KM) {
                    near.add(area);
                }
            }
            return near;
        });
        // the service areas that lie exactly at one of the posted points [{lat, lng}] (the map's places)
        b.route("v1/serviceArea/getByLngAndLatList", call -> {
            List<JsonObject> found = new ArrayList<>();
            JsonArray points = call.body() != null && call.body().isJsonArray() ? call.body().getAsJsonArray() : new JsonArray();
            for (JsonObject area : store.list("serviceAreas")) {
                for (JsonElement p : points) {
                    JsonObject point = p.getAsJsonObject();
                    if (point.get("lat").getAsDouble() == area.get("lat").getAsDouble()
                            && point.get("lng").getAsDouble() == area.get("lng").getAsDouble()) {
                        found.add(area);
                        break;
                    }
                }
            }
            return found;
        });
    }
}
