/*
 * Carries one experience-value reply: a status code, a message and an int result, each read
 * through a getter only.
 */
package com.mivivex.network;

/**
 * 经验值（v1/user/getExpByMonth、v1/exp/add*Exp），result 为数值。
 */
public class ExpericeceBean {

    private int code;
    private String message;
    private int result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }
}
