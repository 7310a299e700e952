/*
 * Holds member-card data as strings in underscore-named fields, plus a nested CardType. Unlike the
 * other response beans, it has no code or message wrapper. Every field is null until its setter
 * runs, and no setter checks its input.
 */
package com.mivivex.network;

public class VipInfoBean {

	private String type_id = null;
	private String vip_name = null;
	private String vip_sex = null;
	private String mobile = null;
	/**
	 * acc_num and now_acc_num are Strings, so any arithmetic on them needs parsing by the caller,
	 * and the caller must handle a null or non-numeric value.
	 */
	private String acc_num = null;
	private String now_acc_num = null;
	private CardType card_type = null;
	private String annex_property3 = null;
	
	public String getAnnex_property3() {
		return annex_property3;
	}

	public void setAnnex_property3(String annex_property3) {
		this.annex_property3 = annex_property3;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getVip_name() {
		return vip_name;
	}

	public void setVip_name(String vip_name) {
		this.vip_name = vip_name;
	}

	public String getVip_sex() {
		return vip_sex;
	}

	public void setVip_sex(String vip_sex) {
		this.vip_sex = vip_sex;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public String getNow_acc_num() {
		return now_acc_num;
	}

	public void setNow_acc_num(String now_acc_num) {
		this.now_acc_num = now_acc_num;
	}

	public String getAcc_num() {
		return acc_num;
	}

	public void setAcc_num(String acc_num) {
		this.acc_num = acc_num;
	}

	public CardType getCard_type() {
		return card_type;
	}

	public void setCard_type(CardType card_type) {
		this.card_type = card_type;
	}

	/**
	 * This class has its own card_type field, with the same name as the outer field that holds the
	 * object, so getCard_type().getCard_type() reads the inner string.
	 */
	public static class CardType {
		
		private String type_name = null;
		private String card_type = null;
		private String update_acc = null;
		public String getType_name() {
			return type_name;
		}
		public void setType_name(String type_name) {
			this.type_name = type_name;
		}
		public String getCard_type() {
			return card_type;
		}
		public void setCard_type(String card_type) {
			this.card_type = card_type;
		}
		public String getUpdate_acc() {
			return update_acc;
		}
		public void setUpdate_acc(String update_acc) {
			this.update_acc = update_acc;
		}
	}
}
