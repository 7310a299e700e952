/*
 * Holds one pass-through push message as four strings: from, an image, a title and val, with no
 * code or result wrapper.
 */
package com.mivivex.network;

/**
 * 个推透传消息内容。
 */
public class PushBean {

    private String from;
    private String img;
    private String title;
    private String val;

    public String getFrom() {
        return from;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getVal() {
        return val;
    }
}
