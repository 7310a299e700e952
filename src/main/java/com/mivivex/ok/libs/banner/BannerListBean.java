/*
 * Read-only holder for one banner or ad entry: an id, title, image and link, the jump type in to,
 * and a coordinate pair. It has no setters, so every value comes from whatever builds the object.
 */
package com.mivivex.ok.libs.banner;

/**
 * 广告/轮播图条目（v1/ads/bannerList、indexLayerAds 等）。
 */
public class BannerListBean {

    private String id;
    private String title;
    private String img;
    private String hrefUrl;
    /**
     * 跳转类型，见 ActionAnalyzeUtil 的 TYPE_*
     */
    private String to;
    /**
     * 经纬度，没有时为 0
     */
    private double lng;
    private double lat;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public String getTo() {
        return to;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
