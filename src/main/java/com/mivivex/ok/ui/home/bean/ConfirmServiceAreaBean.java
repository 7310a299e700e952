/*
 * Mutable holder for one service area choice: four text fields and an int id, each read and
 * written only through its own getter and setter, with no checks and no derived values.
 */
package com.mivivex.ok.ui.home.bean;

public class ConfirmServiceAreaBean {

    private String juLi = null;
    private String pinJie = null;
    /**
     * The id starts at 0 and the text fields start as null. A getter called before its setter
     * returns that default, so callers must handle 0 and null themselves.
     */
    private int serviceId = 0;
    private String serviceName = null;
    private String to = null;

    public String getJuLi() {
        return juLi;
    }

    public void setJuLi(String juLi) {
        this.juLi = juLi;
    }

    public String getPinJie() {
        return pinJie;
    }

    public void setPinJie(String pinJie) {
        this.pinJie = pinJie;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
