/*
 * Holds the experience detail reply: a status code, a message and a list of Result entries, one
 * per record, each giving its type name, description, creation time and value.
 */
package com.mivivex.network;

import java.util.List;

/**
 * 经验值明细（v1/user/expList）。
 */
public class ExpericeceListBean {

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

        private String typeName;
        private String desc;
        private String createTime;
        /**
         * Kept as a string, unlike the int result of ExpericeceBean, so it is shown as received
         * and any arithmetic on it needs parsing first.
         */
        private String expVal;

        public String getTypeName() {
            return typeName;
        }

        public String getDesc() {
            return desc;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getExpVal() {
            return expVal;
        }
    }
}
