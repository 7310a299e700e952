/*
 * Holds a page of messages: a status code, a message and a list of Result entries, each with an
 * id, title, content, image, time, read status and a click name, target and link. readStatus is
 * the only field with a setter, so a caller can mark an entry read in place without reloading.
 */
package com.mivivex.network;

import java.util.List;

/**
 * 消息列表（v1/sysNotify/list）。
 */
public class MessageInfoListBean {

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

        private String id;
        private String title;
        private String content;
        private String img;
        private String createTime;
        /**
         * "1" 已读
         */
        private String readStatus;
        /**
         * clickName, clickTo and clickHref are plain strings; nothing here checks that they belong
         * together.
         */
        private String clickName;
        private String clickTo;
        private String clickHref;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getReadStatus() {
            return readStatus;
        }

        /**
         * Changes only this object; the server is told nothing by this call.
         */
        public void setReadStatus(String readStatus) {
            this.readStatus = readStatus;
        }

        public String getClickName() {
            return clickName;
        }

        public String getClickTo() {
            return clickTo;
        }

        public String getClickHref() {
            return clickHref;
        }
    }
}
