/*
 * Holds the banner reply: a status code and a list of Result entries that are plain BannerListBean
 * items.
 */
package com.mivivex.network;

import com.mivivex.ok.libs.banner.BannerListBean;
import java.util.List;

/**
 * 轮播图（v1/ads/bannerList）。
 */
public class LoadBannerBean {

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
