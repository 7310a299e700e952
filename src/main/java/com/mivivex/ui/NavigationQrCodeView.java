/*
 * A RelativeLayout that loops the alpha of three stacked views through a Handler-driven state
 * machine. Going forward, states one, two and three fade in mBg1, mBg2 and mBg3 in turn. State
 * three flips mIsReverse, and the backward pass fades out mBg3, mBg2 and mBg1 through states two,
 * one and zero. State zero clears the flag and starts again at one. Each step posts the next
 * message after 150 ms, while each fade lasts 100 ms. onPause and onResume stop and restart the
 * cycle.
 */
package com.mivivex.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivivex.ok.R;

public class NavigationQrCodeView extends RelativeLayout {
    private View mBg1 = null;
    private View mBg2 = null;
    private View mBg3 = null;
    private static final long PLAY_SHOW_HIDE_TIME = 100;
    private static final long PLAY_TIME = 150;
    private volatile boolean mIsReverse = false;
    private static final int SHOW_ZERO = 0;
    private static final int SHOW_ONE = 1;
    private static final int SHOW_TWO = 2;
    private static final int SHOW_THREE = 3;

    /**
     * Each message number selects one step; each step posts exactly one next step, so the cycle
     * runs until onPause.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SHOW_ZERO:{
                    showZero();
                }break;

                case SHOW_ONE:{
                    showOne();
                }break;

                case SHOW_TWO:{
                    showTwo();
                }break;

                case SHOW_THREE:{
                    showThree();
                }break;
            }
        }
    };

    public NavigationQrCodeView(Context context) {
        // This constructor inflates nothing, so mBg3 stays null and every show step returns at
        // once.
        super(context,null);
    }

    public NavigationQrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.botton_navigation_qrcode_layout,this);
        initView(view);
        mIsReverse = false;
        initAnimation();
    }

    private void initAnimation(){
    }

    private void initView(View v){
        mBg1 = findViewById(R.id.bottom_navigation_qrcode_layout_1);
        mBg2 = findViewById(R.id.bottom_navigation_qrcode_layout_2);
        mBg3 = findViewById(R.id.bottom_navigation_qrcode_layout_3);
        // The cycle begins as soon as the view is constructed, with all three views made
        // transparent.
        showZero();
    }

    private void startAnimation(int startId){
        // Removing pending messages first keeps at most one queued step, so overlapping calls
        // cannot run two cycles.
        release();
        mHandler.sendEmptyMessageDelayed(startId,PLAY_TIME);
    }

    private void startShowAnimation(View view){
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"alpha",0,1);
        animator.setDuration(PLAY_SHOW_HIDE_TIME);
        animator.start();
    }

    private void startHideAnimation(View view){
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"alpha",1,0);
        animator.setDuration(PLAY_SHOW_HIDE_TIME);
        animator.start();
    }

    private void release(){
        mHandler.removeMessages(SHOW_ZERO);
        mHandler.removeMessages(SHOW_ONE);
        mHandler.removeMessages(SHOW_TWO);
        mHandler.removeMessages(SHOW_THREE);
    }

    private void showZero(){
        if(mBg3 == null) return ;
        // On the first pass all three views are reset instantly; on the backward pass this is the
        // last fade-out, of mBg1.
        if(!mIsReverse){
            mBg1.setAlpha(0.0f);
            mBg2.setAlpha(0.0f);
            mBg3.setAlpha(0.0f);
        }else{
            startHideAnimation(mBg1);
        }
        mIsReverse = false;
        startAnimation(SHOW_ONE);
    }

    private void showOne(){
        if(mBg3 == null) return ;
        if(!mIsReverse){
            startShowAnimation(mBg1);
            startAnimation(SHOW_TWO);
        }else{
            startHideAnimation(mBg2);
            startAnimation(SHOW_ZERO);
        }
    }

    private void showTwo(){
        if(mBg3 == null) return ;
        if(!mIsReverse){
            startShowAnimation(mBg2);
            startAnimation(SHOW_THREE);
        }else{
            startHideAnimation(mBg3);
            startAnimation(SHOW_ONE);
        }
    }

    private void showThree(){
        if(mBg3 == null) return ;
        // The direction flips here, so the next steps run from two down to zero.
        mIsReverse = true;
        startShowAnimation(mBg3);
        startAnimation(SHOW_TWO);
    }

    public void onPause(){
        release();
    }

    public void onResume(){
        // mIsReverse is not reset, so the cycle resumes at state one in whichever direction it had
        // when paused.
        startAnimation(SHOW_ONE);
    }
}
