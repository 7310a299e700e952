/*
 * Read-only holder for one row of the order list: id, shop, a ready-made statusName string,
 * creation time, image, paid amount and pay type, a short goods summary, and the flags of allowed
 * actions. Unlike OrderDetailBean, it keeps status as display text and goods counts as strings.
 */
package com.mivivex.ok.ui.me.bean;

import java.util.List;

/**
 * 订单列表条目（v1/foodOrder/list）。
 */
public class OrderBean {

    private String orderId;
    private String shopName;
    private String statusName;
    private String createTime;
    private String img;
    private String payPrice;
    private int payType;
    private List<GoodsBean> goods;
    private HandleOption handleOption;

    public String getOrderId() {
        return orderId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImg() {
        return img;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public int getPayType() {
        return payType;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public HandleOption getHandleOption() {
        return handleOption;
    }

    /**
     * Summary line of one goods entry; count is a string, unlike the int amount in
     * OrderDetailBean.GoodListBean.
     */
    public static class GoodsBean {

        private String itemName;
        private String count;

        public String getItemName() {
            return itemName;
        }

        public String getCount() {
            return count;
        }
    }

    /**
     * 订单可做的操作
     */
    public static class HandleOption {

        /**
         * Each flag says whether its action applies to this order; the flags are independent and
         * default to false when never set.
         */
        private boolean again;
        private boolean cancel;
        private boolean comment;
        private boolean pay;
        private boolean ticket;

        public boolean isAgain() {
            return again;
        }

        public boolean isCancel() {
            return cancel;
        }

        public boolean isComment() {
            return comment;
        }

        public boolean isPay() {
            return pay;
        }

        public boolean isTicket() {
            return ticket;
        }
    }
}
