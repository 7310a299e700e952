// Stand-in for youth Banner 1.4.x (com.youth.banner.loader.ImageLoader); not the real library.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Banner 的图片加载器：Banner 为每张图创建 ImageView，再交给 displayImage 加载
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
}
