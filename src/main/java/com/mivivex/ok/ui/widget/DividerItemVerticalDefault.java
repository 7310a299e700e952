package com.mivivex.ok.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivivex.ok.R;
import com.mivivex.ok.utils.UiUtils;

/**
 * 纵向列表的默认分割线，每项上方留出间距
 */
public class DividerItemVerticalDefault extends RecyclerView.ItemDecoration {

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets dimen_10 above it, so rows sit dimen_10 apart and the first keeps the
        // same gap from the top.
        outRect.set(0, UiUtils.getDimension(R.dimen.dimen_10), 0, 0);
    }
}
