/*
 * Gives every item a dimen_10 offset on the left and top, and adds a right offset at positions 1,
 * 3, 5 and so on; no item gets a bottom offset.
 */
package com.mivivex.ok.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivivex.ok.R;
import com.mivivex.ok.utils.UiUtils;

/**
 * 两列网格的分割线，奇数位置的项额外留出右侧间距
 *
 */
public class DividerItemGridDecoration10 extends RecyclerView.ItemDecoration {

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed reports position -1, and -1 % 2 is -1 in Java, so such views take
        // the else branch.
        if (parent.getChildAdapterPosition(view) % 2 == 1) {
            outRect.set(UiUtils.getDimension(R.dimen.dimen_10),
                    UiUtils.getDimension(R.dimen.dimen_10),UiUtils.getDimension(R.dimen.dimen_10), 0);
        } else {
            outRect.set(UiUtils.getDimension(R.dimen.dimen_10),
                    UiUtils.getDimension(R.dimen.dimen_10), 0, 0);
        }
    }
}
