/*
 * Serializable record for one goods item. It holds identity and display text, a regular and a VIP
 * price, sales figures, an open flag, a list of open-time strings and a local count. Each accessor
 * only reads or replaces one field. No rule links the fields, so keeping the VIP price, VIP limit
 * and count consistent is left to callers.
 */
package com.mivivex.ok.ui.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization can write every field type here. For a whole instance to serialize, the list
 * passed to setOpenList must itself be serializable.
 */
public class GoodsItemBean implements Serializable {

    /**
     * 图片
     */
    private String img;
    /**
     * 商品id
     */
    private String itemId;
    private String itemName;
    /**
     * 商品开门时间
     */
    private String itemOpenTime;
    /**
     * 商品状态
     */
    private int itemStatu;
    /**
     * 价格
     */
    private float pirce;
    /**
     * 销量
     */
    private int saleAmount;
    private int saleOff;
    /**
     * 是否营业
     */
    private boolean shiFouYinye;
    /**
     * vip限购数量
     */
    private int vipBuyLimit;
    /**
     * vip专享价格
     */
    private float vipPirce;
    /**
     * vip特权代码
     */
    private String vipTypeCode;
    /**
     * 添加数量
     */
    private int mCount = 0;

    /**
     * Exposes mCount under the name count. It starts at 0, and setCount stores any int, negatives
     * included, with no check against the other fields.
     */
    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemOpenTime() {
        return itemOpenTime;
    }

    public void setItemOpenTime(String itemOpenTime) {
        this.itemOpenTime = itemOpenTime;
    }

    public int getItemStatu() {
        return itemStatu;
    }

    public void setItemStatu(int itemStatu) {
        this.itemStatu = itemStatu;
    }

    /**
     * Prices are floats, so an amount such as 0.1 is held only approximately. Adding many prices
     * can drift slightly from the exact decimal total.
     */
    public float getPirce() {
        return pirce;
    }

    public void setPirce(float pirce) {
        this.pirce = pirce;
    }

    public int getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(int saleAmount) {
        this.saleAmount = saleAmount;
    }

    public int getSaleOff() {
        return saleOff;
    }

    public void setSaleOff(int saleOff) {
        this.saleOff = saleOff;
    }

    public boolean isShiFouYinye() {
        return shiFouYinye;
    }

    public void setShiFouYinye(boolean shiFouYinye) {
        this.shiFouYinye = shiFouYinye;
    }

    public int getVipBuyLimit() {
        return vipBuyLimit;
    }

    public void setVipBuyLimit(int vipBuyLimit) {
        this.vipBuyLimit = vipBuyLimit;
    }

    public float getVipPirce() {
        return vipPirce;
    }

    public void setVipPirce(float vipPirce) {
        this.vipPirce = vipPirce;
    }

    public String getVipTypeCode() {
        return vipTypeCode;
    }

    public void setVipTypeCode(String vipTypeCode) {
        this.vipTypeCode = vipTypeCode;
    }

    /**
     * The setter keeps the reference it is given, so later changes to that list show through
     * getOpenList. The field is null until it is set.
     */
    private List<String> openList;

    public List<String> getOpenList() {
        return openList;
    }

    public void setOpenList(List<String> openList) {
        this.openList = openList;
    }
}
