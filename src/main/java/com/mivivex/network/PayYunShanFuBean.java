/*
 * Holds a payment request object that carries only a tn string, wrapped one level deep; both the
 * wrapper and tn stay null until set.
 */
package com.mivivex.network;

public class PayYunShanFuBean {

    private AppPayRequest appPayRequest = null;

    public AppPayRequest getAppPayRequest() {
        return appPayRequest;
    }

    public void setAppPayRequest(AppPayRequest appPayRequest) {
        this.appPayRequest = appPayRequest;
    }

    public static class AppPayRequest {

        private String tn = null;

        public String getTn() {
            return tn;
        }

        public void setTn(String tn) {
            this.tn = tn;
        }
    }
}
