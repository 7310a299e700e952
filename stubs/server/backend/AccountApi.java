package backend;

import com.google.gson.JsonObject;

/** Login, SMS codes and the member profile of the backend stand-in. */
final class AccountApi {

    AccountApi(Backend b) {
        Store store = b.store;
        b.route("v1/user/regCaptcha", call -> {
            String phone = call.required("phoneNumber", "请输入手机号");
            if (!phone.matches("1\\d{10}")) {
                throw new Backend.ApiException(400, "请输入正确的手机号");
            }
            return store.newCaptcha(phone);
        });
        b.route("v2/user/login", call -> {
            String mobile = call.required("mobile", "请输入手机号");
            if (!store.checkCaptcha(mobile, call.param("code"))) {
                throw new Backend.ApiException(400, "验证码错误");
            }
            JsonObject result = new JsonObject();
            result.addProperty("token", store.signIn(mobile).token);
            return result;
        });
        b.route("v2/user/getUserInfo", call -> call.user().info);
        b.route("v2/user/bindCid", call -> {
            Store.User user = call.user();
            user.cid = call.param("cId");
            return user.info;
        });
    }
}
