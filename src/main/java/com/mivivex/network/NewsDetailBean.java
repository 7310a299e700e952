/*
 * Holds a news item's counts: a status code and a Result with the like and collect amounts as
 * strings.
 */
package com.mivivex.network;

/**
 * 资讯详情（v1/news/detail）。
 */
public class NewsDetailBean {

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
         * Strings, so any arithmetic on them needs parsing first.
         */
        private String goodAmount;
        private String collectAmount;

        public String getGoodAmount() {
            return goodAmount;
        }

        public String getCollectAmount() {
            return collectAmount;
        }
    }
}
