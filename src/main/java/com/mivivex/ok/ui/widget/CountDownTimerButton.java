/*
 * A TextView that works as a countdown button. startTimer disables it, and a java.util.Timer sends
 * a message every second to a Handler on the view's creating thread. Each message shows the
 * seconds left; once the count drops below zero, the view is re-enabled, its original text and
 * colors come back, and the timer is cancelled. Outside click listeners are stored and called from
 * the view's own onClick. Detaching from the window cancels a running countdown and resets the
 * view.
 */
package com.mivivex.ok.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时器
 *
 */
@SuppressLint("AppCompatCustomView")
public class CountDownTimerButton extends TextView implements View.OnClickListener {
    /**
     * Countdown length in milliseconds; the view counts down from it in 1000 ms steps.
     */
    private long duration = 60000;
    private long temp_duration;
    private Context mContext;
    private Timer mTimer;
    private TimerTask mTask;
    private String clickBeffor = null;
    private String clickAfter = " s ";
    private View.OnClickListener mOnClickListener;
    private ColorStateList mTextColors = null;

    public CountDownTimerButton(Context context) {
        super(context);
        init(context);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        mContext = context;
        setOnClickListener(this);
        // Captures the text set at construction, for example from XML; only this text is restored
        // when a countdown ends.
        clickBeffor = "" + getText();
        mTextColors = getTextColors();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // init registers this view as its own listener, so only a CountDownTimerButton reaches the
        // View; any other listener is stored and replaces the previous one.
        if (l instanceof CountDownTimerButton) {
            super.setOnClickListener(l);
        } else {
            mOnClickListener = l;
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With 60000 the first tick shows "60 s " and the value drops to 59000; on the 61st
            // tick "0 s " is set and the value drops to -1000, so the original text replaces it at
            // once.
            setText(temp_duration / 1000 + clickAfter);
            temp_duration = temp_duration - 1000;
            if (temp_duration < 0) {
                setEnabled(true);
                setText(clickBeffor);
                stopTimer();
            }
        }
    };

    /**
     * The first tick fires immediately (delay 0) and then every 1000 ms; run executes on the
     * Timer's background thread, so it only posts a message and the Handler changes the view.
     */
    public void startTimer() {
        temp_duration = duration;
        setEnabled(false);
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }

    @SuppressLint("ResourceAsColor")
    public void startTimer(int enableColor) {
        temp_duration = duration;
        setEnabled(false);
        // enableColor is a color resource id resolved through getResources; stopTimer restores the
        // colors saved in init.
        setTextColor(getResources().getColor(enableColor));
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }

    private void stopTimer() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTextColors != null) {
            setTextColor(mTextColors);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A non-null mTimer means a countdown is running; queued messages are removed first so no
        // pending tick redraws the view after it is reset.
        if (mTimer != null) {
            mHandler.removeCallbacksAndMessages(null);
            setEnabled(true);
            setText(clickBeffor);
            stopTimer();
        }
    }
}
