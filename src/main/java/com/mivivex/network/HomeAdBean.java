/*
 * Holds the home pop-up ad reply: a status code and one Result whose type string tells the kind of
 * ad. Besides the type it carries a background image, a link, a to value, a service id and name,
 * and a list of shop offers.
 */
package com.mivivex.network;

import java.util.List;

/**
 * 首页弹窗广告（v3/appIndex/getSurprise）。
 */
public class HomeAdBean {

    private int code;
    private Result result;

    public int getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * 1 ETC，2 店铺惊喜，3 图片广告
         */
        private String type;
        private String bgImgUrl;
        private String hrefUrl;
        private String to;
        /**
         * An int that reads 0 when the reply omits it.
         */
        private int serviceId;
        private String serviceName;
        /**
         * Stays null when absent; each entry gives a shop id and name and its sale and VIP prices.
         */
        private List<ShopSurprices> shopSurprices;

        public String getType() {
            return type;
        }

        public String getBgImgUrl() {
            return bgImgUrl;
        }

        public String getHrefUrl() {
            return hrefUrl;
        }

        public String getTo() {
            return to;
        }

        public int getServiceId() {
            return serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public List<ShopSurprices> getShopSurprices() {
            return shopSurprices;
        }

        public static class ShopSurprices {

            private String businessId;
            private String businessName;
            /**
             * Prices are strings, so any comparison or sum needs parsing first.
             */
            private String salePrice;
            private String vipPrice;

            public String getBusinessId() {
                return businessId;
            }

            public String getBusinessName() {
                return businessName;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public String getVipPrice() {
                return vipPrice;
            }
        }
    }
}
