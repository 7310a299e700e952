/*
 * Read-only holder for one recommended shop on the home page: its businessId, businessName and
 * businessUrl, and a list of ItemBean entries, each holding an itemName, itemUrl and pirce string.
 */
package com.mivivex.ok.ui.home.bean;

import java.util.List;

/**
 * 首页店铺推荐（v4/appIndex/storeRecommendation）。
 */
public class StoreRecommendationBean {

    private String businessId;
    private String businessName;
    private String businessUrl;
    private List<ItemBean> items;

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessUrl() {
        return businessUrl;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    /**
     * Same item fields as GoodRecommendationBean minus businessId, which sits on the enclosing
     * shop instead.
     */
    public static class ItemBean {

        private String itemName;
        private String itemUrl;
        private String pirce;

        public String getItemName() {
            return itemName;
        }

        public String getItemUrl() {
            return itemUrl;
        }

        public String getPirce() {
            return pirce;
        }
    }
}
