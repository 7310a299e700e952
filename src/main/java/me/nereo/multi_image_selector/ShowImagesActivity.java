/*
 * Shows a list of image sources in a swipeable pager, one PhotoView per page loaded through Glide,
 * with a "current/total" counter. onResume copies the launch extras into mList once, and
 * updateList then builds the adapter and page listener from mList and mItem. The delete dialog
 * removes the current page and calls updateList again, or closes the screen when nothing is left.
 * finish is reached from the back button, a tap on an image or the back key, and returns mList
 * under KEY_RESULT when the need-result flag was passed.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import me.nereo.multi_image_selector.showImages.PhotoView;

public class ShowImagesActivity extends Activity implements View.OnClickListener {

    private View mLayout = null;
    private ViewPager mViewPager = null;
    private TextView mTipView = null;
    private View mBackView = null;
    private View mDeleteView = null;

    private PagerAdapter mPagerAdapter = null;

    private ArrayList<String> mList = new ArrayList<>();
    private int mItem = 0;
    private boolean mIsNeedResult = false;
    /**
     * Keeps a later resume, for example after the delete dialog or another screen, from reloading
     * the extras and undoing deletions.
     */
    private boolean mIsLoaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_show_imags_layout);
        initView();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.mis_show_imags_layout_pager);
        mTipView = (TextView) findViewById(R.id.mis_show_imags_layout_tip);
        mDeleteView = findViewById(R.id.mis_show_imags_layout_delet);
        mBackView = findViewById(R.id.mis_show_imags_layout_back);
        mBackView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
        mDeleteView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // Runs on every resume; mList and mItem are loaded from the launch extras only the first time.
        super.onResume();
        if (getIntent() == null || mIsLoaded) {
            return;
        }
        mIsLoaded = true;

        ArrayList<String> list = getIntent().getStringArrayListExtra(ShowImages.KEY_URLS);
        mItem = getIntent().getIntExtra(ShowImages.KEY_POSITION, 0);
        mIsNeedResult = getIntent().getBooleanExtra(ShowImages.KEY_IS_NEED_RESULT, false);
        mList.clear();
        // Copies the sources into mList, which this activity owns and edits; later deletions
        // change this copy and not the list in the Intent.
        for (String src: list) {
            mList.add(src);
        }
        updateList();
    }

    private void updateList() {
        // Deleting is only offered when the caller expects the edited list back
        mDeleteView.setVisibility(mIsNeedResult? View.VISIBLE : View.INVISIBLE);
        // A new adapter is built on every call instead of notifying the old one, so after a
        // deletion every page is recreated from the shortened mList.
        mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                PhotoView photoView = new PhotoView(ShowImagesActivity.this);
                photoView.enable();
                photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                Glide.with(ShowImagesActivity.this)
                        .load(mList.get(position))
                        .placeholder(R.drawable.mis_default_error)
                        .into(photoView);
                // The page must be added to the container and returned, because isViewFromObject
                // matches pages by identity with this returned object.
                container.addView(photoView);
                // A tap on the image closes the viewer, and finish still hands back the result.
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
        // Clearing first stops repeated updateList calls from stacking listeners that would each
        // update the counter.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages are zero-based and the counter is one-based: page index 2 of 5 shows
                // "3/5".
                updateTip(i+1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // setCurrentItem may not fire onPageSelected when the item does not change, for example
        // index 0 on a fresh adapter, so the counter is also set directly below.
        mViewPager.setCurrentItem(mItem);
        updateTip(mItem + 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void updateTip(int position) {
        if (mTipView == null) {
            return;
        }
        // With an empty list there is nothing to count, so the old text is left in place.
        if (mList.size() < 1) {
            return;
        }
        mTipView.setText(position + "/" + mList.size());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mis_show_imags_layout_back) {
            finish();
        } else if (id == R.id.mis_show_imags_layout_delet) {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setIcon(null);
        builder.setMessage("要删除这张照片吗？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The page on screen is removed. For example, with 3 sources and index 1 showing,
                // the second source goes, leaving 2; the viewer then restarts at the first image
                // with the counter at "1/2".
                mList.remove(mViewPager.getCurrentItem());
                if (mList.size() == 0) {
                    finish();
                } else {
                    mItem = 0;
                    updateList();
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    public void finish() {
        // Hand the remaining images back to the caller
        if (mIsNeedResult) {
            Intent result = new Intent();
            result.putStringArrayListExtra(ShowImages.KEY_RESULT, mList);
            // RESULT_OK is set whenever the flag is on, whether or not anything was deleted, so
            // the caller always receives the current list.
            setResult(RESULT_OK ,result);
        }
        super.finish();
    }
}
