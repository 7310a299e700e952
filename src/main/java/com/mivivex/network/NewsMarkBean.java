/*
 * Holds a list of news entries: a status code, a message and result items with id, title, author,
 * image, counts, detail address and publish time. The entry class is also the base of
 * NewsBean.result, so both lists share one item type.
 */
package com.mivivex.network;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的资讯（v1/news/collectionList）。
 */
public class NewsMarkBean {

    private int code;
    private String message;
    private List<result> result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<result> getResult() {
        return result;
    }

    /**
     * 资讯条目
     */
    public static class result implements Serializable {

        /**
         * Serializable lets an entry be passed whole, for instance as an Intent extra; every field
         * is a String, which is itself Serializable.
         */
        private String id;
        private String title;
        private String author;
        private String img;
        /**
         * The three counts are strings, so display takes them as is and arithmetic needs parsing.
         */
        private String goodAmount;
        private String collectAmount;
        private String hitAmount;
        private String detailUrl;
        private String publishTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getImg() {
            return img;
        }

        public String getGoodAmount() {
            return goodAmount;
        }

        public String getCollectAmount() {
            return collectAmount;
        }

        public String getHitAmount() {
            return hitAmount;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getPublishTime() {
            return publishTime;
        }
    }
}
