/*
 * Holds a member-info response: an int status code, a message and a nested Result with profile,
 * points and contact fields. All values are set and read through plain getters and setters with no
 * checks.
 */
package com.mivivex.network;

public class NewVipInfoBean {

	/**
	 * Defaults to -1, so a code that was never set can be told apart from 0.
	 */
	private int code = -1;
	
	private String message = null;
	
	/**
	 * Stays null until setResult is called, so callers reading profile fields must check it first.
	 */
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
	 * Each int field except ticketAmount starts at -1 to mark "not set", and each String starts as
	 * null.
	 */
	public static class Result {
		
		private String avatarUrl = null;
		private String cartType = null;
		private String mobile = null;
		/**
		 * The points values are plain ints, and nothing here keeps them consistent with each
		 * other, for example usablePoints against totalPoints.
		 */
		private int nextUpPoint = -1;
		private String nickName = null;
		private int totalPoints = -1;
		private String typeName = null;
		private int usablePoints = -1;
		private String appealStatus = null; // 车友会申请
		private int collectionNews = -1;
		/**
		 * Birthday and sex are kept as raw strings with no parsing or format check.
		 */
		private String birthday = null;
		private String address = null;
		/**
		 * bakMobile, emeName and emeTelphone are contact fields separate from mobile, and each
		 * stays null until set.
		 */
		private String bakMobile = null;
		private String emeName = null;
		private String emeTelphone = null;
		private String sex = null;
		/**
		 * Starts at 0 rather than -1, so an unset amount reads the same as a real zero.
		 */
		private int ticketAmount = 0;
		private String cardId = null; //车牌号
		
		public String getAppealStatus() {
			return appealStatus;
		}

		public void setAppealStatus(String appealStatus) {
			this.appealStatus = appealStatus;
		}

		public String getAvatarUrl() {
			return avatarUrl;
		}

		public void setAvatarUrl(String avatarUrl) {
			this.avatarUrl = avatarUrl;
		}

		public String getCartType() {
			return cartType;
		}

		public void setCartType(String cartType) {
			this.cartType = cartType;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public int getNextUpPoint() {
			return nextUpPoint;
		}

		public void setNextUpPoint(int nextUpPoint) {
			this.nextUpPoint = nextUpPoint;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public int getTotalPoints() {
			return totalPoints;
		}

		public void setTotalPoints(int totalPoints) {
			this.totalPoints = totalPoints;
		}

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		public int getUsablePoints() {
			return usablePoints;
		}

		public void setUsablePoints(int usablePoints) {
			this.usablePoints = usablePoints;
		}

		public int getCollectionNews() {
			return collectionNews;
		}

		public void setCollectionNews(int collectionNews) {
			this.collectionNews = collectionNews;
		}

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getBakMobile() {
			return bakMobile;
		}

		public void setBakMobile(String bakMobile) {
			this.bakMobile = bakMobile;
		}

		public String getEmeName() {
			return emeName;
		}

		public void setEmeName(String emeName) {
			this.emeName = emeName;
		}

		public String getEmeTelphone() {
			return emeTelphone;
		}

		public void setEmeTelphone(String emeTelphone) {
			this.emeTelphone = emeTelphone;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public int getTicketAmount() {
			return ticketAmount;
		}

		public void setTicketAmount(int ticketAmount) {
			this.ticketAmount = ticketAmount;
		}

		public String getCardId() {
			return cardId;
		}

		public void setCardId(String cardId) {
			this.cardId = cardId;
		}
	}
}
