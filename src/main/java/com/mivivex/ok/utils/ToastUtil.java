/*
 * Shows short messages in two ways. The plain overloads share one system Toast held in a static
 * field, so each message replaces the one on screen instead of queuing. The success and error
 * methods go through the ToastUtils library instead; each installs a style with initStyle right
 * before showing, because that style is global to the library and the most recent call decides how
 * the next toast looks. Success and error styles differ only in background color, and the int
 * overloads pass a resource id where the others pass text.
 */
package com.mivivex.ok.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.Toast;

import com.hjq.toast.IToastStyle;
import com.hjq.toast.ToastUtils;
import com.mivivex.main.AppBase;
import com.mivivex.ok.R;

public class ToastUtil {
    /**
     * Created by the application-wide context from AppBase.getInstance(), so it does not hold onto
     * any one screen.
     */
    private static Toast mToast;

    public static void showToast(String text) {
        // The Toast is created by whichever overload runs first and is reused after that. A new
        // message replaces the text on screen instead of queuing, and each call sets the duration
        // it needs.
        if (mToast == null) {
            mToast = Toast.makeText(AppBase.getInstance(), text, Toast.LENGTH_SHORT);
        }
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setText(text);
        // Gravity is set only here, but the Toast is shared, so once this overload has run the
        // other overloads also show centered.
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public static void showToast(int res) {
        if (mToast == null) {
            // The resource string is resolved twice, once to create the Toast and once to set the
            // text, so the text is right on later calls too.
            mToast = Toast.makeText(AppBase.getInstance(), UiUtils.getString(res), Toast.LENGTH_SHORT);
        }
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setText(UiUtils.getString(res));
        mToast.show();
    }

    public static void showToast() {
        if (mToast == null) {
            // Fixed message shown when no argument is given.
            mToast = Toast.makeText(AppBase.getInstance(), "暂未开放", Toast.LENGTH_SHORT);
        }
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setText("暂未开放");
        mToast.show();
    }

    /**
     * Same shared Toast as showToast; only the duration differs, and the next short call sets it
     * back.
     */
    public static void showToastLong(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(AppBase.getInstance(), text, Toast.LENGTH_LONG);
        }
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setText(text);
        mToast.show();
    }

    // 吐司框架
    public static void showToastSuccess(String text) {
        // initStyle must come before show, since show uses whatever style was installed last,
        // including one left by showToastError.
        ToastUtils.initStyle(new IToastStyle() {
            @Override
            public int getGravity() {
                return Gravity.CENTER;
            }

            @Override
            public int getXOffset() {
                return 0;
            }

            @Override
            public int getYOffset() {
                return 0;
            }

            @Override
            public int getZ() {
                return 0;
            }

            @Override
            public int getCornerRadius() {
                // Sizes come from dimension resources through UiUtils, so they follow the device's
                // screen density.
                return UiUtils.getDimension(R.dimen.dimen_4);
            }

            @Override
            public int getBackgroundColor() {
                return 0x804DA635;
            }

            @Override
            public int getTextColor() {
                return Color.WHITE;
            }

            @Override
            public float getTextSize() {
                return UiUtils.getDimension(R.dimen.dimen_14);
            }

            @Override
            public int getMaxLines() {
                return 3;
            }

            @Override
            public int getPaddingStart() {
                return UiUtils.getDimension(R.dimen.dimen_12);
            }

            @Override
            public int getPaddingTop() {
                return UiUtils.getDimension(R.dimen.dimen_6);
            }

            @Override
            public int getPaddingEnd() {
                // End and bottom padding mirror start and top, so the text box is padded
                // symmetrically.
                return getPaddingStart();
            }

            @Override
            public int getPaddingBottom() {
                return getPaddingTop();
            }
        });

        // Shows the text with the style installed just above.
        ToastUtils.show(text);
    }

