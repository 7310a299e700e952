/*
 * Holds the agreement response's status code, message and text result as parsed from JSON.
 */
package com.mivivex.network;

/**
 * 协议/说明文字（v1/agreementSetting/getByType），result 为文字或 HTML。
 */
public class AgreementBean {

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
