/*
 * Holds the gold-bean detail list: a status code, a message and one Result per record with its
 * type name, description, creation time and bean value. It mirrors ExpericeceListBean except that
 * the value field is beanVal.
 */
package com.mivivex.network;

import java.util.List;

/**
 * 金豆明细（v1/user/beanList）。
 */
public class JinDouListBean {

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
         * A string, so totals over the list need parsing.
         */
        private String beanVal;

        public String getTypeName() {
            return typeName;
        }

        public String getDesc() {
            return desc;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getBeanVal() {
            return beanVal;
        }
    }
}
