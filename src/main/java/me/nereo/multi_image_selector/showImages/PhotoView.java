/*
 * Extends ImageView with gesture zoom. Until enable() is called, touches go to normal ImageView
 * handling; after it, every event goes to the scale and gesture detectors and the view consumes
 * it. mScale is the zoom relative to the base display: at 1 the view uses the remembered base
 * scale type, and above 1 it draws through mMatrix in MATRIX mode. zoom() switches to matrix mode,
 * clamps the scale, then applyMatrix() keeps the image against the view's edges; reset() returns
 * to the base type.
 */
package me.nereo.multi_image_selector.showImages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：enable() 后双指缩放、双击放大/还原、放大后拖动；单击仍触发 OnClickListener。
 * 未放大时保持 setScaleType 设的显示方式，放大时改用 Matrix。
 */
@SuppressLint("AppCompatCustomView")
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private boolean mIsEnable = false;
    private float mScale = 1f;
    /**
     * The last scale type set from outside other than MATRIX, so reset() can restore it. Internal
     * switches call super.setScaleType and skip this override.
     */
    private ScaleType mBaseScaleType = ScaleType.FIT_CENTER;
    private final Matrix mMatrix = new Matrix();
    private ScaleGestureDetector mScaleDetector = null;
    private GestureDetector mGestureDetector = null;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes, so a double tap never also
                // clicks.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom. Any zoom above 1 goes straight back to the base display;
                // otherwise the image zooms by 2 around the tap point.
                if (mScale > 1f) {
                    reset();
                } else {
                    zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags only while zoomed in. applyMatrix then pulls the image back so no gap
                // opens at an edge that is larger than the view.
                if (mScale > 1f) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void enable() {
        mIsEnable = true;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != ScaleType.MATRIX) {
            mBaseScaleType = scaleType;
        }
        super.setScaleType(scaleType);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsEnable) {
            return super.onTouchEvent(event);
        }
        // 放大或双指时不让 ViewPager 抢走滑动
        if (getParent() != null) {
            // Recomputed on every event. At scale 1 with one finger, the parent may still take the
            // gesture, for example to swipe between pages.
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    private void zoom(float factor, float focusX, float focusY) {
        // With no drawable there is nothing to scale, and applyMatrix reads the drawable's size.
        if (getDrawable() == null) {
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // 从当前的显示方式开始缩放
            mMatrix.set(getImageMatrix());
            // The current display counts as scale 1, so the clamp below is measured from what is
            // on screen.
            mScale = 1f;
            super.setScaleType(ScaleType.MATRIX);
        }
        // Clamps the scale to between 1 and 3, then recomputes the factor to match. For example,
        // mScale 2.5 times 1.5 is 3.75, clamped to 3, so the factor becomes 1.2. mScale 1.2 times
        // 0.5 clamps to 1 and resets.
        float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        factor = scale / mScale;
        mScale = scale;
        // Back at 1, the base scale type takes over. The matrix is seeded again from the view on
        // the next zoom.
        if (mScale <= 1f) {
            reset();
            return;
        }
        mMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * 图片比控件大的方向不留空边，比控件小的方向居中
     */
    private void applyMatrix() {
        // Maps the drawable's own bounds through the matrix to find where the image sits in the
        // view.
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        mMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            // For a view 1000 wide, an 800-wide image at left 50 gives dx = (1000 - 800) / 2 - 50
            // = 50, which centers it. A wider image at left 30 instead gets dx = -30 from the
            // branch below.
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    private void reset() {
        mScale = 1f;
        // Only the scale type changes; mMatrix keeps its old values but is no longer used for
        // drawing.
        super.setScaleType(mBaseScaleType);
    }
}
