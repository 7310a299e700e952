/*
 * Holds a payment response: a status code, a message and a two-level result whose innermost
 * AppPayRequest carries a qrCode string and a tn string.
 */
package com.mivivex.network;

public class PayBean {

	/**
	 * Defaults to 0, unlike NewVipInfoBean's -1, so an unset code reads as 0.
	 */
	private int code = 0;
	
	private String message = null;
	
	private AnZhuoPay result = null;
	
	
	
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



	public AnZhuoPay getResult() {
		return result;
	}



	public void setResult(AnZhuoPay result) {
		this.result = result;
	}



	public static class AnZhuoPay {
		
		private AppPayRequest appPayRequest = null;

		public AppPayRequest getAppPayRequest() {
			return appPayRequest;
		}

		public void setAppPayRequest(AppPayRequest appPayRequest) {
			this.appPayRequest = appPayRequest;
		}
		
		public static class AppPayRequest {
			
			/**
			 * Either qrCode or tn may be null; nothing here requires one of them to be set.
			 */
			private String qrCode = null;
			
			private String tn = null;

			public String getQrCode() {
				return qrCode;
			}

			public void setQrCode(String qrCode) {
				this.qrCode = qrCode;
			}

			public String getTn() {
				return tn;
			}

			public void setTn(String tn) {
				this.tn = tn;
			}
		}
	}
}
