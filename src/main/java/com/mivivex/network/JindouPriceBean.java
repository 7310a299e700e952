/*
 * Holds a price in gold beans: a status code, a message and a Result whose payBean is a double.
 */
package com.mivivex.network;

/**
 * 金豆价格（v1/beanOrder/calPrice）。
 */
public class JindouPriceBean {

    private int code;
    private String message;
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
         * A double that reads 0.0 when the reply omits it.
         */
        private double payBean;

        public double getPayBean() {
            return payBean;
        }
    }
}
