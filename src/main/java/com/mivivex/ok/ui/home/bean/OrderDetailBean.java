/*
 * Serializable holder for one order's detail: id, status code, shop and contact data, times,
 * payment fields, the totalYh and coupon amounts, the orderQcode and ticketCode strings, the
 * allowed actions and the ordered goods. Both nested classes are Serializable too, so the whole
 * tree serializes as one value. ShopCartOrderBean reuses GoodListBean and HandleOption.
 */
package com.mivivex.ok.ui.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情（v2/foodOrder/detail）。
 */
public class OrderDetailBean implements Serializable {

    private String orderId;
    /**
     * 101 未支付，102 待支付，103 已取消，201 已支付，301 已取餐
     */
    private String status;
    private String businessId;
    private String businessPhone;
    private String shopName;
    private String serviceName;
    private String to;
    private String createTime;
    private String payTime;
    private long endPayTime;
    private String payPrice;
    private int payType;
    private String totalYh;
    private float coupon;
    private String orderQcode;
    private String ticketCode;
    private HandleOption handleOption;
    /**
     * ShopCartOrderBean.setGoodList accepts a null list from here and then yields an empty
     * goodsItemList.
     */
    private List<GoodListBean> goodList;

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public String getShopName() {
        return shopName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTo() {
        return to;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public long getEndPayTime() {
        return endPayTime;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public int getPayType() {
        return payType;
    }

    public String getTotalYh() {
        return totalYh;
    }

    public float getCoupon() {
        return coupon;
    }

    public String getOrderQcode() {
        return orderQcode;
    }

    public String getTicketCode() {
        return ticketCode;
    }

    public HandleOption getHandleOption() {
        return handleOption;
    }

    public List<GoodListBean> getGoodList() {
        return goodList;
    }

    /**
     * One ordered line with name, unit price and amount; ShopCartOrderBean.setGoodList copies
     * these into GoodsItemBean rows and adds price × amount to its total.
     */
    public static class GoodListBean implements Serializable {

        private String name;
        private float price;
        private int amount;

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }

        public int getAmount() {
            return amount;
        }
    }

    /**
     * 订单可做的操作
     */
    public static class HandleOption implements Serializable {

        /**
         * Only refund is carried here; the list-level OrderBean.HandleOption holds a different set
         * of flags.
         */
        private boolean refund;

        public boolean isRefund() {
            return refund;
        }
    }
}
