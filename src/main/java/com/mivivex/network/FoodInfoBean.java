/*
 * Holds a goods description reply: a status code, a message and a single Result with an image
 * address and an introduction text.
 */
package com.mivivex.network;

/**
 * 商品介绍（v1/foodOrder/showItemDetails）。
 */
public class FoodInfoBean {

    private int code;
    private String message;
    /**
     * Stays null unless the reply sets it, so check it before reading img or introduce.
     */
    private Result result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String img;
        private String introduce;

        public String getImg() {
            return img;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
}
