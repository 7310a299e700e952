/*
 * Shows the guide images from LaunchActivity in a swipeable pager and leaves for the main screen
 * when the user taps the last image or the enter button. The list comes from an Intent extra; if
 * the extra is missing it becomes an empty list, and the pager then has no pages. Leaving forwards
 * only the login-needed flag.
 */
package com.mivivex.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivivex.ok.R;
import com.mivivex.ui.holder.DynamicResourceHolderParcelale;

import java.util.ArrayList;

/**
 * 引导页：左右滑动查看引导图，点最后一页或"进入"进入主界面。
 */
public class GuideActivity extends AppCompatActivity {

    /**
     * Guide entries taken from the Intent; never null after onCreate, because the adapter reads
     * its size.
     */
    private ArrayList<DynamicResourceHolderParcelale> mImages = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        mImages = getIntent().getParcelableArrayListExtra(LaunchActivity.GUODE_IMGS);
        if (mImages == null) {
            mImages = new ArrayList<>();
        }

        ViewPager viewPager = findViewById(R.id.guide_pager);
        // Each page is a new ImageView. instantiateItem returns the view itself as the page key,
        // and isViewFromObject relies on that when it compares by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(GuideActivity.this).load(mImages.get(position).DynamicResourceHolder().getImg()).into(imageView);
                // 只有最后一页点击后进入
                if (position == mImages.size() - 1) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoMainActivity();
                        }
                    });
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view that instantiateItem added, so pages scrolled out of range
                // do not pile up in the container.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainActivity();
            }
        });
    }

    private void gotoMainActivity() {
        // Both tap targets reach here; this check stops a quick second tap from starting the main
        // screen twice.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(LaunchActivity.IS_NEED_LOG_IN, getIntent().getBooleanExtra(LaunchActivity.IS_NEED_LOG_IN, false));
        startActivity(intent);
        finish();
    }
}
