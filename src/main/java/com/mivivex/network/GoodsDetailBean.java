/*
 * Wraps a status code, a message and one online-mall goods item, typed by its full name because
 * this package has its own class called OnlineMallGoodsBean.
 */
package com.mivivex.network;

/**
 * 在线商城商品详情（v1/beanOrder/goodsDetail）。
 */
public class GoodsDetailBean {

    private int code;
    private String message;
    private com.mivivex.ok.ui.me.bean.OnlineMallGoodsBean result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public com.mivivex.ok.ui.me.bean.OnlineMallGoodsBean getResult() {
        return result;
    }
}
