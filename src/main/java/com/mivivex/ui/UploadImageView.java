/*
 * Builds a row of up to three square image tiles inside a FlowLayout taken from the given root
 * view, using a caller-supplied list of image paths. It also keeps a count label in the form
 * "n/3". While the list holds fewer than three paths, an extra add tile follows the images. A tile
 * click goes to the Listener: the add tile calls onAddClick with the number of free slots, and an
 * image tile calls onViewClick with its 1-based position. The list is read again on every rebuild
 * and every click, so callers must call notifyDataSetChanged after they change it.
 */
package com.mivivex.ui;

import android.content.Context;
import android.support.design.internal.FlowLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivex.ok.R;

import java.util.List;

public class UploadImageView {

    /**
     * Maximum number of tiles and the denominator of the count label. At three or more paths no
     * add tile is drawn, and only the first three paths are shown.
     */
    private static final int LIMIT_SIZE = 3;

    private Context mContext = null;
    private FlowLayout mFlowLayout = null;
    private TextView mNumTipView = null;

    /**
     * The caller's list, held by reference. It may be null, which getImagesNum treats as empty.
     */
    private List<String> mImagesPathList = null;

    public interface Listener {
        void onAddClick(int num);
        void onViewClick(int index);
    }

    private Listener mListener = null;

    public UploadImageView(Context context, View rootView, List<String> list) {
        mContext = context;

        mImagesPathList = list;
        // The views must be looked up first, because updateLimit and updateImageViews return early
        // while their view is still null.
        initView(rootView);
        updateLimit();
        updateImageViews();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private void initView(View rootView) {
        mFlowLayout = rootView.findViewById(R.id.update_images_layout_imgs);
        mNumTipView = rootView.findViewById(R.id.update_images_layout_limit_tip);
    }

    private void updateLimit() {
        if (mNumTipView == null) {
            return;
        }

        mNumTipView.setText(getImagesNum() + "/" + LIMIT_SIZE);
    }

    private void updateImageViews() {

        if (mFlowLayout == null) {
            return;
        }

        mFlowLayout.removeAllViews();

        // if list item is null or zero, add new view with add icon
        if (getImagesNum() == 0) {
            mFlowLayout.addView(createView(null, 1));
        } else {
            // Below the limit the loop runs size+1 times. For example, 2 paths give tiles 1 and 2
            // for the images and tile 3 as the add tile.
            if (getImagesNum() < LIMIT_SIZE) {

                int size = getImagesNum();

                for (int i = 0; i <= size; i++) {
                    if (i != size) {
                        mFlowLayout.addView(createView(mImagesPathList.get(i), i + 1));
                    } else {
                        mFlowLayout.addView(createView(null, i + 1));
                    }
                }

            } else {

                for (int i = 0; i < LIMIT_SIZE; i++) {
                    mFlowLayout.addView(createView(mImagesPathList.get(i), i + 1));
                }

            }
        }

        updateLimit();
    }

    /**
     * index is the tile's 1-based position. A null or empty path loads the add-icon drawable
     * instead of a picture.
     */
    private View createView(String path, int index) {
        RoundImageView imageView = new RoundImageView(mContext);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                (int) mContext.getResources().getDimension(R.dimen.dimen_108),
                (int) mContext.getResources().getDimension(R.dimen.dimen_108));

        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Glide.with(mContext).load(TextUtils.isEmpty(path) ? R.drawable.bg_add_image_1 : path).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tile just past the image count is the add tile. With 2 images, tile 3 gives
                // 3-2=1 and reports 3-2=1 free slot. When the list is full, tile 3 gives 0 and is
                // treated as an image. The count is read when the click happens.
                if ((index - getImagesNum()) == 1) {
                    if (null != mListener) {
                        mListener.onAddClick(LIMIT_SIZE - getImagesNum());
                    }
                } else {
                    if (null != mListener) {
                        mListener.onViewClick(index);
                    }
                }
            }
        });

        return imageView;
    }

    private int getImagesNum() {
        // A null list and an empty list both count as zero images.
        if (null == mImagesPathList || mImagesPathList.size() < 1) {
            return 0;
        }
        return mImagesPathList.size();
    }

    public void notifyDataSetChanged() {
        updateImageViews();
    }

}
