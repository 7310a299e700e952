/*
 * Read-only holder for the single token string a login returns.
 */
package com.mivivex.ok.ui.login.bean;

/**
 * 登录结果（v1/user/login、v2/user/login）。
 */
public class LoginTokenBean {

    private String token;

    public String getToken() {
        return token;
    }
}
