/*
 * Mutable holder for one entry on the Me page: an int icon, a name, and a shopping flag with its
 * shoppingCount. It has setters and no constructor arguments, so each item is created empty and
 * then filled field by field.
 */
package com.mivivex.ok.ui.me.bean;

/**
 * “我的”页面功能项。
 */
public class MeItemBean {

    private int icon;
    private String name;
    private boolean shopping;
    private int shoppingCount;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShopping() {
        return shopping;
    }

    public void setShopping(boolean shopping) {
        this.shopping = shopping;
    }

    public int getShoppingCount() {
        return shoppingCount;
    }

    public void setShoppingCount(int shoppingCount) {
        this.shoppingCount = shoppingCount;
    }
}
