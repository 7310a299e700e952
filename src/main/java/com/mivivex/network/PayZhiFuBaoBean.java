/*
 * Holds a payment request object that carries only a qrCode string; the wrapper and qrCode are
 * both null until their setters run.
 */
package com.mivivex.network;

public class PayZhiFuBaoBean {

	private AppPayRequest appPayRequest = null;

	public AppPayRequest getAppPayRequest() {
		return appPayRequest;
	}

	public void setAppPayRequest(AppPayRequest appPayRequest) {
		this.appPayRequest = appPayRequest;
	}

	public static class AppPayRequest {

		private String qrCode = null;

		public String getQrCode() {
			return qrCode;
		}

		public void setQrCode(String qrCode) {
			this.qrCode = qrCode;
		}
	}
}
