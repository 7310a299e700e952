/*
 * Holds the login reply: a status code, a message and a LoginTokenBean result.
 */
package com.mivivex.network;

import com.mivivex.ok.ui.login.bean.LoginTokenBean;

/**
 * 登录返回（v1/user/login、v2/user/login）。
 */
public class NewBaseBean {

    private int code;
    private String message;
    /**
     * Stays null unless the reply sets it.
     */
    private LoginTokenBean result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public LoginTokenBean getResult() {
        return result;
    }
}
