/*
 * Holds a price response: a status code, a message and a Result of five float amounts, read and
 * written only through getters and setters.
 */
package com.mivivex.network;

public class TotlePriceBean {

	/**
	 * Defaults to 0, so an unset code reads as 0.
	 */
	private int code = 0;
	
	private String message = null;
	
	private Result result = null;
	
	

	public int getCode() {
		return code;
	}



	public void setCode(int code) {
		this.code = code;
	}



	public String getMessage() {
		return message;
	}



	public void setMessage(String message) {
		this.message = message;
	}



	public Result getResult() {
		return result;
	}



	public void setResult(Result result) {
		this.result = result;
	}



	/**
	 * Every amount starts at 0, so a field missing from the data cannot be told apart from a zero
	 * amount. No field is derived from the others, so each total is only what was set.
	 */
	public static class Result {
		private float youhui = 0;
		
		private float zongji = 0;
		
		private float coupon = 0;
		
		private float order = 0;
		
		private float totalYh = 0;

		public float getYouhui() {
			return youhui;
		}

		public void setYouhui(float youhui) {
			this.youhui = youhui;
		}

		public float getZongji() {
			return zongji;
		}

		public void setZongji(float zongji) {
			this.zongji = zongji;
		}

		public float getCoupon() {
			return coupon;
		}

		public void setCoupon(float coupon) {
			this.coupon = coupon;
		}

		public float getOrder() {
			return order;
		}

		public void setOrder(float order) {
			this.order = order;
		}

		public float getTotalYh() {
			return totalYh;
		}

		public void setTotalYh(float totalYh) {
			this.totalYh = totalYh;
		}
		
		
	}
}
