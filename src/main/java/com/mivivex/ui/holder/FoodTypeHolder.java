/*
 * Groups food items under one type id and name with a count, built either through its Builder or
 * its public constructors. The copy constructor shares the same foodList reference rather than
 * copying the list.
 */
package com.mivivex.ui.holder;

import java.util.List;

/**
 * 美食分类
 */

public class FoodTypeHolder {
    private String typeId = null ;
    private String typeName = null ;
    /**
     * Stored as given and not derived from foodList, so it matches the list size only when the
     * caller sets both to agree.
     */
    private int count = 0 ;
    private List<FoodHolder> foodList = null ;
    
    public FoodTypeHolder(){}
    /**
     * Both constructors are public, so instances can also be made and filled through setters
     * without the Builder.
     */
    public FoodTypeHolder(FoodTypeHolder holder){
        this.typeId = holder.typeId ;
        this.typeName = holder.typeName ;
        this.count = holder.count ;
        this.foodList = holder.foodList ;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<FoodHolder> getFoodList() {
        return foodList;
    }

    public void setFoodList(List<FoodHolder> foodList) {
        this.foodList = foodList;
    }


    public static class Builder{
        private FoodTypeHolder target = null ;

        public Builder(){
            this.target = new FoodTypeHolder();
        }

        public Builder typeName(String typeName){
            this.target.typeName = typeName ;
            return this  ;
        }

        public Builder typeId(String typeId){
            this.target.typeId = typeId ;
            return this ;
        }

        public Builder count(int count){
            this.target.count = count ;
            return this ;
        }

        public Builder foodList(List<FoodHolder> foodList){
            this.target.foodList = foodList ;
            return this ;
        }

        public FoodTypeHolder build(){
            return new FoodTypeHolder(this.target);
        }
    }
}
