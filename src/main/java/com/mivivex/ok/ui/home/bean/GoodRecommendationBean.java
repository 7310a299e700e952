/*
 * Read-only holder for one recommended goods entry: the owning businessId, itemName, itemUrl, and
 * the prices pirce and vipPirce, all kept as strings.
 */
package com.mivivex.ok.ui.home.bean;

/**
 * 首页特价推荐商品（v4/appIndex/goodRecommendation）。
 */
public class GoodRecommendationBean {

    private String businessId;
    private String itemName;
    private String itemUrl;
    private String pirce;
    private String vipPirce;

    public String getBusinessId() {
        return businessId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getPirce() {
        return pirce;
    }

    public String getVipPirce() {
        return vipPirce;
    }
}
