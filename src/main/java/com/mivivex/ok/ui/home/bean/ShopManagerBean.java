/*
 * Plain data holder for one shop. It keeps the area id, two business ids, name, image,
 * introduction, phone, pay type and opening text. It also holds a sales count, an open flag, label
 * and open-time lists, and a location as latitude and longitude strings. Getters and setters only
 * read or replace one field each. No field is derived from another, so the boolean open flag and
 * the opening text can disagree unless the caller keeps them in step.
 */
package com.mivivex.ok.ui.home.bean;

import java.util.List;

public class ShopManagerBean {

    /**
     * 所属区域
     */
    private int areaId;
    /**
     * businessId and supcustBusinessId are stored separately, and the class enforces no link
     * between them. Callers must pick the one their request expects.
     */
    private String businessId;
    private String businessImg;
    private String businessIntroduce;
    private String businessName;
    /**
     * 营业状态
     */
    private String businessOpening;
    private String businessPhone;
    /**
     * 支付方式
     */
    private String payType;
    /**
     * 销量
     */
    private int saleAmount;
    private String serviceName;
    /**
     * 是否营业
     */
    private boolean shiFouYinYe;
    /**
     * 商户id
     */
    private String supcustBusinessId;
    private String to;

    /**
     * The area id is a primitive int, so it reads as 0 when it was never set.
     */
    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessImg() {
        return businessImg;
    }

    public void setBusinessImg(String businessImg) {
        this.businessImg = businessImg;
    }

    public String getBusinessIntroduce() {
        return businessIntroduce;
    }

    public void setBusinessIntroduce(String businessIntroduce) {
        this.businessIntroduce = businessIntroduce;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessOpening() {
        return businessOpening;
    }

    public void setBusinessOpening(String businessOpening) {
        this.businessOpening = businessOpening;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(int saleAmount) {
        this.saleAmount = saleAmount;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public boolean isShiFouYinYe() {
        return shiFouYinYe;
    }

    public void setShiFouYinYe(boolean shiFouYinYe) {
        this.shiFouYinYe = shiFouYinYe;
    }

    public String getSupcustBusinessId() {
        return supcustBusinessId;
    }

    public void setSupcustBusinessId(String supcustBusinessId) {
        this.supcustBusinessId = supcustBusinessId;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Both lists are stored by reference and start as null. Code that iterates them must check for
     * null first, because an unset list and an empty list are different states.
     */
    private List<String> labelNames;
    private List<String> openTimeList;

    public List<String> getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(List<String> labelNames) {
        this.labelNames = labelNames;
    }

    public List<String> getOpenTimeList() {
        return openTimeList;
    }

    public void setOpenTimeList(List<String> openTimeList) {
        this.openTimeList = openTimeList;
    }

    /**
     * Location is kept as two Strings. It must be parsed before any numeric use, and an unset pair
     * reads back as null.
     */
    private String lat;
    private String lng;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
