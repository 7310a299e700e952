/*
 * Holds the price breakdown of an order as separate stored amounts. Accessors only read or replace
 * them, and nothing here derives the payable amount from the others.
 */
package com.mivivex.ok.ui.home.bean;

public class ShowPriceBean {

    /**
     * 平台券
     */
    private float coupon;
    /**
     * 订单金额
     */
    private float order;
    /**
     * 实际支付的云豆数
     */
    private int payForBean;
    /**
     * 折扣
     */
    private float totalYh;
    /**
     * 豆券
     */
    private float youhui;
    /**
     * 应付金额
     */
    private float zongji;

    /**
     * Money amounts are floats, so values like 0.1 are approximate. payForBean is an int count and
     * carries no fraction.
     */
    public float getCoupon() {
        return coupon;
    }

    public void setCoupon(float coupon) {
        this.coupon = coupon;
    }

    public float getOrder() {
        return order;
    }

    public void setOrder(float order) {
        this.order = order;
    }

    public int getPayForBean() {
        return payForBean;
    }

    public void setPayForBean(int payForBean) {
        this.payForBean = payForBean;
    }

    public float getTotalYh() {
        return totalYh;
    }

    public void setTotalYh(float totalYh) {
        this.totalYh = totalYh;
    }

    public float getYouhui() {
        return youhui;
    }

    public void setYouhui(float youhui) {
        this.youhui = youhui;
    }

    public float getZongji() {
        return zongji;
    }

    public void setZongji(float zongji) {
        this.zongji = zongji;
    }
}
