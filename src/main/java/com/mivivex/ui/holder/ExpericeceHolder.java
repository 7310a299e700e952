package com.mivivex.ui.holder;

import android.text.TextUtils;

/**
 * 经验值 / 金豆明细的一行
 */

public class ExpericeceHolder {
	private String title = null ;
	private String from = null ;
	private String time = null ;
	private int value = 0 ;

	/**
	 * Only the Builder creates instances.
	 */
	private ExpericeceHolder(){}

	private ExpericeceHolder(ExpericeceHolder holder){
		this.title = holder.title ;
		this.from = holder.from ;
		this.time = holder.time ;
		this.value = holder.value ;
	}

	public String getTitle() {
		return title;
	}

	public String getFrom() {
		return from;
	}

	public String getTime() {
		return time;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Same title, from, time and value count as the same row (callers skip such rows with contains()).
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ExpericeceHolder)) {
			return false;
		}
		ExpericeceHolder holder = (ExpericeceHolder) o;
		return value == holder.value && TextUtils.equals(title, holder.title)
				&& TextUtils.equals(from, holder.from) && TextUtils.equals(time, holder.time);
	}

	@Override
	public int hashCode() {
		int result = title != null ? title.hashCode() : 0;
		result = 31 * result + (from != null ? from.hashCode() : 0);
		result = 31 * result + (time != null ? time.hashCode() : 0);
		return 31 * result + value;
	}

	public static class Builder{
		private ExpericeceHolder target = null ;

		public Builder(){
			this.target = new ExpericeceHolder();
		}

		public Builder title(String title){
			this.target.title = title ;
			return this ;
		}

		public Builder from(String from){
			this.target.from = from ;
			return this ;
		}

		public Builder time(String time){
			this.target.time = time ;
			return this ;
		}

		/**
		 * The server sends the value as a string, e.g. "5" or "-3"; anything that is not an integer counts as 0.
		 */
		public Builder value(String value){
			try {
				this.target.value = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				this.target.value = 0 ;
			}
			return this ;
		}

		public ExpericeceHolder build(){
			return new ExpericeceHolder(this.target);
		}
	}
}
