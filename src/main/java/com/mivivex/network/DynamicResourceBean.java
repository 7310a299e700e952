/*
 * Parses a list of feature entries under the usual code and message; each entry has a title, a
 * subtitle, an image and a type string.
 */
package com.mivivex.network;

import java.util.List;

/**
 * 首页/服务页功能入口（v1/settingParam/index、v2/settingParam/service）。
 */
public class DynamicResourceBean {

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

    public static class Result {

        private String title;
        private String smallTitle;
        private String img;
        /**
         * Kept as a plain string; nothing here gives its values any meaning.
         */
        private String type;

        public String getTitle() {
            return title;
        }

        public String getSmallTitle() {
            return smallTitle;
        }

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }
    }
}
