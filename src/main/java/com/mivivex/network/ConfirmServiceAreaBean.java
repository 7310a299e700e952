/*
 * Parses the service-area check response; each Result is the home package's ConfirmServiceAreaBean
 * with no added fields.
 */
package com.mivivex.network;

import java.util.List;

/**
 * 确认服务区（v1/foodOrder/checkService）。
 */
public class ConfirmServiceAreaBean {

    private int code;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result extends com.mivivex.ok.ui.home.bean.ConfirmServiceAreaBean {
    }
}
