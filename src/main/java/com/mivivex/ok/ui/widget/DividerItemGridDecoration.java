/*
 * Spaces the items of a horizontal RecyclerView by the intrinsic width of a divider drawable. The
 * first item gets a right gap, the last a left gap, and middle items both, so neighbours are two
 * widths apart. The drawable is only measured, never drawn.
 */
package com.mivivex.ok.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivivex.ok.R;

/**
 * 横向列表的分割线，首尾项只留内侧间距
 */
public class DividerItemGridDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDividerDrawable;

    public DividerItemGridDecoration(Context mContext) {
        mDividerDrawable = mContext.getResources().getDrawable(R.drawable.recommend_me_item_divider);
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With a single item, position 0 is also the last position, so this first branch wins and
        // that item gets only a right gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, mDividerDrawable.getIntrinsicWidth(), 0);
        } else if (parent.getChildAdapterPosition(view) == (parent.getAdapter().getItemCount()-1)){
            outRect.set(mDividerDrawable.getIntrinsicWidth(), 0, 0,0);
        } else {
            outRect.set(mDividerDrawable.getIntrinsicWidth(), 0, mDividerDrawable.getIntrinsicWidth(), 0);
        }
    }
}
