/*
 * Holds a shop score reply: a status code and a ShopScoreBean result.
 */
package com.mivivex.network;

import com.mivivex.ok.ui.home.bean.ShopScoreBean;

/**
 * 店铺评分（v1/foodOrder/shopScore）。
 */
public class OrderScoreBean {

    private int code;
    private ShopScoreBean result;

    public int getCode() {
        return code;
    }

    public ShopScoreBean getResult() {
        return result;
    }
}
