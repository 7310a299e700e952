/*
 * Read-only holder for one exchanged goods entry: goodsName, goodsSpec, amount and goodsUnit. All
 * four are strings, so amount needs parsing before any arithmetic.
 */
package com.mivivex.ok.ui.me.bean;

/**
 * 金豆兑换结果商品（v1/v4 beanOrder/getGoodsByOrderId）。
 */
public class ExchangeSuccessBean {

    private String goodsName;
    private String goodsSpec;
    private String amount;
    private String goodsUnit;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public String getAmount() {
        return amount;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }
}
