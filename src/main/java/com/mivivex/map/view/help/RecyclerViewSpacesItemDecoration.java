/*
 * Gives every RecyclerView item the same fixed margins on all four sides, read once in the
 * constructor from a map of keys to pixel values.
 */
package com.mivivex.map.view.help;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;

/**
 * RecyclerView每一项四周的间距（像素），键为top_decoration、bottom_decoration、left_decoration、right_decoration，
 * 没有给出的边为0。
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    public static final String TOP_DECORATION = "top_decoration";
    public static final String BOTTOM_DECORATION = "bottom_decoration";
    public static final String LEFT_DECORATION = "left_decoration";
    public static final String RIGHT_DECORATION = "right_decoration";

    private final int mTop;
    private final int mBottom;
    private final int mLeft;
    private final int mRight;

    public RecyclerViewSpacesItemDecoration(Map<String, Integer> spaces) {
        mTop = valueOf(spaces, TOP_DECORATION);
        mBottom = valueOf(spaces, BOTTOM_DECORATION);
        mLeft = valueOf(spaces, LEFT_DECORATION);
        mRight = valueOf(spaces, RIGHT_DECORATION);
    }

    /**
     * A missing key, or a null value under it, gives 0, so callers can pass only the sides they
     * need; the map itself must not be null.
     */
    private static int valueOf(Map<String, Integer> spaces, String key) {
        Integer value = spaces.get(key);
        return value != null ? value : 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = mTop;
        outRect.bottom = mBottom;
        outRect.left = mLeft;
        outRect.right = mRight;
    }
}
