/*
 * Formats route length, travel time and straight-line distance as strings with Chinese units, and
 * turns a place name into a rounded, coloured label bitmap for map markers. All methods are static
 * and keep no state.
 */
package com.mivivex.map.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

import java.util.Locale;

/**
 * 地图相关的格式化和marker图标
 */
public class AMapUtil {

    private static final int COLOR_MY_SERVICE_AREA = 0xFF40AC4A; //后台提供的服务区
    private static final int COLOR_NORMAL = 0xFF3385FF;

    /**
     * 路线长度，米：不足1000米显示“x米”，否则显示“x.x公里”
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter < 1000) {
            return lenMeter + "米";
        }
        // Uses one decimal place: 15678 m gives 15.678, shown as "15.7公里".
        return String.format(Locale.CHINA, "%.1f公里", lenMeter / 1000f);
    }

    /**
     * 路线用时，秒：“x小时y分钟”、“y分钟”或不足一分钟时“x秒”
     */
    public static String getFriendlyTime(int second) {
        if (second >= 3600) {
            // Leftover seconds are dropped in the hour case: 3725 s gives 3725 / 3600 = 1 and 125
            // / 60 = 2, shown as "1小时2分钟".
            return second / 3600 + "小时" + (second % 3600) / 60 + "分钟";
        }
        if (second >= 60) {
            // For example, 125 s gives "2分钟" and 3599 s gives "59分钟".
            return second / 60 + "分钟";
        }
        return second + "秒";
    }

    /**
     * 直线距离，米 → “x.xkm”
     */
    public static String distanceKMFormat(float meter) {
        // Formats any distance, even one under a kilometre: 430 m gives "0.4km".
        return String.format(Locale.CHINA, "%.1fkm", meter / 1000f);
    }

    /**
     * 写着地点名称的圆角标签，用作marker图标；后台提供的服务区用绿色，其他地点用蓝色
     */
    public static BitmapDescriptor getBitmapDescriptor(Activity activity, String name, boolean isMyServiceArea) {
        TextView textView = new TextView(activity);
        // This is 6 dp in pixels; the horizontal padding is twice this value, and the same value
        // sets the corner radius.
        int padding = (int) (6 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.WHITE);
        // A null name is shown as an empty label.
        textView.setText(name == null ? "" : name);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(padding);
        background.setColor(isMyServiceArea ? COLOR_MY_SERVICE_AREA : COLOR_NORMAL);
        textView.setBackgroundDrawable(background);
        // The TextView is never attached to a window; fromView turns it straight into a marker
        // bitmap.
        return BitmapDescriptorFactory.fromView(textView);
    }
}
