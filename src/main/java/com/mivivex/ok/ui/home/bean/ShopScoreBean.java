/*
 * Holds rating counts for a shop: three int tallies, an int total and a star value kept as a
 * String. Each value is set and read through plain accessors.
 */
package com.mivivex.ok.ui.home.bean;

public class ShopScoreBean {

    private int goods;
    private int middle;
    private int normal;
    private String star;
    /**
     * Total is stored, not computed. Nothing makes it equal goods + middle + normal.
     */
    private int total;

    public int getGoods() {
        return goods;
    }

    public void setGoods(int goods) {
        this.goods = goods;
    }

    public int getMiddle() {
        return middle;
    }

    public void setMiddle(int middle) {
        this.middle = middle;
    }

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
