/*
 * Holds this month's gold-bean totals: a status code, a message and a Result with the amount
 * gained and the amount used, both as strings.
 */
package com.mivivex.network;

/**
 * 本月金豆（v1/user/getBeanByMonth）。
 */
public class JinDouBean {

    private int code;
    private String message;
    /**
     * Stays null unless the reply sets it.
     */
    private Result result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * 本月获得
         */
        private String fromValue;
        /**
         * 本月使用
         */
        private String toValue;

        public String getFromValue() {
            return fromValue;
        }

        public String getToValue() {
            return toValue;
        }
    }
}
