/*
 * Holds one string, qr_cad, which is null until setQr_cad is called.
 */
package com.mivivex.network;

public class QrCodeBean {

	private String qr_cad = null;

	public String getQr_cad() {
		return qr_cad;
	}

	public void setQr_cad(String qr_cad) {
		this.qr_cad = qr_cad;
	}
}
