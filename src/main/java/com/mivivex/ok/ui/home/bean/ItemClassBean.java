/*
 * Goods category entry whose classId and className are read-only; checked is its only mutable
 * field and holds the selection shown on screen.
 */
package com.mivivex.ok.ui.home.bean;

/**
 * 商品分类（v4/businessInfo/getGoodsCateList）。
 */
public class ItemClassBean {

    private String classId;
    private String className;
    /**
     * 界面选中状态
     */
    private boolean checked;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
