/*
 * Shows a splash ad image for three seconds, then opens the main screen. Tapping the image,
 * tapping the skip label and the timer ending all lead to gotoMainActivity. Only a tap on the
 * image forwards the ad URL and entry type; the login-needed flag from LaunchActivity is passed on
 * in every case.
 */
package com.mivivex.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivex.ok.R;

/**
 * 启动广告页：倒计时结束或点"跳过"进入主界面；点广告图时把 ad_url / enter_type 一起带给主界面。
 */
public class AdActivity extends AppCompatActivity {

    private static final long AD_TIME = 3000;
    private CountDownTimer mTimer = null;
    private TextView mSkipView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        ImageView adView = findViewById(R.id.ad_img);
        mSkipView = findViewById(R.id.ad_skip);
        Glide.with(this).load(getIntent().getStringExtra(LaunchActivity.AD_IMG)).into(adView);

        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainActivity(true);
            }
        });
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainActivity(false);
            }
        });

        mTimer = new CountDownTimer(AD_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: with 2001 ms left, (2001 + 999) / 1000 gives 3, and
                // with 1 ms left it gives 1, so the label never shows 0 while time remains.
                mSkipView.setText("跳过 " + ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                gotoMainActivity(false);
            }
        };
        mTimer.start();
    }

    private void gotoMainActivity(boolean isAdClicked) {
        // Stops a second call from starting the main screen twice, for example when the timer
        // finishes just after a tap.
        if (isFinishing()) {
            return;
        }
        // Stops the timer so that onFinish cannot fire after the user has already left.
        mTimer.cancel();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(LaunchActivity.IS_NEED_LOG_IN, getIntent().getBooleanExtra(LaunchActivity.IS_NEED_LOG_IN, false));
        if (isAdClicked) {
            intent.putExtra(LaunchActivity.AD_URL, getIntent().getStringExtra(LaunchActivity.AD_URL));
            intent.putExtra(LaunchActivity.ENTER_TYPE, getIntent().getStringExtra(LaunchActivity.ENTER_TYPE));
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels again in case the activity is destroyed before any exit path ran, so the timer
        // does not call back into a destroyed activity.
        mTimer.cancel();
    }
}
