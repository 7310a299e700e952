/*
 * Holds the data for one location: name, address, coordinates, orientation, time and distance
 * text, phone, a service-area flag, an id, a tip string, several service strings and an AMap
 * Marker. Both constructors are private, so new objects come only from the nested Builder. Its
 * chained calls write into a hidden template, and build() returns a field-by-field copy of that
 * template. A built object can still be changed afterwards through its public setters, and those
 * changes do not touch the builder.
 */
package com.mivivex.map.amapAide;

import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;

public class LocationHolder {

	private String name = null;
	private String address = null;
	private String orientation = null;
	private String time = null;
	private String distance = null;
	private String desc = null;
	private String from = null;
	private LatLonPoint latLonPoint = null;
	private String phone = null;
	/**
	 * Defaults when the builder never sets them: false for the flag and -1 for id, with every
	 * reference field null.
	 */
	private boolean isMyServiceArea = false;
	private int id = -1;
	/**
	 * 加电站
	 */
	private String addcableService = null;
	/**
	 * 加气站
	 */
	private String addgasService = null;
	/**
	 * 加油站
	 */
	private String addoilService = null;
	private String etcService = null;
	/**
	 * 餐饮
	 */
	private String foodService = null;
	/**
	 * 汽修
	 */
	private String garageService = null;
	/**
	 * 酒店
	 */
	private String hotelService = null;
	private String shopService = null;
	private String nearTip = null;
	
	/**
	 * The map marker kept alongside this location; copies made by build() share this same Marker
	 * object, not a new one.
	 */
	private Marker marker = null;

	/**
	 * Used only by Builder to create its template, so outside code cannot construct an empty
	 * holder directly.
	 */
	private LocationHolder() {
	}

	/**
	 * Copies all 21 fields one by one. Strings are immutable, but latLonPoint and marker are
	 * copied as references. For example, two build() calls on a builder given point p produce two
	 * holders whose getLatLonPoint() returns the same p.
	 */
	private LocationHolder(LocationHolder from) {
		this.name = from.name;
		this.address = from.address;
		this.orientation = from.orientation;
		this.time = from.time;
		this.distance = from.distance;
		this.latLonPoint = from.latLonPoint;
		this.desc = from.desc;
		this.from = from.from;
		this.phone = from.phone;
		this.isMyServiceArea = from.isMyServiceArea;
		this.addcableService = from.addcableService;
		this.addgasService = from.addgasService;
		this.addoilService = from.addoilService;
		this.etcService = from.etcService;
		this.foodService = from.foodService;
		this.garageService = from.garageService;
		this.hotelService = from.hotelService;
		this.shopService = from.shopService;
		this.marker = from.marker;
		this.id = from.id;
		this.nearTip = from.nearTip;
	}

	public String getNearTip() {
		return nearTip;
	}

	public void setNearTip(String nearTip) {
		this.nearTip = nearTip;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	/**
	 * Writes the same field as setAdress below; either setter can be used.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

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

	public String getShopService() {
		return shopService;
	}

	public void setShopService(String shopService) {
		this.shopService = shopService;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isMyServiceArea() {
		return isMyServiceArea;
	}

	public void setMyServiceArea(boolean isMyServiceArea) {
		this.isMyServiceArea = isMyServiceArea;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Same effect as setAddress above: both assign the address field.
	 */
	public void setAdress(String address) {
		this.address = address;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public void setLatLonPoint(LatLonPoint latLonPoint) {
		this.latLonPoint = latLonPoint;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Each Builder owns one template created in its constructor. Every method writes one field of
	 * that template and returns this, so calls can be chained in any order. A later call for the
	 * same field overwrites the earlier value.
	 */
	public static class Builder {
		private LocationHolder target = null;

		public Builder() {
			target = new LocationHolder();
		}

		public Builder name(String name) {
			target.name = name;
			return this;
		}

		public Builder address(String address) {
			target.address = address;
			return this;
		}

		public Builder orientation(String orientation) {
			target.orientation = orientation;
			return this;
		}

		public Builder time(String time) {
			target.time = time;
			return this;
		}

		public Builder distance(String distance) {
			target.distance = distance;
			return this;
		}

		public Builder latLonPoint(LatLonPoint latLonPoint) {
			target.latLonPoint = latLonPoint;
			return this;
		}

		public Builder desc(String desc) {
			target.desc = desc;
			return this;
		}

		public Builder from(String from) {
			target.from = from;
			return this;
		}

		public Builder isMyServiceArea(boolean isMyServiceArea) {
			target.isMyServiceArea = isMyServiceArea;
			return this;
		}

		public Builder phone(String phone) {
			target.phone = phone;
			return this;
		}

		public Builder addcableService(String addcableService) {
			target.addcableService = addcableService;
			return this;
		}

		public Builder addgasService(String addgasService) {
			target.addgasService = addgasService;
			return this;
		}

		public Builder addoilService(String addoilService) {
			target.addoilService = addoilService;
			return this;
		}

		public Builder etcService(String etcService) {
			target.etcService = etcService;
			return this;
		}

		public Builder foodService(String foodService) {
			target.foodService = foodService;
			return this;
		}

		public Builder garageService(String garageService) {
			target.garageService = garageService;
			return this;
		}

		public Builder hotelService(String hotelService) {
			target.hotelService = hotelService;
			return this;
		}

		public Builder shopService(String shopService) {
			target.shopService = shopService;
			return this;
		}

		public Builder marker(Marker marker) {
			target.marker = marker;
			return this;
		}

		public Builder id(int id) {
			target.id = id;
			return this;
		}

		public Builder nearTip(String nearTip) {
			target.nearTip = nearTip;
			return this;
		}
		/**
		 * Returns a copy rather than the template itself, so the builder can be reused. For
		 * example, calling name("A").build() and then name("B").build() on the same builder gives
		 * two objects, and the first one keeps "A".
		 */
		public LocationHolder build() {
			return new LocationHolder(target);
		}

	}

}
