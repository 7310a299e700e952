package com.mivivex.network;

import java.util.List;

/**
 * Service areas from the server (v1/serviceArea/getNearListByLngAndLat and
 * v1/serviceArea/getByLngAndLatList): a code and the list of areas in Result.
 */
public class ServiceAreasBean {

	/**
	 * Stays -1 when no code is set, so it can be told apart from 0.
	 */
	private int code = -1;
	
	private List<Result> result = null;
	
	public int getCode() {
		return code;
	}

	public List<Result> getResult() {
		return result;
	}

	/**
	 * One service area. All values are kept as strings (Gson also reads JSON numbers into them).
	 */
	public static class Result {
		
		private String name = null;
		private String address = null;
		private String from = null; //起点方向
		private String to = null; //去往方向
		private String lat = null; //纬度，字符串形式
		private String lng = null; //经度，字符串形式
		private String range = null; //距离，已格式化的文字；没有时为null
		private String addcableService = null; //加电站，"1"为有
		private String addgasService = null; //加气站，"1"为有
		private String addoilService = null; //加油站，"1"为有
		private String etcService = null; //ETC，"1"为有
		private String hotelService = null; //酒店，"1"为有
		private String shopService = null; //便利店，"1"为有
		private String garageService = null; //汽修，"1"为有
		private String foodService = null; //餐饮，"1"为有

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public String getFrom() {
			return from;
		}

		public String getTo() {
			return to;
		}

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}

		public String getRange() {
			return range;
		}

		public String getAddcableService() {
			return addcableService;
		}

		public String getAddgasService() {
			return addgasService;
		}

		public String getAddoilService() {
			return addoilService;
		}

		public String getEtcService() {
			return etcService;
		}

		public String getHotelService() {
			return hotelService;
		}

		public String getShopService() {
			return shopService;
		}

		public String getGarageService() {
			return garageService;
		}

		public String getFoodService() {
			return foodService;
		}
	}
}
