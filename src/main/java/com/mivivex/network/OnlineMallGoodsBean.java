/*
 * Holds the online-mall goods grouped by category: a status code, a message and a list of Result
 * categories with a name, a count and goods. GoodsList only renames the ui bean of the same simple
 * name, which is why that bean is named in full.
 */
package com.mivivex.network;

import java.util.List;

/**
 * 在线商城商品（v1/beanOrder/goodsList）。
 */
public class OnlineMallGoodsBean {

    private int code;
    private String message;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * 商品分类
     */
    public static class Result {

        private String cateName;
        /**
         * Read as given; nothing here ties it to the size of goodsList.
         */
        private int count;
        private List<GoodsList> goodsList;

        public String getCateName() {
            return cateName;
        }

        public int getCount() {
            return count;
        }

        public List<GoodsList> getGoodsList() {
            return goodsList;
        }

        public static class GoodsList extends com.mivivex.ok.ui.me.bean.OnlineMallGoodsBean {
        }
    }
}
