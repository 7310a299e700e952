package com.mivivex.ok.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivivex.ok.R;
import com.mivivex.ok.utils.UiUtils;

/**
 * 首页标签网格的分割线，第一行以下每行上方留出间距
 */
public class DividerItemGridDecorationHome extends RecyclerView.ItemDecoration {

    /**
     * 首页标签每行的列数，与HomeFragment的GridLayoutManager一致
     */
    private static final int SPAN_COUNT = 4;

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Columns share the width evenly and get no side gap. Items of the first row (positions
        // 0 to 3) get no top gap, every later row gets dimen_10 above it.
        if (parent.getChildAdapterPosition(view) < SPAN_COUNT) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, UiUtils.getDimension(R.dimen.dimen_10), 0, 0);
        }
    }
}
