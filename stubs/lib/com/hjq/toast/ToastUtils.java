// Stand-in for hjq Toast 8.x (com.hjq.toast.ToastUtils); not the real library.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 吐司工具：用系统 Toast 显示文字，视图按最近一次 initStyle 的样式生成。
 * 不需要 init：上下文取当前进程的 Application；在非主线程调用时转到主线程显示。
 */
public final class ToastUtils {
    private static IToastStyle sStyle;

    private ToastUtils() {
    }

    public static void initStyle(IToastStyle style) {
        sStyle = style;
    }

    public static void show(int id) {
        show(getApplication().getResources().getText(id));
    }

    public static void show(final CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(text);
                }
            });
        }
    }

    private static void showNow(CharSequence text) {
        Context context = getApplication();
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        IToastStyle style = sStyle;
        if (style != null) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(style.getTextColor());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
            textView.setMaxLines(style.getMaxLines());
            textView.setPaddingRelative(style.getPaddingStart(), style.getPaddingTop(),
                    style.getPaddingEnd(), style.getPaddingBottom());
            textView.setZ(style.getZ());
            GradientDrawable background = new GradientDrawable();
            background.setColor(style.getBackgroundColor());
            background.setCornerRadius(style.getCornerRadius());
            textView.setBackground(background);
            toast.setView(textView);
            toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
        }
        toast.show();
    }

    /**
     * 当前进程的 Application（ActivityThread.currentApplication()）
     */
    private static Application getApplication() {
        // No init(Application) is needed: the Application is looked up through ActivityThread on
        // every call. The real ToastUtils must be initialised first and fails otherwise.
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no Application", e);
        }
    }
}
