/*
 * A bottom bar that inflates its own layout and exposes setters for the call button, item count,
 * total count, price and checkout. setBehavior ties a BottomSheetBehavior and a mask view to the
 * cart icon. The cart's click listener is installed only there, so the cart does nothing until
 * setBehavior is called. mItemCount is shared between setItemCount, which writes it and collapses
 * the sheet when it reaches 0, and the cart click, which refuses to open the sheet while it is 0.
 */
package com.mivivex.ok.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivivex.ok.R;
import com.mivivex.ok.utils.singleOnClickListener;

/**
 * 店铺详情底部的购物车栏：联系商家、购物车(件数、总价)、去结算
 * 点购物车展开或收起购物车列表(BottomSheet)，展开时显示半透明遮罩，点遮罩收起
 */
public class ShopCarView extends FrameLayout {

    private TextView mCallView;
    private View mCartView;
    private TextView mNumView;
    private TextView mPriceView;
    private View mRightLayout;
    private TextView mBtnView;

    /**
     * Stays null until setBehavior is called. setItemCount checks for null, so it may run before
     * setBehavior.
     */
    private BottomSheetBehavior mBehavior;
    /**
     * 购物车里的商品种数(行数)，为0时不能结算，也不能展开列表
     */
    private int mItemCount = 0;

    public ShopCarView(Context context) {
        super(context);
        init(context);
    }

    public ShopCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated views become children of this FrameLayout, and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_shop_car, this, true);
        mCallView = findViewById(R.id.view_shop_bottom_call);
        mCartView = findViewById(R.id.view_shop_bottom_cart);
        mNumView = findViewById(R.id.view_shop_bottom_num);
        mPriceView = findViewById(R.id.view_shop_bottom_price);
        mRightLayout = findViewById(R.id.view_shop_bottom_right_layout);
        mBtnView = findViewById(R.id.view_shop_bottom_btn);
    }

    /**
     * 关联购物车列表的BottomSheet和遮罩
     *
     * @param behavior  购物车列表的BottomSheetBehavior(收起时高度为0)
     * @param blackView 列表展开时盖在页面上的遮罩
     */
    public void setBehavior(BottomSheetBehavior behavior, final View blackView) {
        mBehavior = behavior;
        // setBottomSheetCallback replaces any callback that was set on this behavior before.
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The mask is gone only when the sheet is fully down.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    blackView.setVisibility(GONE);
                } else {
                    blackView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The mask fades in with the sheet: 0 when down, fully shown when up.
                blackView.setVisibility(VISIBLE);
                // slideOffset goes from 0 when collapsed to 1 when expanded, and turns negative
                // when moving toward hidden. Clamping at 0 keeps alpha valid. For example, a sheet
                // halfway up gives alpha 0.5.
                blackView.setAlpha(Math.max(0f, slideOffset));
            }
        });
        blackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After collapsing, onStateChanged receives STATE_COLLAPSED and hides the mask.
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        mCartView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart has no list to show. Otherwise a tap toggles the list.
                if (mItemCount == 0) {
                    return;
                }
                if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
    }

    /**
     * 去结算，购物车为空时按钮不可点
     */
    public void setBottomBtn(singleOnClickListener listener) {
        mBtnView.setOnClickListener(listener);
    }

    /**
     * 联系商家
     */
    public void setBottomCall(singleOnClickListener listener) {
        mCallView.setOnClickListener(listener);
    }

    /**
     * 购物车里商品的总件数，为0时不显示
     */
    public void setBottomNum(int num) {
        // The text is updated even when num is 0, so showing it again later needs no extra call.
        mNumView.setText(String.valueOf(num));
        mNumView.setVisibility(num > 0 ? VISIBLE : GONE);
    }

    /**
     * 总价，如 12.5 显示为 ¥12.5
     */
    public void setBottomPrice(float price) {
        // The float is concatenated as-is, with no formatting. For example, 12f shows as ¥12.0.
        mPriceView.setText("¥" + price);
    }

    /**
     * 购物车里的商品种数：有商品才能结算(按钮变绿)；清空后收起列表
     */
    public void setItemCount(int count) {
        mItemCount = count;
        // A disabled button ignores clicks, so the checkout listener never runs while the cart is
        // empty. The right block turns grey at the same time.
        mBtnView.setEnabled(count > 0);
        mRightLayout.setBackgroundColor(count > 0 ? 0xff40ac4a : 0xff888888);
        if (count == 0 && mBehavior != null) {
            // Collapsing through the behavior triggers onStateChanged, which also removes the
            // mask.
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
}
