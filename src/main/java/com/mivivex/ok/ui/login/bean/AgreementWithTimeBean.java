/*
 * Read-only pair of strings: the notice content and its startTime, neither with a setter.
 */
package com.mivivex.ok.ui.login.bean;

/**
 * 须知/协议内容（v1/agreementSetting/needShow）。
 */
public class AgreementWithTimeBean {

    private String content;
    private String startTime;

    public String getContent() {
        return content;
    }

    public String getStartTime() {
        return startTime;
    }
}
