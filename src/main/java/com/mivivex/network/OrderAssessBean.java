/*
 * Holds a shop's reviews: a status code and a list of OrderCommentResp entries, each with the
 * user's name and image, time, content, star rating, image addresses and the names of the goods
 * reviewed.
 */
package com.mivivex.network;

import java.util.List;

/**
 * 店铺评价列表（v1/foodOrder/commentList）。
 */
public class OrderAssessBean {

    private int code;
    private List<OrderCommentResp> result;

    public int getCode() {
        return code;
    }

    public List<OrderCommentResp> getResult() {
        return result;
    }

    public static class OrderCommentResp {

        private String userName;
        private String userImg;
        private String commentTime;
        private String content;
        /**
         * The rating is a string, so drawing stars from it needs parsing.
         */
        private String star;
        private List<String> imgs;
        /**
         * Stays null unless the reply sets it.
         */
        private List<String> goodNames;

        public String getUserName() {
            return userName;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getContent() {
            return content;
        }

        public String getStar() {
            return star;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public List<String> getGoodNames() {
            return goodNames;
        }
    }
}
