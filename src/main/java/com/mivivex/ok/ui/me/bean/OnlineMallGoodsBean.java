/*
 * Serializable, read-only holder for one mall goods entry: itemId, itemName, img, desc, and the
 * int bean cost. Being Serializable lets the whole entry be serialized as one value.
 */
package com.mivivex.ok.ui.me.bean;

import java.io.Serializable;

/**
 * 在线商城商品（v4 beanOrder/goodsList、goodsDetail）。
 */
public class OnlineMallGoodsBean implements Serializable {

    private String itemId;
    private String itemName;
    private String img;
    private String desc;
    /**
     * 所需金豆
     */
    private int bean;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public int getBean() {
        return bean;
    }
}
