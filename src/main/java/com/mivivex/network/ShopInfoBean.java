/*
 * Holds one shop's detail: a status code, a message and the shop as a ShopManagerBean itself, not
 * a subclass as in ShopBean.
 */
package com.mivivex.network;

import com.mivivex.ok.ui.home.bean.ShopManagerBean;

/**
 * 店铺详情（v1/foodOrder/businessDetail）。
 */
public class ShopInfoBean {

    private int code;
    private String message;
    private ShopManagerBean result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ShopManagerBean getResult() {
        return result;
    }
}
