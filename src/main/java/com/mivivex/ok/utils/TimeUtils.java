/*
 * Formats, parses and compares times for display, working in seconds in some methods and in
 * milliseconds in others, so each method's unit must be checked before passing a value. The
 * relative-time methods take the current clock in seconds and pick the largest unit the gap
 * exceeds. The conversion helpers chain together: longToString goes through longToDate, which
 * formats and reparses with the same pattern, and stringToLong goes through stringToDate and then
 * dateToLong. getMallDetailTime joins both halves by parsing a string to milliseconds and handing
 * seconds to converTime.
 */
package com.mivivex.ok.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    //日期文本格式
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private static Calendar mCalendar = Calendar.getInstance();

    /**
     * 转换时间
     *
     * @param timestamp   秒数
     * @return
     */

    public static String converTime(long timestamp) {
        // timestamp must be in seconds. Example: a timestamp 7200 s in the past is not over 86400
        // but is over 3600, giving 7200/3600 = "2小时前". The checks are strict, so exactly 3600 s
        // gives "60分钟前", and a future timestamp gives a negative duration and falls through to
        // "刚刚".
        long currentSeconds = System.currentTimeMillis() / 1000;
        long duration = (currentSeconds - timestamp);
        if (duration > 2592000) {//最大的是月  30*24*60*60
            return duration / 2592000 + "月前";
        } else if (duration > 604800) {//更大的是周  7*24*60*60
            return duration / 604800 + "周前";
        } else if (duration > 86400) {//相对较大的时间用天显示  24*60*60
            return duration / 86400 + "天前";
        } else if (duration > 3600) {//稍大一点的用小时显示   60*60
            return duration / 3600 + "小时前";
        } else if (duration > 60) {//小时以下用分钟显示
            return duration / 60 + "分钟前";
        } else {
            return "刚刚";
        }
    }

    /**
     * * @param timestamp 时间戳
     */
    public static String toSurplusTime(long timestamp) {
        long currentSeconds = System.currentTimeMillis() / 1000;
        // Unlike converTime, the argument here is in milliseconds and is cut to seconds. Example:
        // 90 s ahead gives "1分钟"; a past timestamp gives a negative count of seconds.
        long duration = (timestamp / 1000 - currentSeconds);
        if (duration > 3600) {//稍大一点的用小时显示   60*60
            return duration / 3600 + "小时";
        } else if (duration > 60) {//小时以下用分钟显示
            return duration / 60 + "分钟";
        } else {
            return duration + "秒";
        }
    }

    /**
     * * @param timestamp 时间戳
     */
    public static String toYearTime(long timestamp) {
        long currentSeconds = System.currentTimeMillis() / 1000;
        long duration = timestamp / 1000 - currentSeconds;
        // 31104000 is 360 × 86400, twelve 30-day months. Example: 400 days ahead gives "1年".
        // Callers must handle the null returned at or below that span.
        if (duration > 31104000) {
            return duration / 31104000 + "年";
        } else {
            return null;
        }
    }


    /**
     * 查看与当前时间一个样式的标准的时间
     *
     * @param time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getStandardTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        // time is in seconds here, unlike getDateTime and getDateDayStr, which take milliseconds.
        Date date = new Date(time * 1000L); // 秒转换为毫秒
        simpleDateFormat.format(date);
        return simpleDateFormat.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateTime(Long timeStamp) {
        //可以方便地修改日期格式
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // timeStamp is in milliseconds; a null Long throws NullPointerException when unboxed.
        return mSimpleDateFormat.format(new Date(timeStamp));
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateDayStr(Long timeStamp) {
        //可以方便地修改日期格式
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return mSimpleDateFormat.format(new Date(timeStamp));
    }


    /**
     * 获取当前系统时间
     */
    public static String getCharacterAndNumber() {
        // Yields a 14-digit local-time string with no separators, so strings of this form sort in
        // time order.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    }


    /**
     * 将 date变量+pattern得到 string类型时间
     */
    public static String dateToString(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }


    /**
     * 将 long类型+pattern得到 string类型时间
     */
    public static String longToString(long times, String pattern) throws ParseException {
        // Formatting the reparsed Date with the same pattern gives the same text as formatting
        // times directly.
        Date date = longToDate(times, pattern);
        return dateToString(date, pattern);
    }


    /**
     * 将 string类型+pattern得到 date 类型时间
     */
    public static Date stringToDate(String strTime, String formatType) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);

        return formatter.parse(strTime);
    }


    /**
     * 将 long类型+pattern得到 date 类型时间
     */
    public static Date longToDate(long currentTime, String formatType) throws ParseException {
        // Formatting and reparsing drops every field the pattern lacks. With "yyyy-MM-dd", any
        // time of day comes back as local midnight of that day.
        Date dateOld = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
        String sDateTime = dateToString(dateOld, formatType); // 把date类型的时间转换为string

        return stringToDate(sDateTime, formatType); // 把String类型转换为Date类型
    }


    /**
     * 将 string类型+pattern得到 long 类型时间
     */
    public static long stringToLong(String strTime, String formatType) throws ParseException {
        // Returns milliseconds, whereas getTimeStamp returns seconds; an unparsable string
        // propagates ParseException to the caller.
        Date date = stringToDate(strTime, formatType); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date); // date类型转成long类型
        }
    }


    /**
     * 将 date类型时间 转成 long类型
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    //yyyy-MM-dd HH:mm:ss
    public static long getTimeStamp(String dataStr, String datePattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        try {
            // Result is in seconds. A parse failure is logged and returns 0, so callers cannot
            // tell it apart from the epoch.
            return sdf.parse(dataStr).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 时间戳转换成字符窜
     */
    public static String getTimeType(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // time must be a decimal count of seconds; non-numeric text throws NumberFormatException.
        return simpleDateFormat.format(new Date(Long.valueOf(time) * 1000));
    }

    /**
     * 时间戳转换成字符窜
     */
    public static String getTimeTypeSub(String time) {
        String finalTime = getTimeType(time);
        // The first 10 characters of "yyyy-MM-dd HH:mm:ss" are the date part.
        return finalTime.substring(0, 10);
    }

    /**
     * 是否还未过期
     *
     * @param overTime
     * @return
     */
    public static boolean getIsTime(String overTime) {
        long currentTime = System.currentTimeMillis() / 1000;
        long systemTime = Long.parseLong(overTime);

        // overTime is in seconds; equality with the current second still counts as not expired.
        if (currentTime - systemTime <= 0) //还没过期
            return true;
        else
            return false;
    }


    /**
     * 获取当前日
     *
     * @return
     */
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前日期字符串
     *
     * @return
     */
    public static String getCurrentDate() {
        // Uses the shared static dateFormat, giving the "yyyy年MM月dd日" form.
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * 计算年龄
     *
     * @param date 生日
     * @return int 年龄
     */
    public static int getAge(Date date) {
        // A null date skips the calculation and returns 0.
        int age = 0;
        Calendar born = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        if (date != null) {
            now.setTime(new Date());
            born.setTime(date);
            if (born.after(now)) {
                throw new IllegalArgumentException("Can't be born in the future");
            }
            age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            // Subtract one while this year's month and day are still before the birthday's
            // month and day.
            if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
                age -= 1;
            }
        }
        return age;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getMonth(Long timeStamp) {
        //可以方便地修改日期格式
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM");
        // Milliseconds in, year and month out.
        return mSimpleDateFormat.format(new Date(timeStamp));
    }


    /**
     * 处理时间年月日问题
     */
    public static String getStrFromDate(String orderBaby){
        String birthDay;
        try {
            // Keeps the text before the first "T"; a string with no "T" comes back whole. A null
            // input throws inside the try and yields "".
            birthDay = orderBaby.split("T")[0];
        }catch (Exception e){
            e.printStackTrace();
            birthDay = "";
        }
        return birthDay;
    }

    /**
     * 商城订单详情时间
     */
    public static String getMallDetailTime(String time) {
        String finalDate = time;
        try {
            // stringToLong gives milliseconds, so dividing by 1000 yields the seconds converTime
            // expects. If parsing fails, the input string is returned unchanged.
            long second = TimeUtils.stringToLong(time, "yyyy-MM-dd HH:mm:ss");
            finalDate = converTime(second / 1000L);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return finalDate;
    }

}
