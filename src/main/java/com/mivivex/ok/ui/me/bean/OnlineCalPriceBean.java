/*
 * Holds three values of an online price calculation, the hasBean and payBean counts as ints and
 * payPrice as a float, each read and written through a plain getter and setter.
 */
package com.mivivex.ok.ui.me.bean;

public class OnlineCalPriceBean {
    private int hasBean;
    private int payBean;
    private float payPrice;

    public int getHasBean() {
        return hasBean;
    }

    public void setHasBean(int hasBean) {
        this.hasBean = hasBean;
    }

    public int getPayBean() {
        return payBean;
    }

    public void setPayBean(int payBean) {
        this.payBean = payBean;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }
}
