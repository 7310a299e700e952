// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview.view.BasePickerView); not the real library.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * 选择器的底部 Dialog：上面是调用者给的布局（加载后交给 CustomListener.customLayout），
 * 下面一行是代码创建的滚轮（NumberPicker）。
 */
public class BasePickerView {
    protected final Context context;
    protected final LinearLayout wheelsLayout;
    private final Dialog dialog;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener) {
        this.context = context;
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(0xFFFFFFFF);
        if (layoutRes != 0) {
            View customView = LayoutInflater.from(context).inflate(layoutRes, contentLayout, false);
            contentLayout.addView(customView);
            if (customListener != null) {
                customListener.customLayout(customView);
            }
        }
        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setGravity(Gravity.CENTER);
        contentLayout.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The real library by default lays the picker over the activity's decor view with its own
        // animations. Here it is always a plain Dialog at the bottom of the window, which a touch
        // outside closes.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentLayout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 新建一个滚轮并放进滚轮行
     */
    protected NumberPicker addWheel() {
        // Wheels are platform NumberPickers rather than the real library's WheelView, so that
        // view's text, colour and divider settings have nothing to act on.
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
