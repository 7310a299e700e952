/*
 * Parses the ad response into a status code and a single banner object as the result.
 */
package com.mivivex.network;

import com.mivivex.ok.libs.banner.BannerListBean;

/**
 * 广告（v1/ads/startAds、indexLayerAds），result 与 BannerListBean 是同一个 JSON 对象。
 */
public class AdBean {

    private int code;
    private BannerListBean result;

    public int getCode() {
        return code;
    }

    public BannerListBean getResult() {
        return result;
    }
}
