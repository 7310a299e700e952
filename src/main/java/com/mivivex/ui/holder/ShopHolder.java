/*
 * Holds one shop's data: identifiers, image, introduction, name, phone, sales and score text,
 * service area, location, opening hours, labels, opening and VIP flags, plus to, saleAmount and
 * payType. Instances come only from the nested Builder, whose build copies the collected values
 * into a new object through the private copy constructor. Afterwards every field can still be
 * changed through its public setter. FoodHolder keeps a reference to a ShopHolder, so several food
 * items may share one shop and see changes made to it.
 */
package com.mivivex.ui.holder;

import com.mivivex.map.amapAide.LocationHolder;

import java.util.List;

/**
 * 商家
 */

public class ShopHolder {
    //业务id
    private String businessId = null ;
    //图片
    private String businessImg = null ;
    //业务介绍
    private String businessIntroduce=null;
    //业务名称
    private String businessName=null;
    //业务电话
    private String businessPhone = null ;
    
    /**
     * A separate string id beside businessId; the two are set independently, and nothing here
     * links them.
     */
    private String supcustBusinessId = null ;
    //销量
    private String salesVolume = null ;
    //评分
    private String score = null ;
    
    /**
     * Name and id are set separately and are never checked against each other.
     */
    private String serviceAreaName = null;
    
    /**
     * Defaults to 0 when the builder never sets it.
     */
    private int serviceAreaId = 0 ;
    //地址
    private LocationHolder locationHolder = null ;
    // 营业时间
    private String businessHours = null ;
    // 标签
    private List<String> labelNames = null ;
    // 是否营业
    private boolean isOpening = false ;
    // 是否参与会员
    private boolean isCanVip = false ;
    
    /**
     * Stored and copied as given; nothing in this class reads or interprets it.
     */
    private String to = null;
    
    /**
     * An int defaulting to 0, separate from the text field salesVolume; neither is derived from
     * the other.
     */
    private int saleAmount = 0 ;
    
    /**
     * Stored as a string; no set of allowed values is enforced here.
     */
    private String payType = null ;

    /**
     * Private, so only Builder creates instances.
     */
    private ShopHolder(){}

    /**
     * Shallow copy: locationHolder and the labelNames list are shared with the builder's target,
     * so a later change to that list also shows in the built shop.
     */
    private ShopHolder(ShopHolder holder){
        this.businessId = holder.businessId ;
        this.businessImg = holder.businessImg ;
        this.businessIntroduce = holder.businessIntroduce ;
        this.businessName = holder.businessName ;
        this.businessPhone = holder.businessPhone ;
        this.supcustBusinessId = holder.supcustBusinessId ;
        this.salesVolume = holder.salesVolume ;
        this.score = holder.score ;
        this.serviceAreaName = holder.serviceAreaName ;
        this.serviceAreaId = holder.serviceAreaId ;
        this.locationHolder = holder.locationHolder ;
        this.businessHours = holder.businessHours ;
        this.labelNames = holder.labelNames ;
        this.isOpening = holder.isOpening ;
        this.isCanVip = holder.isCanVip ;
        this.to = holder.to ;
        this.saleAmount = holder.saleAmount ;
        this.payType = holder.payType ;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this shop's labels.
     */
    public List<String> getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(List<String> labelNames) {
        this.labelNames = labelNames;
    }

    /**
     * False unless set through setOpening or Builder.isOpening.
     */
    public boolean isOpening() {
        return isOpening;
    }

    public void setOpening(boolean opening) {
        isOpening = opening;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public String getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public String getSupcustBusinessId() {
        return supcustBusinessId;
    }

    public void setSupcustBusinessId(String supcustBusinessId) {
        this.supcustBusinessId = supcustBusinessId;
    }

    public String getServiceAreaName() {
        return serviceAreaName;
    }

    public void setServiceAreaName(String serviceAreaName) {
        this.serviceAreaName = serviceAreaName;
    }

    public int getServiceAreaId() {
        return serviceAreaId;
    }

    public void setServiceAreaId(int serviceAreaId) {
        this.serviceAreaId = serviceAreaId;
    }

    public LocationHolder getLocationHolder() {
        return locationHolder;
    }

    public void setLocationHolder(LocationHolder locationHolder) {
        this.locationHolder = locationHolder;
    }

    public boolean isCanVip() {
        return isCanVip;
    }

    public void setCanVip(boolean canVip) {
        isCanVip = canVip;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(int saleAmount) {
        this.saleAmount = saleAmount;
    }

    public static class Builder{
        private ShopHolder target = null ;

        /**
         * Each builder fills one target. Its methods may be called in any order and return the
         * builder for chaining.
         */
        public Builder(){
            this.target = new ShopHolder();
        }

        public Builder payType(String payType){
            this.target.payType = payType ;
            return this ;
        }

        public Builder businessId(String businessId){
            this.target.businessId = businessId ;
            return this ;
        }

        public Builder businessImg(String businessImg){
            this.target.businessImg = businessImg ;
            return this ;
        }

        public Builder businessIntroduce(String businessIntroduce){
            // Same effect as the this.target form used by the other builder methods.
            target.businessIntroduce = businessIntroduce ;
            return this ;
        }

        public Builder businessName(String businessName){
            this.target.businessName = businessName ;
            return this ;
        }

        public Builder businessPhone(String businessPhone){
            this.target.businessPhone = businessPhone ;
            return this ;
        }

        public Builder supcustBusinessId(String supcustBusinessId){
            this.target.supcustBusinessId = supcustBusinessId ;
            return this ;
        }

        public Builder salesVolume(String salesVolume){
            this.target.salesVolume = salesVolume ;
            return this ;
        }

        public Builder score(String score){
            this.target.score = score ;
            return this ;
        }

        public Builder serviceAreaName(String serviceAreaName){
            this.target.serviceAreaName = serviceAreaName ;
            return this ;
        }

        public Builder serviceAreaId(int serviceAreaId){
            this.target.serviceAreaId = serviceAreaId ;
            return this ;
        }

        public Builder locationHolder(LocationHolder locationHolder){
            this.target.locationHolder = locationHolder ;
            return this ;
        }

        public Builder businessHours(String businessHours){
            this.target.businessHours = businessHours ;
            return this ;
        }

        public Builder labelNames(List<String> labelNames){
            this.target.labelNames = labelNames ;
            return this ;
        }

        public Builder isOpening(boolean isOpening){
            this.target.isOpening = isOpening ;
            return this ;
        }

        public Builder isCanVip(boolean isCanVip){
            this.target.isCanVip = isCanVip ;
            return this ;
        }

        public Builder to(String to){
            this.target.to = to ;
            return this ;
        }

        public Builder saleAmount(int saleAmount){
            this.target.saleAmount = saleAmount ;
            return this ;
        }

        /**
         * Each call returns a new copy, so the builder can keep being used without changing shops
         * already built.
         */
        public ShopHolder build(){
            return new ShopHolder(this.target) ;
        }
    }
}
