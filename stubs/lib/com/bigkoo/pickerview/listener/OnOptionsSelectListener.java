// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview.listener.OnOptionsSelectListener); not the real library.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * 条件选择回调：三级的选中下标（没有的级别为 0），v 为 null
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
