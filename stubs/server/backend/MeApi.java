package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The member's own data in the backend stand-in: the member QR code, the profile fields and avatar,
 * the member / vehicle info (list "memberAuths"), app feedback (list "appFeedbacks"), the provinces
 * and cities (seed "cities"), the service areas' emergency lines, the app's newest version (seed
 * "appVersions") with the APK it serves, and the old tree's service list.
 */
final class MeApi {

    private static final String PHONE = "1\\d{10}";
    /** A plate: province abbreviation, letter, then 5 (6 for new energy) letters or digits. */
    private static final String PLATE = "[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}";

    /** The URL of the APK, kept on the first version check after a reset. */
    private String apkUrl = null;

    MeApi(Backend b) {
        Store store = b.store;
        // the areas' emergency lines, nearest first, optionally those whose name or address has the keyword
        b.route("v1/serviceArea/list", call -> {
            String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject area : store.areasNearest(call.doubleParam("lat", 0), call.doubleParam("lng", 0))) {
                if (area.get("name").getAsString().contains(keyword) || area.get("address").getAsString().contains(keyword)) {
                    out.add(area);
                }
            }
            return call.page(out);
        });
        // the member card code, new each minute
        b.route("v1/user/getQrCode", call -> "mivivex|" + call.user().mobile + "|" + System.currentTimeMillis() / 60000);
        b.route("v1/user/updateHead", call -> {
            Store.User user = call.user();
            String url = call.backend().keepFile(call.file());
            user.info.addProperty("avatarUrl", url);
            return url;
        });
        // 0 female, 1 male, 2 unknown
        b.route("v1/user/updateSex", call -> {
            String sex = call.required("sex", "请选择性别");
            if (!sex.matches("[012]")) {
                throw new Backend.ApiException(400, "性别不正确");
            }
            return set(call.user(), "sex", sex);
        });
        b.route("v1/user/updateBirthday", call -> {
            String birthday = call.required("birthday", "请选择生日");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setLenient(false);
            try {
                if (format.parse(birthday).after(new Date())) {
                    throw new Backend.ApiException(400, "生日不能晚于今天");
                }
            } catch (ParseException e) {
                throw new Backend.ApiException(400, "生日格式不正确");
            }
            return set(call.user(), "birthday", birthday);
        });
        b.route("v1/user/updateAddress", call -> set(call.user(), "address", call.required("address", "请选择地区")));
        // the backup phone; empty clears it
        b.route("v1/user/updateTwoTel", call -> {
            Store.User user = call.user();
            String phone = call.param("telphone") == null ? "" : call.param("telphone").trim();
            if (!phone.isEmpty() && !phone.matches(PHONE)) {
                throw new Backend.ApiException(400, "请输入正确的手机号");
            }
            return set(user, "bakMobile", phone);
        });
        b.route("v1/user/updatEmergency", call -> {
            Store.User user = call.user();
            String name = call.required("name", "请输入紧急联系人");
            String phone = call.required("telphone", "请输入联系人电话");
            if (!phone.matches(PHONE)) {
                throw new Backend.ApiException(400, "请输入正确的手机号");
            }
            set(user, "emeName", name);
            return set(user, "emeTelphone", phone);
        });
        // provinces with their cities
        b.route("v1/serviceArea/getAreas", call -> store.list("cities"));
        b.route("v1/upload/driverLicense", call -> {
            call.user();
            return call.backend().keepFile(call.file());
        });
        // member info: type 0 person, 1 car (plate), 2 bus, 3 lorry (plate and driving licence)
        b.route("v1/user/auth", call -> {
            Store.User user = call.user();
            String name = call.required("name", "请输入姓名");
            int type = call.intParam("type", -1);
            String plate = call.param("cartNum") == null ? "" : call.param("cartNum").trim();
            String license = call.param("licenseUrl") == null ? "" : call.param("licenseUrl").trim();
            if (type < 0 || type > 3) {
                throw new Backend.ApiException(400, "请选择会员类型");
            }
            if (type > 0 && !plate.matches(PLATE)) {
                throw new Backend.ApiException(400, "车牌号不正确");
            }
            if (type > 1 && !license.startsWith("http")) {
                throw new Backend.ApiException(400, "请上传行驶证照片");
            }
            JsonObject auth = store.find("memberAuths", "mobile", user.mobile);
            if (auth == null) {
                auth = new JsonObject();
                auth.addProperty("mobile", user.mobile);
                store.add("memberAuths", auth);
            }
            auth.addProperty("name", name);
            auth.addProperty("type", type);
            auth.addProperty("cartNum", type > 0 ? plate : "");
            auth.addProperty("licenseUrl", type > 1 ? license : "");
            auth.addProperty("createTime", Store.now("yyyy-MM-dd HH:mm:ss"));
            // "01" is a member whose info is not complete yet
            if ("01".equals(user.info.get("cartType").getAsString())) {
                user.info.addProperty("cartType", "02");
            }
            return null;
        });
        b.route("v1/upload/appFeedback", call -> {
            call.user();
            return call.backend().keepFile(call.file());
        });
        // type 1 abnormal function, 2 experience, 3 suggestion, 0 other
        b.route("v1/appFeedback/complaint", call -> {
            Store.User user = call.user();
            String content = call.required("content", "请描述您遇到的问题");
            String type = call.param("type") == null ? "" : call.param("type");
            if (!type.matches("[0-3]")) {
                throw new Backend.ApiException(400, "请选择反馈类型");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("mobile", user.mobile);
            feedback.addProperty("type", type);
            feedback.addProperty("content", content);
            JsonObject body = call.body() != null && call.body().isJsonObject() ? call.body().getAsJsonObject() : new JsonObject();
            feedback.add("imgs", body.has("imgs") ? body.get("imgs") : new JsonArray());
            feedback.addProperty("createTime", Store.now("yyyy-MM-dd HH:mm:ss"));
            store.add("appFeedbacks", feedback);
            return null;
        });
        // the newest version, and whether the asking app (appVersion = its versionName) has it
        b.route("v1/appVersion/updateVersion", call -> {
            String app = call.required("appVersion", "缺少版本号");
            JsonObject newest = null;
            for (JsonObject v : store.list("appVersions")) {
                if (newest == null || compareVersions(v.get("appVersion").getAsString(), newest.get("appVersion").getAsString()) > 0) {
                    newest = v;
                }
            }
            if (newest == null) {
                throw new Backend.ApiException(400, "暂无版本信息");
            }
            if (apkUrl == null) {
                apkUrl = call.backend().keepFile(new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            }
            JsonObject result = newest.deepCopy();
            result.addProperty("lastVersion", compareVersions(app, newest.get("appVersion").getAsString()) >= 0);
            result.addProperty("appDownlod", apkUrl);
            return result;
        });
        // the old tree's service list: the same entries as the home labels
        b.route("v2/settingParam/service", call -> store.list("homeLabels"));
    }

    private static JsonObject set(Store.User user, String field, String value) {
        user.info.addProperty(field, value);
        return user.info;
    }

    /** Dotted versions compared part by part as numbers ("1.10" > "1.9"; a missing part is 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