    // 吐司框架
    public static void showToastSuccess(int res) {
        // Same style as the String overload; only the call to show with a resource id differs.
        ToastUtils.initStyle(new IToastStyle() {
            @Override
            public int getGravity() {
                return Gravity.CENTER;
            }

            @Override
            public int getXOffset() {
                return 0;
            }

            @Override
            public int getYOffset() {
                return 0;
            }

            @Override
            public int getZ() {
                return 0;
            }

            @Override
            public int getCornerRadius() {
                return UiUtils.getDimension(R.dimen.dimen_4);
            }

            @Override
            public int getBackgroundColor() {
                return 0x804DA635;
            }

            @Override
            public int getTextColor() {
                return Color.WHITE;
            }

            @Override
            public float getTextSize() {
                return UiUtils.getDimension(R.dimen.dimen_14);
            }

            @Override
            public int getMaxLines() {
                return 3;
            }

            @Override
            public int getPaddingStart() {
                return UiUtils.getDimension(R.dimen.dimen_12);
            }

            @Override
            public int getPaddingTop() {
                return UiUtils.getDimension(R.dimen.dimen_6);
            }

            @Override
            public int getPaddingEnd() {
                return getPaddingStart();
            }

            @Override
            public int getPaddingBottom() {
                return getPaddingTop();
            }
        });

        // The resource id is passed to the library unchanged, without resolving it to text first.
        ToastUtils.show(res);
    }

    public static void showToastError(String text) {
        // Same layout values as the success style; only getBackgroundColor differs.
        ToastUtils.initStyle(new IToastStyle() {
            @Override
            public int getGravity() {
                return Gravity.CENTER;
            }

            @Override
            public int getXOffset() {
                return 0;
            }

            @Override
            public int getYOffset() {
                return 0;
            }

            @Override
            public int getZ() {
                return 0;
            }

            @Override
            public int getCornerRadius() {
                return UiUtils.getDimension(R.dimen.dimen_4);
            }

            @Override
            public int getBackgroundColor() {
                // Error background, the one value that sets this style apart from the success
                // style.
                return 0x80888888;
            }

            @Override
            public int getTextColor() {
                return Color.WHITE;
            }

            @Override
            public float getTextSize() {
                return UiUtils.getDimension(R.dimen.dimen_14);
            }

            @Override
            public int getMaxLines() {
                return 3;
            }

            @Override
            public int getPaddingStart() {
                return UiUtils.getDimension(R.dimen.dimen_12);
            }

            @Override
            public int getPaddingTop() {
                return UiUtils.getDimension(R.dimen.dimen_6);
            }

            @Override
            public int getPaddingEnd() {
                return getPaddingStart();
            }

            @Override
            public int getPaddingBottom() {
                return getPaddingTop();
            }
        });

        ToastUtils.show(text);
    }

    // 吐司框架
    public static void showToastError(int res) {
        // Resource-id form of showToastError with the same style; like the other styled calls, it
        // replaces the library's global style.
        ToastUtils.initStyle(new IToastStyle() {
            @Override
            public int getGravity() {
                return Gravity.CENTER;
            }

            @Override
            public int getXOffset() {
                return 0;
            }

            @Override
            public int getYOffset() {
                return 0;
            }

            @Override
            public int getZ() {
                return 0;
            }

            @Override
            public int getCornerRadius() {
                return UiUtils.getDimension(R.dimen.dimen_4);
            }

            @Override
            public int getBackgroundColor() {
                return 0x80888888;
            }

            @Override
            public int getTextColor() {
                return Color.WHITE;
            }

            @Override
            public float getTextSize() {
                return UiUtils.getDimension(R.dimen.dimen_14);
            }

            @Override
            public int getMaxLines() {
                return 3;
            }

            @Override
            public int getPaddingStart() {
                return UiUtils.getDimension(R.dimen.dimen_12);
            }

            @Override
            public int getPaddingTop() {
                return UiUtils.getDimension(R.dimen.dimen_6);
            }

            @Override
            public int getPaddingEnd() {
                return getPaddingStart();
            }

            @Override
            public int getPaddingBottom() {
                return getPaddingTop();
            }
        });

        // The resource id goes to the library unchanged.
        ToastUtils.show(res);
    }
}
