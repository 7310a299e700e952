/*
 * Holds one food item: name, id, normal and VIP price, its type, a count, the shop it belongs to,
 * an icon, a check flag, a discount, an open time and ticket fields. Instances are made only
 * through the nested Builder, whose build copies the collected fields into a new object. After
 * that, every field stays editable through public setters.
 */
package com.mivivex.ui.holder;

/**
 * 美食
 */

public class FoodHolder {
    private String name = null;
    private String id = null ;
    /**
     * Prices are floats and stay 0 when the builder never sets them.
     */
    private float price = 0 ;
    private float vipPrice = 0 ;
    private String typeId = null ;
    private String typeName = null ;
    /**
     * No range is checked: any int, including a negative one, is stored as given.
     */
    private int num = 0 ;
    /**
     * Held by reference. Copies made by build share the same ShopHolder, so a change to it shows
     * through every FoodHolder that points to it.
     */
    private ShopHolder shopHolder = null ;
    private String iconUrl = null ;
    /**
     * False until set through setCheck or Builder.isCheck.
     */
    private boolean isCheck = false ;
    // 折扣
    private int saleOff = 0 ;
    /**美食的时间*/
    private String itemOpenTime=null;
    
    /**
     * Ticket id and name default to null and are copied like the other fields.
     */
    private String ticketId = null ;
    private String ticketName = null ;

    /**
     * Private, so instances come only from Builder.
     */
    private FoodHolder(){}

    /**
     * Field-by-field copy used by build. Primitives are copied, while the string and ShopHolder
     * references are shared.
     */
    private FoodHolder(FoodHolder holder){
        this.name = holder.name ;
        this.id = holder.id ;
        this.price = holder.price ;
        this.vipPrice = holder.vipPrice ;
        this.typeId = holder.typeId ;
        this.typeName = holder.typeName ;
        this.num = holder.num ;
        this.shopHolder = holder.shopHolder ;
        this.iconUrl = holder.iconUrl ;
        this.isCheck = holder.isCheck ;
        this.saleOff = holder.saleOff ;
        this.itemOpenTime = holder.itemOpenTime ;
        this.ticketId = holder.ticketId ;
        this.ticketName = holder.ticketName ;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(float vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public ShopHolder getShopHolder() {
        return shopHolder;
    }

    public void setShopHolder(ShopHolder shopHolder) {
        this.shopHolder = shopHolder;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getSaleOff() {
        return saleOff;
    }

    public void setSaleOff(int saleOff) {
        this.saleOff = saleOff;
    }

    public String getItemOpenTime() {
        return itemOpenTime;
    }

    public void setItemOpenTime(String itemOpenTime) {
        this.itemOpenTime = itemOpenTime;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public static class Builder{
        private FoodHolder target = null ;

        /**
         * Each Builder owns one target that its methods fill in call order; a field set twice
         * keeps the last value.
         */
        public Builder(){
            this.target = new FoodHolder();
        }

        public Builder name(String name){
            this.target.name = name ;
            return this ;
        }

        public Builder id(String id){
            this.target.id = id ;
            return this ;
        }

        public Builder price(float price){
            this.target.price = price ;
            return this ;
        }
        
        public Builder vipPrice(float vipPrice){
            this.target.vipPrice = vipPrice ;
            return this ;
        }

        public Builder typeId(String typeId){
            this.target.typeId = typeId ;
            return this ;
        }

        public Builder typeName(String typeName){
            this.target.typeName = typeName ;
            return this ;
        }

        public Builder num(int num){
            this.target.num = num ;
            return this ;
        }

        public Builder shopHolder(ShopHolder shopHolder){
            this.target.shopHolder = shopHolder ;
            return this ;
        }

        public Builder iconUrl(String iconUrl){
            this.target.iconUrl = iconUrl ;
            return this ;
        }

        public Builder isCheck(boolean isCheck){
            this.target.isCheck = isCheck ;
            return this ;
        }

        public Builder saleOff(int saleOff){
            this.target.saleOff = saleOff ;
            return this ;
        }

        public Builder itemOpenTime(String itemOpenTime){
            this.target.itemOpenTime = itemOpenTime ;
            return this ;
        }

        public Builder ticketId(String ticketId){
            this.target.ticketId = ticketId ;
            return this ;
        }

        public Builder ticketName(String ticketName){
            this.target.ticketName = ticketName ;
            return this ;
        }

        /**
         * Returns a fresh copy on each call, so two builds give two distinct objects with equal
         * fields, and later builder calls do not alter objects already built.
         */
        public FoodHolder build(){
            return new FoodHolder(this.target);
        }
    }
}
