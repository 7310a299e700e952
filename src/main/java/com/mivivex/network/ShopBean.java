/*
 * Holds the shops of a service area: a status code, a message and a list of Result entries that
 * add nothing to ShopManagerBean.
 */
package com.mivivex.network;

import com.mivivex.ok.ui.home.bean.ShopManagerBean;
import java.util.List;

/**
 * 服务区内的店铺（v1/foodOrder/findBusinessByArea）。
 */
public class ShopBean {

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

    public static class Result extends ShopManagerBean {
    }
}
