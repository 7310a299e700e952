package com.mivivex.util;

import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.mivivex.ui.holder.FoodHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostJsonUtil {
    private static final String TAG = "PostJsonUtil";

    /**
     * 登陆 入参
     *
     * @param phoneNum 电话号码
     * @param pwd      密码
     * @return
     */
    public static JSONObject getLogInJSON(String phoneNum, String pwd) {
        // Values are spliced in through JSONObject.quote, which wraps them in double quotes and
        // escapes quotes and backslashes, so a password such as a"b still parses; the keys are
        // fixed text. If parsing throws, the error is logged and null is returned, so callers must
        // handle a null body.
        String jsonTagStr = "{\"auth\":{\"app_version\":\"1.0.0.0\"},\n\"info\":{\"mobile\":" + JSONObject.quote(phoneNum) + ",\"login_pass\":" + JSONObject.quote(pwd) + "}}";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonTagStr);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /**
     * Flat body with no auth or info wrapper; the password goes under "password", not the
     * "login_pass" key used by the text-built login above.
     */
    public static JSONObject getNewtLogInJSON(String phone, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
            jsonObject.put("password", pwd);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }
    /**
     * The second argument is sent under "code", not as a password, and "from" is always the string
     * "1".
     */
    public static JSONObject getNewtLogIn(String phone, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
            jsonObject.put("code", pwd);
            jsonObject.put("from", "1");
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /**
     * 获取验证码 入参
     *
     * @param mobile   电话号码
     * @param codeType 验证码类型
     * @return
     */
    public static JSONObject getCodeJSON(String mobile, int codeType) {
        // codeType is concatenated between literal quotes, so it reaches the server as a string:
        // codeType 2 becomes "code_type":"2". Being an int it cannot break the JSON text, so only
        // mobile goes through quote.
        String jsonTagStr = "{\"auth\":{\"app_version\":\"1.0.0.0\"},\n\"info\":{\"mobile\":" + JSONObject.quote(mobile) + ",\"code_type\":\"" + codeType + "\"}}";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonTagStr);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /**
     * 注册入参
     *
     * @param coed  验证码
     * @param phone 电话号
     * @param pwd   密码
     * @param sex   性别
     * @return "auth": {
     * "app_version": "1.0.0.0"
     * },
     * "info": {
     * "vCode": "...",
     * "vip_name": "...",
     * "mobile": "...",
     * "vip_sex": "...",
     * "login_pass": "..."
     * }
     */
    public static JSONObject getRegisterInJSON(String coed, String phone, String pwd, String sex) {
        // phone fills both vip_name and mobile, so the two fields carry the same value; the
        // newlines and indentation are layout only and disappear once the text is parsed.
        String jsonTagStr = "{\n" +
                "    \"auth\": {\n" +
                "        \"app_version\": \"1.0.0.0\"\n" +
                "    },\n" +
                "    \"info\": {\n" +
                "        \"vCode\": " + JSONObject.quote(coed) + ",\n" +
                "        \"vip_name\": " + JSONObject.quote(phone) + ",\n" +
                "        \"mobile\": " + JSONObject.quote(phone) + ",\n" +
                "        \"vip_sex\": " + JSONObject.quote(sex) + ",\n" +
                "        \"login_pass\": " + JSONObject.quote(pwd) + "\n" +
                "    }\n" +
                "}";

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonTagStr);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }

        return jsonObject;
    }

    /**
     * Flat counterpart of the text-built registration: there is no sex field, the code goes under
     * "code", and "from" is fixed to "1" as in getNewtLogIn.
     */
    public static JSONObject getNewRegisterInJSON(String code, String phone, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("mobile", phone);
            jsonObject.put("password", pwd);
            jsonObject.put("from", "1");
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /****
     * 重置密码
     *
     * @param coed  验证码
     * @param pwd   密码
     * @param phone 电话号码
     * @return
     */
    public static JSONObject getResetPasswordInJson(String coed, String pwd, String phone) {
        // Same auth/info shape as login, with the verification code added as vCode; a parse
        // failure returns null.
        String jsonTagStr = "{\"auth\":{\"app_version\":\"1.0.0.0\"},\n" +
                "\"info\":{\"vCode\":" + JSONObject.quote(coed) + ",\"mobile\":" + JSONObject.quote(phone) + ",\"login_pass\":" + JSONObject.quote(pwd) + "}}";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonTagStr);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /**
     * Parameters come in the order (code, phone, pwd), while getResetPasswordInJson takes (coed,
     * pwd, phone); switching between the two without reordering the arguments would send the
     * password as the phone number.
     */
    public static JSONObject getNewResetPasswordInJson(String code, String phone, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("mobile", phone);
            jsonObject.put("password", pwd);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /**
     * 获取二维码红利显示
     *
     * @param openid
     * @return
     */
    public static JSONObject getQrCodeInJSON(String openid) {
        // Produces the same payload as getVipInfoInJson: only openid inside info.
        String jsonTagStr = "{\"auth\":{\"app_version\":\"1.0.0.0\"}," +
                "\"info\":{\"openid\":" + JSONObject.quote(openid) + "}}";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonTagStr);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /***
     *获取会员信息
     * @param openid
     * @return
     */

    public static JSONObject getVipInfoInJson(String openid) {
        String jsonTagStr = "{\"auth\":{\"app_version\":\"1.0.0.0\"},\"info\":{\"openid\":" + JSONObject.quote(openid) + "}}";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonTagStr);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /**
     * 获取广告和协议入参
     *
     * @return
     */
    public static JSONObject getContentInJson() {
        // Only the auth block is sent, with no info. The text is a fixed, valid literal, so the
        // catch does not trigger in practice.
        String jsonTagStr = "{\"auth\":{\"app_version\":\"1.0.0.0\"}}";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonTagStr);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /**
     * realName is stored under "name"; type is sent as the string passed.
     */
    public static JSONObject getNewBindInJson(String cartNum, String licenseUrl, String realName, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cartNum", cartNum);
            jsonObject.put("licenseUrl", licenseUrl);
            jsonObject.put("name", realName);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }


    /**
     * Converts each point, in list order, into {"lat": latitude, "lng": longitude}; an empty list
     * yields []. org.json rejects NaN or infinite doubles with JSONException, which ends the loop
     * and returns the points added so far. A null list throws a NullPointerException, which is not
     * caught here.
     */
    public static JSONArray getServiceAreasInJson(List<LatLonPoint> list) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (LatLonPoint latLonPoint : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lat", latLonPoint.getLatitude());
                jsonObject.put("lng", latLonPoint.getLongitude());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonArray;
    }

    /**
     * 绑定会员信息
     *
     * @param openid
     * @param name
     * @return
     */
    public static JSONObject getBindInJson(String openid, String name) {
        // openid and vip_name go inside info, next to the usual auth block.
        String jsonTagStr = "{\"auth\":{\"app_version\":\"1.0.0.0\"},\n\"info\":{\"openid\":" + JSONObject.quote(openid) + ",\"vip_name\":" + JSONObject.quote(name) + "}}";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonTagStr);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /***
     * 行驶证入参
     * @param openid
     * @param name
     * @param annexProperty1 :行驶证地址
     * @param annexProperty2 ：司机驾驶证地址
     * @return
     */
    public static JSONObject getBindCarInJson(String openid, String name, String annexProperty1,
                                              String annexProperty2) {
        // annex_property1 and annex_property2 carry the two document addresses given by the caller
        // and are quoted like every other value.
        String jsonTagStr = "{\n" +
                "    \"auth\": {\n" +
                "        \"app_version\": \"1.0.0.0\"\n" +
                "    },\n" +
                "    \"info\": {\n" +
                "        \"openid\": " + JSONObject.quote(openid) + ",\n" +
                "        \"vip_name\": " + JSONObject.quote(name) + ",\n" +
                "        \"annex_property1\": " + JSONObject.quote(annexProperty1) + ",\n" +
                "        \"annex_property2\": " + JSONObject.quote(annexProperty2) + "\n" +
                "    }\n" +
                "}";

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonTagStr);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /**
     * 申诉   ：扣分
     *
     * @param openid          会员ID
     * @param annexProperty6: 处理人：
     * @param annexProperty7: 拒绝原因
     * @param annexProperty9: 状态值
     * @return
     */
    public static JSONObject getupdateAppealCarInJson(String openid, String annexProperty6,
                                                      String annexProperty7, String annexProperty9) {
        // Only openid and annex_property6, 7 and 9 are sent, each through quote, so any string
        // value keeps the text parseable.
        String jsonTagStr = "{\n" +
                "    \"auth\": {\n" +
                "        \"app_version\": \"1.0.0.0\"\n" +
                "    },\n" +
                "    \"info\": {\n" +
                "        \"openid\": " + JSONObject.quote(openid) + ",\n" +
                "        \"annex_property6\": " + JSONObject.quote(annexProperty6) + ",\n" +
                "        \"annex_property7\": " + JSONObject.quote(annexProperty7) + ",\n" +
                "        \"annex_property9\": " + JSONObject.quote(annexProperty9) + "\n" +
                "    }\n" +
                "}";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonTagStr);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /**
     * serviceAreaId is the only numeric field; the ratings are sent as the strings passed.
     * pathList becomes the "imgs" array in its given order. An empty list still sends "imgs": [],
     * and a null list throws an uncaught NullPointerException.
     */
    public static JSONObject getServiceAreasAssessInJson(int serviceAreaId, String serviceAttitude, String consumption, String environmentalHealth,
                                                         String facilities, String parking, String content, List<String> pathList) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceAreaId", serviceAreaId);
            jsonObject.put("serviceAttitude", serviceAttitude);
            jsonObject.put("consumption", consumption);
            jsonObject.put("environmentalHealth", environmentalHealth);
            jsonObject.put("facilities", facilities);
            jsonObject.put("parking", parking);
            jsonObject.put("content", content);
            JSONArray jsonArray = new JSONArray();
            for (String path : pathList) {
                jsonArray.put(path);
            }
            jsonObject.put("imgs", jsonArray);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }


    /**
     * anonymous and star are sent as the strings passed, not as booleans or numbers. picUrls are
     * copied in order into the "picUrls" array and must not be null.
     */
    public static JSONObject getOrderAssessInJson(String anonymous, String businessId, String content, String orderId, String star, List<String> picUrls) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("anonymous", anonymous);
            jsonObject.put("businessId", businessId);
            jsonObject.put("content", content);
            jsonObject.put("orderId", orderId);
            JSONArray jsonArray = new JSONArray();
            for (String str : picUrls) {
                jsonArray.put(str);
            }
            jsonObject.put("picUrls", jsonArray);
            jsonObject.put("star", star);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }


    /**
     * The content argument is stored under "telphone"; the images go into "imgs" in list order.
     */
    public static JSONObject getRefundApply(String orderId, String code, String reason, String content, List<String> imgList) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("code", code);
            jsonObject.put("reason", reason);
            jsonObject.put("telphone", content);
            JSONArray jsonArray = new JSONArray();
            for (String str : imgList) {
                jsonArray.put(str);
            }
            jsonObject.put("imgs", jsonArray);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }


    /**
     * Image lists are handled as in the other assess bodies: imgList must be non-null, and an
     * empty list yields "imgs": [].
     */
    public static JSONObject getFeedbackAssessInJson(String content, String type, List<String> imgList) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("type", type);
            JSONArray jsonArray = new JSONArray();
            for (String str : imgList) {
                jsonArray.put(str);
            }
            jsonObject.put("imgs", jsonArray);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }


    /**
     * A null or empty list gives {}. Otherwise businessId comes from the first holder's shop, even
     * when that holder is filtered out. When isChecked is true only checked holders add {id, num}
     * entries; when it is false, all holders do. ticketId is the first non-null ticket among the
     * included holders. Example: A is unchecked with ticket t1, B is checked with no ticket, C is
     * checked with t2; with isChecked true the items are B and C and ticketId is t2.
     */
    public static JSONObject getOrderPrice(List<FoodHolder> foodHolders, boolean isChecked) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray itemNumSearchs =
                    new JSONArray();
            if (foodHolders != null && foodHolders.size() > 0) {
                jsonObject.put("businessId", foodHolders.get(0).getShopHolder().getBusinessId());
                String ticketId = null;
                for (FoodHolder foodHolder : foodHolders) {
                    if (isChecked && !foodHolder.isCheck()) {
                        continue;
                    }
                    JSONObject itemNumSearches = new JSONObject();
                    itemNumSearches.put("id", foodHolder.getId());
                    itemNumSearches.put("num", foodHolder.getNum());

                    itemNumSearchs.put(itemNumSearches);
                    if (ticketId == null) {
                        ticketId = foodHolder.getTicketId();
                    }

                }
                if (ticketId != null) {
                    jsonObject.put("ticketId", ticketId);
                }
                jsonObject.put("itemNumSearchs", itemNumSearchs);
            }
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /**
     * Unlike getOrderPrice, businessId comes from the caller, only checked holders are sent, and
     * the items go under "itemIds". foodHolders must be non-null. ticketId follows the same
     * first-non-null rule and is left out when no included holder has one.
     */
    public static JSONObject getOrder(List<FoodHolder> foodHolders, String businessId, int payType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("businessId", businessId);
            jsonObject.put("payType", payType);
            JSONArray itemNumSearchs = new JSONArray();

            String ticketId = null;
            for (FoodHolder foodHolder : foodHolders) {
                if (!foodHolder.isCheck()) {
                    continue;
                }
                JSONObject itemNumSearches = new JSONObject();
                itemNumSearches.put("id", foodHolder.getId());
                itemNumSearches.put("num", foodHolder.getNum());

                itemNumSearchs.put(itemNumSearches);

                if (ticketId == null) {
                    ticketId = foodHolder.getTicketId();
                }
            }
            if (ticketId != null) {
                jsonObject.put("ticketId", ticketId);
            }
            jsonObject.put("itemIds", itemNumSearchs);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /**
     * Body that changes an existing order's payment type: orderId and payType only.
     */
    public static JSONObject getChangePayType(String orderId, int payType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("payType", payType);
            JSONArray itemNumSearchs = new JSONArray();
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /**
     * 红利价格
     *
     * @param jindouId
     * @param goodNum
     * @return
     */
    public static JSONArray getJindouPrice(String jindouId, int goodNum) {
        // Builds a one-element array in the same {id, num} form as the cart item entries, so a
        // single item can be priced the same way as cart items.
        JSONArray itemNumSearchs = new JSONArray();
        try {
            JSONObject itemNumSearches = new JSONObject();
            itemNumSearches.put("id", jindouId);
            itemNumSearches.put("num", goodNum);

            itemNumSearchs.put(itemNumSearches);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return itemNumSearchs;
    }


    /**
     * Wraps one {id, num} entry in "itemIds", the key getOrder uses for items. payType is fixed at
     * 4 and cannot be chosen by the caller, and no businessId or ticketId is sent.
     */
    public static JSONObject getOrderForJindou(String jindouId, int goodNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject itemNumSearches = new JSONObject();
            itemNumSearches.put("id", jindouId);
            itemNumSearches.put("num", goodNum);
            jsonArray.put(itemNumSearches);
            jsonObject.put("itemIds", jsonArray);
            jsonObject.put("payType", 4);
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /**
     * For a non-empty list, businessId and serviceAreaId come from the first holder's shop, and
     * goodsIds lists only the ids of checked holders, without quantities. If no holder is checked,
     * goodsIds is an empty array; a null or empty list yields {}.
     */
    public static JSONObject getHasTickets(List<FoodHolder> foodHolders) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (foodHolders != null && foodHolders.size() > 0) {
                jsonObject.put("businessId", foodHolders.get(0).getShopHolder().getBusinessId());
                jsonObject.put("serviceAreaId", foodHolders.get(0).getShopHolder().getServiceAreaId());

                JSONArray itemNumSearchs =
                        new JSONArray();
                for (FoodHolder foodHolder : foodHolders) {
                    if (!foodHolder.isCheck()) {
                        continue;
                    }

                    itemNumSearchs.put(foodHolder.getId());

                }
                jsonObject.put("goodsIds", itemNumSearchs);
            }
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

    /**
     * Direct payment body with no item list: businessId, payType and totalMoney, with the amount
     * kept as the string given.
     */
    public static JSONObject getInsertPayOrder(String businessId, int payType, String totalMoney) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("businessId", businessId);
            jsonObject.put("payType", payType);
            jsonObject.put("totalMoney", totalMoney);
            JSONArray itemNumSearchs = new JSONArray();
        } catch (JSONException e) {
            Log.e(TAG, "getCodeJSON failed", e);
        }
        return jsonObject;
    }

}
