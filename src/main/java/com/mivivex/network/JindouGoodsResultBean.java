/*
 * Holds the goods of an exchange order: a status code, a message and a list of Result entries that
 * add nothing to ExchangeSuccessBean.
 */
package com.mivivex.network;

import com.mivivex.ok.ui.me.bean.ExchangeSuccessBean;
import java.util.List;

/**
 * 金豆兑换结果（v1/beanOrder/getGoodsByOrderId）。
 */
public class JindouGoodsResultBean {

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

    public static class Result extends ExchangeSuccessBean {
    }
}
