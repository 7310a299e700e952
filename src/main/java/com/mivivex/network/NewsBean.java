/*
 * Holds a news list whose entries reuse every field of NewsMarkBean.result through an empty
 * subclass.
 */
package com.mivivex.network;

import java.util.List;

/**
 * 资讯列表（v1/news/list）。
 */
public class NewsBean {

    private int code;
    private List<result> result;

    public int getCode() {
        return code;
    }

    public List<result> getResult() {
        return result;
    }

    public static class result extends NewsMarkBean.result {
    }
}
