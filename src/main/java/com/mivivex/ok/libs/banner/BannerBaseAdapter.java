/*
 * Turns a list of items into ViewPager pages. instantiateItem inflates one page per position,
 * records it in mConvertView, and lets the subclass fill it through convert. It then wires touch
 * and click events to an optional OnPageTouchListener. The page view itself is the key object, so
 * isViewFromObject compares by identity and destroyItem removes that same view. BannerView hosts
 * this adapter.
 */
package com.mivivex.ok.libs.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * BannerView的适配器：每页由getLayoutResID()的布局生成，子类在convert里填数据
 *
 * @param <T> 每页的数据
 */
public abstract class BannerBaseAdapter<T> extends PagerAdapter {

    protected Context mContext;
    private List<T> mDatas = new ArrayList<>();
    /**
     * The page being filled by convert; setImage looks its views up here.
     */
    private View mConvertView;
    /**
     * Optional; while null, touches and clicks still pass through but nothing is reported.
     */
    private OnPageTouchListener<T> mOnPageTouchListener;

    public BannerBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置数据并刷新所有页；传入的列表直接被持有
     */
    public void setData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnPageTouchListener(OnPageTouchListener<T> listener) {
        mOnPageTouchListener = listener;
    }

    /**
     * 每页的布局
     */
    protected abstract int getLayoutResID();

    /**
     * 填充一页
     */
    protected abstract void convert(View view, T data);

    /**
     * 在convert里调用：把图片(网址等Glide能加载的)加载到当前页的ImageView
     */
    public void setImage(int viewId, Object url) {
        // Only meaningful during convert: mConvertView is null before the first page is built and
        // afterwards points at the most recently built page.
        ImageView imageView = mConvertView.findViewById(viewId);
        Glide.with(mContext).load(url).into(imageView);
    }

    @Override
    public int getCount() {
        // One page per item with no extra wrap-around pages; the looping is done by BannerView's
        // auto-scroll.
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // position and data are captured here, so the click reports the item this page was built
        // for; because getItemPosition forces a rebuild on new data, they stay in step with
        // mDatas.
        final T data = mDatas.get(position);
        View view = LayoutInflater.from(mContext).inflate(getLayoutResID(), container, false);
        // Set before convert so that setImage calls inside convert find views on this page.
        mConvertView = view;
        convert(view, data);
        // Down and up/cancel bracket a touch (a swipe taken over by the pager ends in cancel);
        // returning false lets the click through.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mOnPageTouchListener != null) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            mOnPageTouchListener.onPageDown();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            mOnPageTouchListener.onPageUp();
                            break;
                    }
                }
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPageTouchListener != null) {
                    mOnPageTouchListener.onPageClick(position, data);
                }
            }
        });
        // attachToRoot was false in the inflate above, so the page is added to the pager here by
        // hand.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // New data rebuilds every page.
        return POSITION_NONE;
    }

    /**
     * 页面触摸回调
     */
    public interface OnPageTouchListener<T> {
        /**
         * 点击某页
         */
        void onPageClick(int position, T data);

        /**
         * 手指按下
         */
        void onPageDown();

        /**
         * 手指抬起或触摸被取消
         */
        void onPageUp();
    }
}
