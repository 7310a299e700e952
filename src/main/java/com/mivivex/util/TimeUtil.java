/*
 * Turns a "yyyy-MM-dd HH:mm" timestamp into a relative Chinese phrase (years, months, days or
 * hours ago), measured from the current time.
 */
package com.mivivex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义的时间工具类
 * 
 * 
 */
public class TimeUtil {
	private final static long minute = 60 * 1000;// 1分钟
	private final static long hour = 60 * minute;// 1小时
	private final static long day = 24 * hour;// 1天
	/**
	 * A month is taken as 31 days and a year as 12 such months, which is 372 days.
	 */
	private final static long month = 31 * day;// 月
	private final static long year = 12 * month;// 年

	/**
	 * 返回文字描述的日期
	 * 
	 * @param dateString
	 * @return
	 */
	public static String getTimeFormatText(String dateString) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		try {
			date = sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date == null) {
			return "";
		}

		// Example: 40 days ago is more than a month, so the result is 1个月前. A difference of an
		// hour or less, or a future time, gives 刚刚, and an unparseable string gives "".
		long diff = new Date().getTime() - date.getTime();
		long r = 0;
		if (diff > year) {
			r = (diff / year);
			return r + "年前";
		}
		if (diff > month) {
			r = (diff / month);
			return r + "个月前";
		}
		if (diff > day) {
			r = (diff / day);
			return r + "天前";
		}
		if (diff > hour) {
			r = (diff / hour);
			return r + "个小时前";
		}
		return "刚刚";
	}
}
