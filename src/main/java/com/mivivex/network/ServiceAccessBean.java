/*
 * Holds the reply to a submitted comment, with a status code, a message and the result as a
 * string.
 */
package com.mivivex.network;

/**
 * 服务区评价提交（v1/serviceArea/complaint），result 为评价 id。
 */
public class ServiceAccessBean {

    private int code;
    private String message;
    private String result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
