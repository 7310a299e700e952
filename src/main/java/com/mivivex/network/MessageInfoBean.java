/*
 * Holds the newest message of one type with its unread count. Unlike most beans here it has
 * setters, for the message and for notReadAmount, so a caller can change a parsed reply in place,
 * for example setting the unread count to 0.
 */
package com.mivivex.network;

/**
 * 某类消息的最新一条及未读数（v1/sysNotify/newByType）。
 */
public class MessageInfoBean {

    private int code;
    private String message;
    private Result result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String content;
        private String createTime;
        /**
         * An int that reads 0 when the reply omits it.
         */
        private int notReadAmount;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getNotReadAmount() {
            return notReadAmount;
        }

        public void setNotReadAmount(int notReadAmount) {
            this.notReadAmount = notReadAmount;
        }
    }
}
