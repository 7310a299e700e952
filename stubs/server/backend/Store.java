package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The backend stand-in's data (see {@link Backend}): the seed's lists, changed in place by writes,
 * and the users with their tokens. Backend runs each request under its own lock; others take it too.
 */
public final class Store {

    /** A member: the profile that v2/user/getUserInfo answers, and the current token. */
    public static final class User {
        public final String mobile;
        public final JsonObject info = new JsonObject();
        public String token;
        public String cid;

        User(String mobile) {
            this.mobile = mobile;
            info.addProperty("mobile", mobile);
            info.addProperty("nickName", mobile.substring(0, Math.min(3, mobile.length())) + "****"
                    + mobile.substring(Math.max(0, mobile.length() - 4)));
            info.addProperty("avatarUrl", "");
            info.addProperty("cartType", "02");
            info.addProperty("typeName", "普通会员");
            info.addProperty("totalPoints", 0);
            info.addProperty("usablePoints", 0);
            info.addProperty("nextUpPoint", 100);
            info.addProperty("ticketAmount", 0);
            info.addProperty("collectionNews", 0);
            info.addProperty("appealStatus", "0");
            info.addProperty("sex", "2");
            info.addProperty("birthday", "");
            info.addProperty("address", "");
            info.addProperty("bakMobile", "");
            info.addProperty("emeName", "");
            info.addProperty("emeTelphone", "");
        }

        public int points(String name) {
            return info.get(name).getAsInt();
        }

        public void addPoints(String name, int delta) {
            info.addProperty(name, points(name) + delta);
        }
    }

    public final JsonObject seed;
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Random random = new Random();
    private int lastId = 10000;

    Store(JsonObject seed) {
        this.seed = seed;
    }

    /** The seed's list of that name, live: changes to its objects are what later reads see. */
    public List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The first object of the seed list whose field equals the value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonObject o : list(list)) {
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public void add(String list, JsonObject item) {
        if (!seed.has(list)) {
            seed.add(list, new JsonArray());
        }
        seed.getAsJsonArray(list).add(item);
    }

    /** Makes a 6-digit SMS code for the phone and answers it (the login screen fills it in). */
    public String newCaptcha(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(mobile, code);
        return code;
    }

    public boolean checkCaptcha(String mobile, String code) {
        return code != null && code.equals(captchas.get(mobile));
    }

    /** Logs the phone's member in (made on first login, with a card id of its own) with a new token. */
    public User signIn(String mobile) {
        User user = usersByMobile.get(mobile);
        if (user == null) {
            user = new User(mobile);
            user.info.addProperty("cardId", "M" + nextId());
            usersByMobile.put(mobile, user);
        }
        if (user.token != null) {
            usersByToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(user.token, user);
        captchas.remove(mobile);
        return user;
    }

    public User userByToken(String token) {
        return usersByToken.get(token);
    }

    public User userByMobile(String mobile) {
        return usersByMobile.get(mobile);
    }

    /** A new id, unique in this store. */
    public String nextId() {
        return String.valueOf(++lastId);
    }

    /**
     * Copies of the service areas, nearest to the position first, each (and each of its sides)
     * with its distance as range, and in km.
     */
    public List<JsonObject> areasNearest(double lat, double lng) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject area : list("serviceAreas")) {
            JsonObject copy = area.deepCopy();
            double km = km(lat, lng, area.get("lat").getAsDouble(), area.get("lng").getAsDouble());
            copy.addProperty("km", km);
            copy.addProperty("range", range(km));
            for (JsonElement side : copy.getAsJsonArray("positions")) {
                side.getAsJsonObject().addProperty("range", range(km));
            }
            out.add(copy);
        }
        out.sort(java.util.Comparator.comparingDouble(o -> o.get("km").getAsDouble()));
        return out;
    }

    /** Straight-line distance in km. */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(a));
    }

    /** A distance as the app shows it. */
    public static String range(double km) {
        return String.format(java.util.Locale.US, "%.1fkm", km);
    }

    /** Now in the format the app shows (yyyy-MM-dd HH:mm:ss), or in another pattern. */
    public static String now(String pattern) {
        return new SimpleDateFormat(pattern, java.util.Locale.US).format(new Date());
    }
}
