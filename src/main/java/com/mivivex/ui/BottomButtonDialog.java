/*
 * A full-screen dialog that plays an opening GIF and fades in a dimmed backdrop, then waits for a
 * choice. Tapping the scan or order button or the background layout, or pressing back, starts a
 * closing GIF with the reverse fade. Only when that GIF finishes does the dialog free both GIFs,
 * dismiss itself and, for scan or order, report the chosen type to the listener. Back and
 * background taps pass -1, which closes without a callback.
 */
package com.mivivex.ui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.mivivex.ok.R;
import com.mivivex.util.Util;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class BottomButtonDialog extends Dialog implements View.OnClickListener {

	private Context mContext = null;

	private GifImageView mAnimationView = null;
	private View mLayout = null;
	private View mAnimationBgView = null;
	private View mAnimationScanView = null;
	private View mAnimationOrderView = null;
	
	/**
	 * Receives TYPE_SCAN or TYPE_ORDER after the closing animation ends; may be null.
	 */
	private Listener mListener = null;
	
	private GifDrawable mShowGifDrawable = null;
	private GifDrawable mHideGifDrawable = null;

	public static final int TYPE_SCAN = 1;
	public static final int TYPE_ORDER = 2;
	
	public BottomButtonDialog(Context context ,Listener listener) {
		super(context, R.style.transparent_dialog);
		mContext = context;
		mListener = listener;
		Util.setScreenSize(mContext);
	}

	/**
	 * Runs from the closing GIF's completion callback; the image view is cleared before the
	 * drawables are recycled, so it no longer holds a freed drawable.
	 */
	private void exitDialog(){
		if(mAnimationView != null){
			mAnimationView.setImageDrawable(null);
			mAnimationView.setVisibility(View.GONE);
			mAnimationView = null;
		}

		if(mShowGifDrawable != null){
			mShowGifDrawable.recycle();
			mShowGifDrawable = null;
		}
		
		if(mHideGifDrawable != null){
			mHideGifDrawable.recycle();
			mHideGifDrawable = null;
		}
		dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottom_button);
		// Stretching the window to the whole screen after the content is set lets the backdrop
		// cover the display, and lets the background layout catch taps everywhere outside the
		// buttons.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		initView();
	}

	private void initView() {

		mLayout = findViewById(R.id.bottom_button_layout);

		mAnimationView = (GifImageView) findViewById(R.id.main_layout_animation);
		mAnimationBgView = findViewById(R.id.main_layout_bg);
		mAnimationScanView = findViewById(R.id.main_layout_animation_scan);
		mAnimationOrderView = findViewById(R.id.main_layout_animation_order);

		mAnimationScanView.setOnClickListener(this);
		mAnimationOrderView.setOnClickListener(this);
		mLayout.setOnClickListener(this);
		showAnimation();
	}

	private synchronized void showAnimation() {
		try {
			mShowGifDrawable = new GifDrawable(mContext.getResources(),
					R.drawable.animation_show);
			mAnimationView.setImageDrawable(mShowGifDrawable);
			// Fades the backdrop from fully transparent to black at alpha 0x7F, roughly half
			// opaque, over 500 ms; ArgbEvaluator blends each color channel rather than the raw
			// int.
			ValueAnimator backgroundColorAnimator = ObjectAnimator.ofInt(mAnimationBgView,
			                "backgroundColor", 0, 0x7F000000);
			    backgroundColorAnimator.setDuration(500);
			    backgroundColorAnimator.setEvaluator(new ArgbEvaluator());
			    backgroundColorAnimator.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private synchronized void hideAnimation(final int type) {
		try {
			
			// A closing GIF that is already playing means a close is under way, so repeated taps
			// or back presses neither restart it nor fire the callback twice.
			if(mHideGifDrawable != null && mHideGifDrawable.isPlaying()){
				return;
			}
			
			mHideGifDrawable = new GifDrawable(mContext.getResources(), R.drawable.animation_hide);
			mHideGifDrawable.addAnimationListener(new AnimationListener() {
			    @Override
			    public void onAnimationCompleted(int loopNumber) {
			    	// Detaches first, because exitDialog recycles this very drawable.
			    	mHideGifDrawable.removeAnimationListener(this);
			    	exitDialog();
			    	// Runs after dismiss, so the listener acts with the dialog already gone.
			    	if(type != -1 && mListener!=null){
			    		mListener.onFunctionClick(type);
			    	}
			    }
			});
			mAnimationView.setImageDrawable(mHideGifDrawable);
			
			ValueAnimator backgroundColorAnimator = ObjectAnimator.ofInt(mAnimationBgView,
			                "backgroundColor", 0x7F000000, 0);
			    backgroundColorAnimator.setDuration(500);
			    backgroundColorAnimator.setEvaluator(new ArgbEvaluator());
			    backgroundColorAnimator.start();
			    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_layout_animation_scan:
			hideAnimation(TYPE_SCAN);
			break;
		case R.id.main_layout_animation_order:
			hideAnimation(TYPE_ORDER);
			break;
		case R.id.bottom_button_layout:
			hideAnimation(-1);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not dismiss at once; it runs the same closing animation as a background tap.
		hideAnimation(-1);
	}
	
	public interface Listener{
		void onFunctionClick(int type);
	}
	
}
