/*
 * Holds an order's detail reply: a status code, a message and a Result that adds nothing to
 * OrderDetailBean.
 */
package com.mivivex.network;

import com.mivivex.ok.ui.home.bean.OrderDetailBean;

/**
 * 订单详情（v2/foodOrder/detail）。
 */
public class OrderInfoBean {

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

    public static class Result extends OrderDetailBean {
    }
}
