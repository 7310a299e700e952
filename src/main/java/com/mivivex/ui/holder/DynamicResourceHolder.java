/*
 * Describes one configurable resource entry: title, subtitle, image, type code, link and id, plus
 * an ad flag. The TYPE_ constants list the type codes from 0 to 8 that type may carry. Both
 * constructors are private, so outside code gets instances only from Builder.build; after that,
 * public setters can still change every field.
 */
package com.mivivex.ui.holder;

/**
 * 动态资源配置
 */

public class DynamicResourceHolder {
	// 广告
	public static final String TYPE_AD = "0" ;
	// 积分
	public static final String TYPE_JF = "1" ;
	// 地图导航
	public static final String TYPE_MAP_NAVIGATION = "2" ;
	// 帮助
	public static final String TYPE_HELP = "3" ;
	// 意见反馈
	public static final String TYPE_FEEDBACK = "4";
	// 二维码
	public static final String TYPE_QR_CODE = "5";
	// 无感支付
	public static final String TYPE_ETC = "6";
	// 车友圈
	public static final String TYPE_CYQ = "7";
	// 在线商城
	public static final String TYPE_ONLINE_MALL = "8";
	
	/**
	 * Type is a string meant to match a TYPE_ constant, but any value is stored as given, with no
	 * check.
	 */
	private String title = null ;
	private String smallTitle = null ;
	private String img = null ;
	private String type = null;
	private String hrefUrl = null ;
	private String id = null ;
	
	/**
	 * Defaults to false and changes only through setFromAd or Builder.isFromAd.
	 */
	private boolean isFromAd = false ;

	private DynamicResourceHolder(){}

	/**
	 * Copies every field, so each build returns a new instance that later builder calls leave
	 * unchanged.
	 */
	private DynamicResourceHolder(DynamicResourceHolder holder){
		this.title = holder.title ;
		this.smallTitle = holder.smallTitle ;
		this.img = holder.img ;
		this.type = holder.type ;
		this.hrefUrl = holder.hrefUrl ;
		this.id = holder.id ;
		this.isFromAd = holder.isFromAd ;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSmallTitle() {
		return smallTitle;
	}

	public void setSmallTitle(String smallTitle) {
		this.smallTitle = smallTitle;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHrefUrl() {
		return hrefUrl;
	}

	public void setHrefUrl(String hrefUrl) {
		this.hrefUrl = hrefUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isFromAd() {
		return isFromAd;
	}

	public void setFromAd(boolean fromAd) {
		isFromAd = fromAd;
	}

	public static class Builder{
		private DynamicResourceHolder target = null ;

		/**
		 * Each builder fills one target. Because build copies that target, the builder can be
		 * reused, and each build captures the values set so far.
		 */
		public Builder(){
			this.target = new DynamicResourceHolder();
		}

		public Builder title(String title){
			this.target.title = title ;
			return this ;
		}

		public Builder smallTitle(String smallTitle){
			this.target.smallTitle = smallTitle ;
			return this ;
		}

		public Builder img(String img){
			this.target.img = img ;
			return this ;
		}

		public Builder type(String type){
			this.target.type = type ;
			return this ;
		}

		public Builder hrefUrl(String hrefUrl){
			this.target.hrefUrl = hrefUrl ;
			return this ;
		}

		public Builder id(String id){
			this.target.id = id ;
			return this ;
		}

		public Builder isFromAd(boolean isFromAd){
			this.target.isFromAd = isFromAd ;
			return this ;
		}

		public DynamicResourceHolder build(){
			return new DynamicResourceHolder(this.target);
		}
	}
}
