package com.mivivex.network;

import com.mivivex.ok.ui.me.bean.OrderBean;
import java.util.List;

/**
 * 订单列表（v1/foodOrder/list）。
 */
public class OrderListBean {

    private int code;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result extends OrderBean {
    }
}
