/*
 * Wraps the notice response envelope. Its result reuses the login package's class of the same
 * name, so the type has to be fully qualified.
 */
package com.mivivex.network;

/**
 * 须知（v1/agreementSetting/needShow），没有新内容时 result 为 null。
 */
public class AgreementWithTimeBean {

    private int code;
    private String message;
    private com.mivivex.ok.ui.login.bean.AgreementWithTimeBean result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public com.mivivex.ok.ui.login.bean.AgreementWithTimeBean getResult() {
        return result;
    }
}
