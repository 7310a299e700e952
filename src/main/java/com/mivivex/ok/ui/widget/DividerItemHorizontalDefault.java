package com.mivivex.ok.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivivex.ok.R;
import com.mivivex.ok.utils.UiUtils;

/**
 * 横向列表的默认分割线，每项左侧留出间距，最后一项右侧也留
 */
public class DividerItemHorizontalDefault extends RecyclerView.ItemDecoration {

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets dimen_10 on its left. The last one also gets it on its right, so the row
        // ends with the same gap it starts with.
        if (parent.getChildAdapterPosition(view) == (parent.getAdapter().getItemCount() - 1)) {
            outRect.set(UiUtils.getDimension(R.dimen.dimen_10), 0, UiUtils.getDimension(R.dimen.dimen_10), 0);
        } else {
            outRect.set(UiUtils.getDimension(R.dimen.dimen_10), 0, 0, 0);
        }
    }
}
