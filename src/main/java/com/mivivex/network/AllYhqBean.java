/*
 * Parses the coupon-list response: a status code, a message and a list of coupons. Each coupon has
 * an id, name, type, goods, validity window and usage text, all kept as strings. Result is
 * Serializable, so a coupon can be put into an Intent or Bundle.
 */
package com.mivivex.network;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表（v1/ticket/myTickets、getHasTickets）。
 */
public class AllYhqBean {

    private int code;
    private String message;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result implements Serializable {

        private String ticketId;
        private String ticketName;
        /**
         * 1、2 对应协议类型 6、7
         */
        private String type;
        private String typeName;
        private String goodsId;
        private String goodsDesc;
        /**
         * The start and end of validity are kept as raw strings, and no date parsing happens here.
         */
        private String startTime;
        private String endTime;
        private String useRange;
        private String useDesc;

        public String getTicketId() {
            return ticketId;
        }

        public String getTicketName() {
            return ticketName;
        }

        public String getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getUseRange() {
            return useRange;
        }

        public String getUseDesc() {
            return useDesc;
        }
    }
}
