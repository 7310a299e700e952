// Stand-in for EasyPopup 1.1.x (com.zyyoona7.popup.EasyPopup); not the real library.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow 的链式包装：apply() 加载内容布局并回调 OnViewListener.initViews，
 * showAtAnchorView 按上下、左右对齐方式显示在锚点处，显示期间可给指定 ViewGroup 盖一层暗色。
 */
public class EasyPopup {
    // 纵向对齐：0 居中，1 在锚点上方，2 在锚点下方，3 与锚点顶部对齐，4 与锚点底部对齐
    private static final int Y_CENTER = 0;
    private static final int Y_ABOVE = 1;
    private static final int Y_ALIGN_TOP = 3;
    private static final int Y_ALIGN_BOTTOM = 4;
    // 横向对齐：0 居中，1 在锚点左侧，2 在锚点右侧，3 与锚点左边对齐，4 与锚点右边对齐
    private static final int X_CENTER = 0;
    private static final int X_LEFT = 1;
    private static final int X_RIGHT = 2;
    private static final int X_ALIGN_RIGHT = 4;

    private Context mContext;
    private int mLayoutId;
    private int mAnimationStyle = -1;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private OnViewListener mOnViewListener;
    private boolean mFocusAndOutsideEnable = true;
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private ViewGroup mDimView;
    private ColorDrawable mDimDrawable;
    private View mContentView;
    private PopupWindow mPopupWindow;

    /**
     * 加载内容后回调
     */
    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        mContext = context;
        return this;
    }

    public EasyPopup setContentView(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return this;
    }

    public EasyPopup setWidth(int width) {
        mWidth = width;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        mOnViewListener = listener;
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return this;
    }

    public EasyPopup setDimValue(float dimValue) {
        mDimValue = dimValue;
        return this;
    }

    public EasyPopup setDimView(ViewGroup dimView) {
        mDimView = dimView;
        return this;
    }

    /**
     * 生成 PopupWindow 并回调 initViews
     */
    public EasyPopup apply() {
        mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        mPopupWindow = new PopupWindow(mContentView, mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
            }
        });
        if (mOnViewListener != null) {
            mOnViewListener.initViews(mContentView, this);
        }
        return this;
    }

    /**
     * @param yGravity 纵向对齐方式（见上面的常量）
     * @param xGravity 横向对齐方式（见上面的常量）
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity) {
        if (mPopupWindow == null) {
            apply();
        }
        int widthSpec;
        if (mWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(anchor.getRootView().getWidth(), View.MeasureSpec.EXACTLY);
        } else if (mWidth > 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        mContentView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = mContentView.getMeasuredWidth();
        int popupHeight = mContentView.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        switch (xGravity) {
            case X_CENTER:
                x += (anchor.getWidth() - popupWidth) / 2;
                break;
            case X_LEFT:
                x -= popupWidth;
                break;
            case X_RIGHT:
                x += anchor.getWidth();
                break;
            case X_ALIGN_RIGHT:
                x += anchor.getWidth() - popupWidth;
                break;
            default:
                break;
        }
        switch (yGravity) {
            case Y_CENTER:
                y += (anchor.getHeight() - popupHeight) / 2;
                break;
            case Y_ABOVE:
                y -= popupHeight;
                break;
            case Y_ALIGN_TOP:
                break;
            case Y_ALIGN_BOTTOM:
                y += anchor.getHeight() - popupHeight;
                break;
            default:
                y += anchor.getHeight();
                break;
        }
        applyDim();
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    private void applyDim() {
        if (!mBackgroundDimEnable || mDimView == null) {
            return;
        }
        clearDim();
        mDimDrawable = new ColorDrawable(Color.BLACK);
        // 可滚动的 dimView 要盖住整个内容
        int height = mDimView.getHeight();
        if (mDimView.getChildCount() > 0) {
            height = Math.max(height, mDimView.getChildAt(0).getHeight());
        }
        mDimDrawable.setBounds(0, 0, mDimView.getWidth(), height);
        mDimDrawable.setAlpha((int) (255 * mDimValue));
        mDimView.getOverlay().add(mDimDrawable);
    }

    private void clearDim() {
        if (mDimView != null && mDimDrawable != null) {
            mDimView.getOverlay().remove(mDimDrawable);
            mDimDrawable = null;
        }
    }
}
