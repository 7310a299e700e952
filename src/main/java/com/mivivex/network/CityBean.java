/*
 * Parses the province and city list. Provinces and cities share the same Result class, and a
 * province's childrens holds its cities, so the whole tree nests through that one class.
 */
package com.mivivex.network;

import java.util.List;

/**
 * 省市列表（v1/serviceArea/getAreas）。
 */
public class CityBean {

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

    /**
     * 省，childrens 为其下的市
     */
    public static class Result {

        private String name;
        private List<Result> childrens;

        public String getName() {
            return name;
        }

        public List<Result> getChildrens() {
            return childrens;
        }
    }
}
