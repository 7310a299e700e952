/*
 * Holds the home-page member reply: a status code and a Result with the count of new
 * notifications, the nickname, the card type and the last order. LastOrder carries the service
 * area name, orderPrice, decPrice and the creation time, all as strings.
 */
package com.mivivex.network;

/**
 * 首页会员信息（v2/appIndex/getUserInfo）。
 */
public class HomeInfoBean {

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
         * An int that reads 0 both when there are none and when the reply omits it.
         */
        private int newNotifyAmount;
        private String nickName;
        private String cardType;
        /**
         * Null when the reply has no last order, so check it before reading its fields.
         */
        private LastOrder lastOrder;

        public int getNewNotifyAmount() {
            return newNotifyAmount;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCardType() {
            return cardType;
        }

        public LastOrder getLastOrder() {
            return lastOrder;
        }

        public static class LastOrder {

            private String serviceAreaName;
            private String orderPrice;
            private String decPrice;
            private String createTime;

            public String getServiceAreaName() {
                return serviceAreaName;
            }

            public String getOrderPrice() {
                return orderPrice;
            }

            public String getDecPrice() {
                return decPrice;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
