/*
 * Holds the share settings: a status code and a Result with a link, a title, a small title and an
 * image address, all strings.
 */
package com.mivivex.network;

/**
 * 分享设置（v2/settingParam/shareSetting）。
 */
public class ShareInfoBean {

    private int code;
    /**
     * Stays null unless the reply sets it, so check it before reading the fields.
     */
    private Result result;

    public int getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String hrefUrl;
        private String title;
        private String smallTitle;
        private String img;

        public String getHrefUrl() {
            return hrefUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getSmallTitle() {
            return smallTitle;
        }

        public String getImg() {
            return img;
        }
    }
}
