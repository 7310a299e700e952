// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview.listener.CustomListener); not the real library.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * 自定义布局回调：参数是 setLayoutRes 给的布局加载出来的根 View
 */
public interface CustomListener {
    void customLayout(View v);
}
