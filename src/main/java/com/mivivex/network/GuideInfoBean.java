/*
 * Holds the guide-page reply: a status code and a Result with a start time string and a list of
 * ads, each an AdsList that is just a BannerListBean.
 */
package com.mivivex.network;

import com.mivivex.ok.libs.banner.BannerListBean;
import java.util.List;

/**
 * 引导页（v1/ads/guideAds）。
 */
public class GuideInfoBean {

    private int code;
    private Result result;

    public int getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * Kept as the raw string; no parsing happens here.
         */
        private String startTime;
        private List<AdsList> adsList;

        public String getStartTime() {
            return startTime;
        }

        public List<AdsList> getAdsList() {
            return adsList;
        }

        public static class AdsList extends BannerListBean {
        }
    }
}
