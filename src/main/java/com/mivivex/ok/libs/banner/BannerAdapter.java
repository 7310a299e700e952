/*
 * Banner adapter that inflates item_view_banner for each page and passes each BannerListBean's
 * image to that page's pageImage view through the base class's setImage.
 */
package com.mivivex.ok.libs.banner;

import android.content.Context;
import android.view.View;

import com.mivivex.ok.R;

public class BannerAdapter extends BannerBaseAdapter<BannerListBean> {

    public BannerAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.item_view_banner;
    }

    @Override
    protected void convert(View view, BannerListBean banner) {
        setImage(R.id.pageImage, banner.getImg());
    }

}
