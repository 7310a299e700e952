/*
 * Parses the home ad-slot response into a status code and a list of banner entries; Result adds
 * nothing to BannerListBean.
 */
package com.mivivex.network;

import com.mivivex.ok.libs.banner.BannerListBean;
import java.util.List;

/**
 * 首页广告位（v1/ads/indexAds）。
 */
public class AdDynamicResourceBean {

    private int code;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result extends BannerListBean {
    }
}
