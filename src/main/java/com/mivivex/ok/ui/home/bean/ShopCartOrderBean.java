/*
 * Mutable holder for the order header on the cart checkout and order detail screens, filled
 * through setters. It reuses OrderDetailBean's GoodListBean and HandleOption types. setGoodList
 * derives a second goods list and the price total from the order's goods, so a screen that reads
 * goodsItemList works for both the cart case and the order case.
 */
package com.mivivex.ok.ui.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车结算/订单详情页顶部的订单信息。
 */
public class ShopCartOrderBean implements Serializable {

    /**
     * 0 购物车结算，1 订单
     */
    private int type;
    private String orderId;
    private String businessId;
    private String businessPhone;
    private String areaName;
    private String serviceName;
    private String to;
    /**
     * Coordinates are strings here, unlike the doubles in BannerListBean.
     */
    private String lng;
    private String lat;
    /**
     * Sum of price × amount over the goods. setGoodList adds into whatever value is already here,
     * so a value set before the call is kept as a base, and a second call adds the goods again.
     */
    private float totalPrice;
    private float discount;
    private float coupon;
    private List<GoodsItemBean> goodsItemList;
    private List<OrderDetailBean.GoodListBean> goodList;
    private OrderDetailBean.HandleOption handleOptionBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getCoupon() {
        return coupon;
    }

    public void setCoupon(float coupon) {
        this.coupon = coupon;
    }

    public List<GoodsItemBean> getGoodsItemList() {
        return goodsItemList;
    }

    public void setGoodsItemList(List<GoodsItemBean> goodsItemList) {
        this.goodsItemList = goodsItemList;
    }

    public List<OrderDetailBean.GoodListBean> getGoodList() {
        return goodList;
    }

    /**
     * 订单的商品（订单详情）；商品列表（OrderGoodsFragment）读的是 goodsItemList，同时按名称、单价、数量填上，
     * 并把每件的单价 × 数量加进合计（实付）。
     */
    public void setGoodList(List<OrderDetailBean.GoodListBean> goodList) {
        // The raw list is kept as given, so later changes to it show in getGoodList but not in
        // goodsItemList.
        this.goodList = goodList;
        // goodsItemList is replaced on every call, which discards an earlier setGoodsItemList
        // value; with a null goodList it ends up empty.
        this.goodsItemList = new ArrayList<>();
        if (goodList != null) {
            for (OrderDetailBean.GoodListBean good : goodList) {
                GoodsItemBean item = new GoodsItemBean();
                item.setItemName(good.getName());
                item.setPirce(good.getPrice());
                item.setCount(good.getAmount());
                goodsItemList.add(item);
                // Example: goods of 12.5 × 2 and 3 × 1 add 25 + 3 = 28 to totalPrice, computed in
                // float.
                totalPrice += good.getPrice() * good.getAmount();
            }
        }
    }

    public OrderDetailBean.HandleOption getHandleOptionBean() {
        return handleOptionBean;
    }

    public void setHandleOptionBean(OrderDetailBean.HandleOption handleOptionBean) {
        this.handleOptionBean = handleOptionBean;
    }
}
