/*
 * Holds one news list item as nine string fields that callers can only read. Instances come from
 * Builder, which fills a private target object; build() copies that target through the copy
 * constructor. Items are equal when their ids are equal, and hashCode uses only the id, so
 * hash-based collections treat items with the same id as one.
 */
package com.mivivex.ui.holder;

import android.text.TextUtils;

/**
 * 资讯列表的一项
 */

public class NewsInfoHolder implements java.io.Serializable {
	private String title = null ;
	private String from = null ;
	private String image = null ;
	private String approval = null ;
	private String mark = null ;
	private String reads = null ;
	private String url = null ;
	private String id = null ;
	private String markTime = null ;

	/**
	 * Only the Builder creates instances.
	 */
	private NewsInfoHolder(){}

	/**
	 * Copies each field. Strings are immutable, so a built item does not change when the Builder's
	 * setters are called again later.
	 */
	private NewsInfoHolder(NewsInfoHolder holder){
		this.title = holder.title ;
		this.from = holder.from ;
		this.image = holder.image ;
		this.approval = holder.approval ;
		this.mark = holder.mark ;
		this.reads = holder.reads ;
		this.url = holder.url ;
		this.id = holder.id ;
		this.markTime = holder.markTime ;
	}

	public String getTitle() {
		return title;
	}

	public String getFrom() {
		return from;
	}

	public String getImage() {
		return image;
	}

	public String getApproval() {
		return approval;
	}

	public String getMark() {
		return mark;
	}

	public String getReads() {
		return reads;
	}

	public String getUrl() {
		return url;
	}

	public String getId() {
		return id;
	}

	public String getMarkTime() {
		return markTime;
	}

	/**
	 * The same news id is the same item, so a news item returned again on a later page is not listed twice.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof NewsInfoHolder)) {
			return false;
		}
		// TextUtils.equals counts two nulls as equal, so all items without an id are equal to each
		// other. No field other than id is compared.
		return TextUtils.equals(id, ((NewsInfoHolder) o).id);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which agrees with equals treating every null-id item as equal.
		return id != null ? id.hashCode() : 0;
	}

	public static class Builder{
		/**
		 * The same target is reused across build() calls. For example, title("a").build(), then
		 * title("b").build(), gives two separate items titled "a" and "b", and the second also
		 * keeps every other field set before.
		 */
		private NewsInfoHolder target = null ;

		public Builder(){
			this.target = new NewsInfoHolder();
		}

		public Builder title(String title){
			this.target.title = title ;
			return this ;
		}

		public Builder from(String from){
			this.target.from = from ;
			return this ;
		}

		public Builder image(String image){
			this.target.image = image ;
			return this ;
		}

		public Builder approval(String approval){
			this.target.approval = approval ;
			return this ;
		}

		public Builder mark(String mark){
			this.target.mark = mark ;
			return this ;
		}

		public Builder reads(String reads){
			this.target.reads = reads ;
			return this ;
		}

		public Builder url(String url){
			this.target.url = url ;
			return this ;
		}

		public Builder id(String id){
			this.target.id = id ;
			return this ;
		}

		public Builder markTime(String markTime){
			this.target.markTime = markTime ;
			return this ;
		}

		public NewsInfoHolder build(){
			return new NewsInfoHolder(this.target);
		}
	}
}
