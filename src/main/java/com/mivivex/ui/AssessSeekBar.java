/*
 * A five-step rating control that inflates a layout of five tappable cells into itself, each cell
 * holding an image, and turns a tap on cell n into a rating of n. Every tap first resets all five
 * images to the default background, then paints images 1 through n with the highlight background
 * and stores n, so the highlighted images always form a run from the first. Optional styled height
 * and width attributes are read before the views are looked up and resize all five images.
 * getSelect returns the last stored rating, or ASSESS_NONE before any tap.
 */
package com.mivivex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivivex.ok.R;

public class AssessSeekBar extends RelativeLayout implements View.OnClickListener {

	/**
	 * Tappable cells in order; this view is the click listener for each, and onClick tells them
	 * apart by id.
	 */
	private View mView1 = null;
	private View mView2 = null;
	private View mView3 = null;
	private View mView4 = null;
	private View mView5 = null;

	/**
	 * Images inside the cells, whose backgrounds show the rating.
	 */
	private ImageView mViewImage1 = null;
	private ImageView mViewImage2 = null;
	private ImageView mViewImage3 = null;
	private ImageView mViewImage4 = null;
	private ImageView mViewImage5 = null;

	/**
	 * Written only through the synchronized setSelect and read without a lock in getSelect;
	 * volatile makes the latest write visible to that unlocked read.
	 */
	private volatile int mSelect = 0;
	
	/**
	 * Image size in pixels from the styled attributes; 0 means the attribute was absent, and then
	 * the layout's own size is kept.
	 */
	private int mHeight = 0;
	private int mWidth = 0;
	
	public static final int ASSESS_NONE = 0;
	public static final int ASSESS_VERY_BAD = 1;
	public static final int ASSESS_BAD = 2;
	public static final int ASSESS_SOSO = 3;
	public static final int ASSESS_GOOD = 4;
	public static final int ASSESS_VERY_GOOD = 5;

	public AssessSeekBar(Context context) {
		this(context, null);
	}

	public AssessSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With this view given as root, inflate attaches the layout here and returns this view, so
		// initView searches inside it.
		View view = inflate(context, R.layout.assess_seek_bar_layout, this);
		// Must run before initView, which reads mHeight and mWidth to decide whether to resize the
		// images.
		init(context, attrs);
		initView(view);
	}
	
	private void init(Context context, AttributeSet attrs){
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.AssessSeekBar, 0, 0);
		// index 0: height, index 1: width
		mHeight =  (int) ta.getDimension(0, mHeight);
		mWidth =  (int) ta.getDimension(1, mWidth);
		// Recycling hands the TypedArray back for reuse, so it must come after both values are
		// read.
		ta.recycle();
	}
	
	private void initView(View rootView) {
		mView1 = rootView.findViewById(R.id.assess_seek_bar_layout_1);
		mView2 = rootView.findViewById(R.id.assess_seek_bar_layout_2);
		mView3 = rootView.findViewById(R.id.assess_seek_bar_layout_3);
		mView4 = rootView.findViewById(R.id.assess_seek_bar_layout_4);
		mView5 = rootView.findViewById(R.id.assess_seek_bar_layout_5);

		mViewImage1 = (ImageView) rootView.findViewById(R.id.assess_seek_bar_layout_1_img);
		mViewImage2 = (ImageView) rootView.findViewById(R.id.assess_seek_bar_layout_2_img);
		mViewImage3 = (ImageView) rootView.findViewById(R.id.assess_seek_bar_layout_3_img);
		mViewImage4 = (ImageView) rootView.findViewById(R.id.assess_seek_bar_layout_4_img);
		mViewImage5 = (ImageView) rootView.findViewById(R.id.assess_seek_bar_layout_5_img);

		mView1.setOnClickListener(this);
		mView2.setOnClickListener(this);
		mView3.setOnClickListener(this);
		mView4.setOnClickListener(this);
		mView5.setOnClickListener(this);
		
		// Resizing happens only when both attributes are set; with just one of them nonzero, the
		// images keep their layout sizes.
		if(mHeight != 0 && mWidth != 0){
			LayoutParams params = new LayoutParams(mWidth, mHeight);
			mViewImage1.setLayoutParams(params);
			mViewImage2.setLayoutParams(params);
			mViewImage3.setLayoutParams(params);
			mViewImage4.setLayoutParams(params);
			mViewImage5.setLayoutParams(params);
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing all five first lets a lower rating undo a higher one: after tapping cell 5 and
		// then cell 2, images 3 to 5 go back to the default, only 1 and 2 stay highlighted, and
		// mSelect becomes 2.
		initAssessView();
		switch (v.getId()) {
		case R.id.assess_seek_bar_layout_1:
			mViewImage1.setBackgroundResource(R.drawable.bg_new_assess_very_good);
			setSelect(ASSESS_VERY_BAD);
			break;
		case R.id.assess_seek_bar_layout_2:
			mViewImage1.setBackgroundResource(R.drawable.bg_new_assess_very_good);
			mViewImage2.setBackgroundResource(R.drawable.bg_new_assess_very_good);
			setSelect(ASSESS_BAD);
			break;
		case R.id.assess_seek_bar_layout_3:
			mViewImage1.setBackgroundResource(R.drawable.bg_new_assess_very_good);
			mViewImage2.setBackgroundResource(R.drawable.bg_new_assess_very_good);
			mViewImage3.setBackgroundResource(R.drawable.bg_new_assess_very_good);
			setSelect(ASSESS_SOSO);
			break;
		case R.id.assess_seek_bar_layout_4:
			mViewImage1.setBackgroundResource(R.drawable.bg_new_assess_very_good);
			mViewImage2.setBackgroundResource(R.drawable.bg_new_assess_very_good);
			mViewImage3.setBackgroundResource(R.drawable.bg_new_assess_very_good);
			mViewImage4.setBackgroundResource(R.drawable.bg_new_assess_very_good);
			setSelect(ASSESS_GOOD);
			break;
		case R.id.assess_seek_bar_layout_5:
			mViewImage1.setBackgroundResource(R.drawable.bg_new_assess_very_good);
			mViewImage2.setBackgroundResource(R.drawable.bg_new_assess_very_good);
			mViewImage3.setBackgroundResource(R.drawable.bg_new_assess_very_good);
			mViewImage4.setBackgroundResource(R.drawable.bg_new_assess_very_good);
			mViewImage5.setBackgroundResource(R.drawable.bg_new_assess_very_good);
			setSelect(ASSESS_VERY_GOOD);
			break;
		}
	}

	private void initAssessView() {
		mViewImage1.setBackgroundResource(R.drawable.bg_assess_default);
		mViewImage2.setBackgroundResource(R.drawable.bg_assess_default);
		mViewImage3.setBackgroundResource(R.drawable.bg_assess_default);
		mViewImage4.setBackgroundResource(R.drawable.bg_assess_default);
		mViewImage5.setBackgroundResource(R.drawable.bg_assess_default);
	}

	
	private synchronized void setSelect(int select){
		mSelect = select;
	}
	
	/**
	 * 
	 * @return
	 *         <p>
	 *         <br>
	 *         返回0：未做选择
	 *         <br>
	 *         返回1：非常差
	 *         <br>
	 *         返回2：差
	 *         <br>
	 *         返回3：中等
	 *         <br>
	 *         返回4：良
	 *         <br>
	 *         返回5：优
	 */
	public int getSelect(){
		return mSelect;
	}
}
