/*
 * Wraps Glide loads into an ImageView, reached through a lazily created single instance that keeps
 * no state. Each load method starts a Glide request for the given context, source and view. The
 * rounded variants center-crop first, then cut the corners, with the radius converted from dp to
 * pixels by Util.dip2px. RoundTop is a custom transformation; its equals, hashCode and disk cache
 * key all include the radius, so Glide caches images cut with different radii separately.
 */
package com.mivivex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 加载图片的封装
 */
public class GlideUtils {
    private static GlideUtils sInstance = null;

    private GlideUtils() {
    }

    /**
     * Synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized GlideUtils getInstance() {
        if (sInstance == null) {
            sInstance = new GlideUtils();
        }
        return sInstance;
    }

    /**
     * 带默认图的圆形图片（同 Util.glideLoadImageWithDefaule）
     */
    public void glideLoadImageWithDefaule(Context context, String url, ImageView view) {
        Util.glideLoadImageWithDefaule(context, url, view);
    }

    /**
     * 圆角图片，radius 单位 dp
     */
    public void LoadContextRoundBitmap(Context context, String url, ImageView view, int radius) {
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(Util.dip2px(context, radius)));
        Glide.with(context).load(url).apply(options).into(view);
    }

    /**
     * 只有上面两个角是圆角的图片，radius 单位 dp
     */
    public void LoadRoundTop(Context context, String url, ImageView view, int radius) {
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundTop(Util.dip2px(context, radius)));
        Glide.with(context).load(url).apply(options).into(view);
    }

    /**
     * 直接加载（url、资源 id、文件等）
     */
    public void LoadUrlBase(Context context, Object url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /**
     * 上圆下方：先画圆角矩形，再用直角矩形盖住下半部分
     */
    private static class RoundTop extends BitmapTransformation {
        /**
         * ID joined with the radius forms the cache key written in updateDiskCacheKey.
         */
        private static final String ID = "com.mivivex.util.GlideUtils.RoundTop";
        private final int radius;

        RoundTop(int radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // The output is the source's own size, not outWidth by outHeight, because CenterCrop
            // has already sized it. The alpha flag keeps the cut corners transparent.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A CLAMP shader paints the source pixel at the same coordinates, so any shape drawn
            // with this paint copies the image inside that shape.
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            Canvas canvas = new Canvas(result);
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            // Paints the lower half again as a plain rectangle, which squares the bottom corners.
            // With radius 16 px and height 200, the rectangle starts at 100, so it covers the
            // bottom arcs between 184 and 200 and leaves the top arcs round.
            canvas.drawRect(new RectF(0, height / 2f, width, height), paint);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            // Only the radius is compared, which matches hashCode and the disk key, so two
            // RoundTop objects with the same radius share cached results.
            return o instanceof RoundTop && ((RoundTop) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + radius;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
        }
    }
}
