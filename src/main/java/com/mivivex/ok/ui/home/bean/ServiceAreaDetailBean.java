/*
 * Plain data holder for one service area. It keeps an int id, a name, an address, a cover image
 * and two descriptions, with latitude and longitude stored as strings. It also has several
 * per-service text fields. Each getter returns its stored field and each setter replaces it.
 * Nothing is validated or derived, and every field starts at its Java default: null, or 0 for the
 * id.
 */
package com.mivivex.ok.ui.home.bean;

public class ServiceAreaDetailBean {

    /**
     * The service fields are Strings, not booleans, so whatever text is supplied is kept verbatim.
     * Any test of whether a service is offered has to be made by the caller on that text.
     */
    private String addcableService;
    private String addgasService;
    private String addoilService;
    private String address;
    private String coverImg;
    private String desc;
    private String etcService;
    private String foodService;
    private String garageService;
    private String hotelService;
    private int id;
    /**
     * Coordinates stay Strings, so a caller wanting numbers must parse them. For example,
     * Double.parseDouble("30.5") gives 30.5. A null or malformed value fails at that parse, not
     * when it is set here.
     */
    private String lat;
    private String lng;
    private String miniDesc;
    private String name;
    private String openBusiness;
    private String shopService;

    public String getAddcableService() {
        return addcableService;
    }

    public void setAddcableService(String addcableService) {
        this.addcableService = addcableService;
    }

    public String getAddgasService() {
        return addgasService;
    }

    public void setAddgasService(String addgasService) {
        this.addgasService = addgasService;
    }

    public String getAddoilService() {
        return addoilService;
    }

    public void setAddoilService(String addoilService) {
        this.addoilService = addoilService;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEtcService() {
        return etcService;
    }

    public void setEtcService(String etcService) {
        this.etcService = etcService;
    }

    public String getFoodService() {
        return foodService;
    }

    public void setFoodService(String foodService) {
        this.foodService = foodService;
    }

    public String getGarageService() {
        return garageService;
    }

    public void setGarageService(String garageService) {
        this.garageService = garageService;
    }

    public String getHotelService() {
        return hotelService;
    }

    public void setHotelService(String hotelService) {
        this.hotelService = hotelService;
    }

    /**
     * The id is a primitive int, so an id that was never set reads as 0. It cannot be told apart
     * from a real id of 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getMiniDesc() {
        return miniDesc;
    }

    public void setMiniDesc(String miniDesc) {
        this.miniDesc = miniDesc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenBusiness() {
        return openBusiness;
    }

    public void setOpenBusiness(String openBusiness) {
        this.openBusiness = openBusiness;
    }

    public String getShopService() {
        return shopService;
    }

    public void setShopService(String shopService) {
        this.shopService = shopService;
    }
}
