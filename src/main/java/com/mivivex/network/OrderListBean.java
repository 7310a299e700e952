/*
 * Holds an order list whose Result entries extend OrderBean and count as equal when their order
 * ids match, with hashCode kept in step.
 */
package com.mivivex.network;

import android.text.TextUtils;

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

        /**
         * 同一订单只算一条：OrderListFragment 用 contains 跳过重复加载的订单
         */
        @Override
        public boolean equals(Object o) {
            // TextUtils.equals is null-safe, so two entries with null ids are equal, and an entry
            // is never equal to anything that is not a Result.
            return o instanceof Result && TextUtils.equals(getOrderId(), ((Result) o).getOrderId());
        }

        @Override
        public int hashCode() {
            // Uses the same id as equals, so equal entries hash alike; a null id hashes to 0.
            return getOrderId() == null ? 0 : getOrderId().hashCode();
        }
    }
}
