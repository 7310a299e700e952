/*
 * A TextView that paints its own text, plus an optional icon bitmap from styled attributes, at a
 * moving x position. onDraw does not call super, so only this drawing appears. When the content is
 * at least as wide as the view, a chain of ValueAnimators starts: the first moves the text left by
 * the content width from its start point, and a second then loops forever from
 * Util.getScreenWidth() to past the left edge. Each animation frame writes mDrawX and invalidates,
 * so onDraw and the animator share that field. Detaching clears the flag and cancels the animator.
 */
package com.mivivex.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.mivivex.ok.R;
import com.mivivex.util.Util;

@SuppressLint("AppCompatCustomView")
public class MarqueeView extends TextView {
    //自身画笔
    private Paint mTextPaint = null;
    //图标画笔
    private Paint mIconPaint = null;
    //要显示的文本
    private String mText =null;
    //文本绘制的起点位置，127表示尚未计算
    private float mDrawX = 127 ;
    private float mDrawY = 127;
    //文本加上图片的时的整体宽度，横向滚动需要
    private long mViewWidth = 0;
    //默认是静止状态
    private boolean mIsMarqueeing = false;
    //当前运行的动画
    private ValueAnimator mAnimator = null;

    //图标位图
    private Bitmap mView = null;
    //文本距离图标的距离
    private int mDrawablePadding = 0;

    /**
     * Pixels per millisecond; an animation's duration is its distance divided by this value.
     */
    private static final float ANIMATOR_SPEED = 0.2f;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @SuppressLint("ResourceAsColor")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mTextPaint = getPaint();
        mIconPaint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView, defStyleAttr, 0);
        if (typedArray != null) {
            //获取图片（属性下标1为图标，0为图标间距）
            BitmapDrawable drawable = (BitmapDrawable) typedArray.getDrawable(1);
            if (drawable != null) {
                mView = drawable.getBitmap();
            }
            if(typedArray.hasValue(0)){
                mDrawablePadding = (int)typedArray.getDimension(0,mDrawablePadding);
            }
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(getText() != null && canvas != null) {
            //获取文本
            mText = getText().toString();
            //获取文本能显示的范围
            if(mDrawY == 127) {
                // Computed once, on the first draw, in the view's own coordinates so the text is
                // vertically centred.
                mDrawY = (getHeight() - mTextPaint.descent() - mTextPaint.ascent()) / 2;
            }
            if(mDrawX == 127) {
                // Example: a view at x 0 with a text size of 40 px starts drawing at -20.
                mDrawX = getX() - mTextPaint.getTextSize() / 2;
            }
            //绘制文本
            canvas.drawText(mText, mDrawX, mDrawY, mTextPaint);
            Rect rect = new Rect();
            //计算出文本的所占的宽高
            mTextPaint.getTextBounds(mText, 0, mText.length(), rect);
            int textWidth = rect.width();
            int textHeight = rect.height();
            if (mView != null) {
                //绘制图片
                canvas.drawBitmap(mView,
                        mDrawX + textWidth + mDrawablePadding,
                        (getHeight() - mView.getHeight())/2, mIconPaint);
                // The overflow test leaves out mDrawablePadding, but the scroll distance includes
                // it. Example: text 300, icon 40, padding 10, view 320 gives 340 ≥ 320, so the
                // marquee starts with mViewWidth 350.
                mViewWidth = textWidth + mView.getWidth() + mDrawablePadding;
                if(textWidth + mView.getWidth() >= getWidth()){
                    startMarquee_2();
                }
            }else{
                // Without an icon, mViewWidth is set only when the text overflows, and text that
                // fits is drawn without moving.
                if(textWidth >= getWidth()){
                    mViewWidth = textWidth;
                    startMarquee_2();
                }
            }
        }
    }

    /**
     * onDraw runs on every animator frame. The flag makes the first call start the animation
     * chain, and no later call does. The flag is cleared when the view is detached.
     */
    private synchronized void startMarquee_2(){
        if(mIsMarqueeing)return ;
        mIsMarqueeing = true;
        startAnimator(mDrawX,mDrawX-mViewWidth,false);
    }

    private void startAnimator(float from,float to,boolean isloop) {
        ValueAnimator va = ValueAnimator.ofFloat(from, to);
        //动画总时间为距离除以速度
        va.setDuration((long) (Math.abs(to-from) / ANIMATOR_SPEED));
        //动画监听
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //平移动画时X坐标的不断变化来绘制移动的动画
                mDrawX = (float)animation.getAnimatedValue();
                invalidate();
            }
        });

        //监听
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an animator also calls onAnimationEnd, so this check stops a detached
                // view from starting the next leg.
                if (!mIsMarqueeing) return;
                //开启第二个动画
                startAnimator(Util.getScreenWidth(), -mViewWidth - getX(), true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Only the looping leg uses a linear interpolator and infinite repeats; the first leg
        // keeps ValueAnimator's default easing and ends once.
        if(isloop) {
            va.setInterpolator(new LinearInterpolator());//速度的坡度
            va.setRepeatCount(ValueAnimator.INFINITE);//无限循环
        }
        mAnimator = va;
        va.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared before cancel so the end callback fired by cancel returns early.
        mIsMarqueeing = false;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
