/*
 * Holds whether the user has collected and liked a news item, as two booleans in Result.
 */
package com.mivivex.network;

/**
 * 是否已收藏、已点赞（v1/news/getHandlers）。
 */
public class NewsHandlersBean {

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
         * Both read false when the reply omits them, the same as not collected or not liked.
         */
        private boolean collect;
        private boolean good;

        public boolean isCollect() {
            return collect;
        }

        public boolean isGood() {
            return good;
        }
    }
}
