/*
 * An ImageView that clips its drawing to a rectangle with rounded corners of 12 pixels. The size
 * cached in onLayout is used in onDraw to build the clip path before the image is drawn.
 */
package com.mivivex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 带圆角的ImageView
 */
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {

    /**
     * Cached in onLayout so that onDraw does not need to query the size.
     */
    float width, height;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below API 18, clipPath is not supported with hardware acceleration, so the view falls
        // back to a software layer.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Views 12 px or smaller on either side are drawn unclipped; for example, a 10×50 view
        // keeps square corners.
        if (width > 12 && height > 12) {
            // Each quadTo uses the corner point as its control point, which curves the corner
            // between points 12 px from it along both edges. The radius is in raw pixels, not dp.
            Path path = new Path();
            int r = 12;
            path.moveTo(r, 0);
            path.lineTo(width - r, 0);
            path.quadTo(width, 0, width, r);
            path.lineTo(width, height - r);
            path.quadTo(width, height, width - r, height);
            path.lineTo(r, height);
            path.quadTo(0, height, 0, height - r);
            path.lineTo(0, r);
            path.quadTo(0, 0, r, 0);
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }
}
