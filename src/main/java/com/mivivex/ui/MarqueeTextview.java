/*
 * A single-line TextView with marquee ellipsizing that always reports itself as focused. TextView
 * runs its marquee scroll only for a focused or selected view, so this makes the text scroll even
 * when another view holds focus.
 */
package com.mivivex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MarqueeTextview extends TextView {
    public MarqueeTextview(Context context) {
        super(context);
        init();
    }

    public MarqueeTextview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    /**
     * Returning true starts the marquee without needing real focus or selection.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
