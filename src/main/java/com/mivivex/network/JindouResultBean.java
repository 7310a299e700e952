/*
 * Groups a nested Result for an exchanged coupon, giving its name, spec, start time and end time
 * as strings; the outer class has no fields of its own.
 */
package com.mivivex.network;

/**
 * 金豆兑换的券。
 */
public class JindouResultBean {

    public static class Result {

        private String goodsName;
        private String goodsSpec;
        /**
         * Start and end times are kept as received strings; nothing here compares them.
         */
        private String startTime;
        private String endTime;

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsSpec() {
            return goodsSpec;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
