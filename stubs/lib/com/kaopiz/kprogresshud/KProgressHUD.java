// Stand-in for KProgressHUD (com.kaopiz.kprogresshud.KProgressHUD); not the real library.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中提示：一个带转圈和文字的半透明 Dialog，可设置能否取消和背景变暗程度
 */
public class KProgressHUD {

    /**
     * Only the spinning style exists in this stub; the library's Style also has pie, annular and
     * bar styles that show progress.
     */
    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context mContext;
    private Style mStyle = Style.SPIN_INDETERMINATE;
    private String mLabel;
    private boolean mCancellable = true;
    private DialogInterface.OnCancelListener mCancelListener;
    private int mAnimationSpeed = 1;
    private float mDimAmount = 0;
    private Dialog mDialog;

    private KProgressHUD(Context context) {
        mContext = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        // The style is stored but createDialog never reads it, so a plain system ProgressBar is
        // always shown; the library picks the indicator view from the style.
        mStyle = style;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        mLabel = label;
        return this;
    }

    public KProgressHUD setCancellable(boolean isCancellable) {
        mCancellable = isCancellable;
        return this;
    }

    /**
     * 可取消，取消时回调 listener
     */
    public KProgressHUD setCancellable(DialogInterface.OnCancelListener listener) {
        mCancellable = listener != null;
        mCancelListener = listener;
        return this;
    }

    /**
     * 转圈速度（系统 ProgressBar 的速度固定，这里只记录）
     */
    public KProgressHUD setAnimationSpeed(int scale) {
        mAnimationSpeed = scale;
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public KProgressHUD show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mDialog.show();
        return this;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private Dialog createDialog() {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        container.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(10 * density);
        container.setBackground(background);
        container.addView(new ProgressBar(mContext));
        if (mLabel != null) {
            TextView labelView = new TextView(mContext);
            labelView.setText(mLabel);
            labelView.setTextColor(Color.WHITE);
            labelView.setPadding(0, (int) (10 * density), 0, 0);
            container.addView(labelView);
        }

        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(container);
        dialog.setCancelable(mCancellable);
        dialog.setOnCancelListener(mCancelListener);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(mDimAmount);
            window.setGravity(Gravity.CENTER);
        }
        return dialog;
    }
}
