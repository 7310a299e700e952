// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview.listener.OnTimeSelectListener); not the real library.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * 时间选择回调，v 为 null
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
