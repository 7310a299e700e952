// Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifImageView); not the real library.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示 GifDrawable 的 ImageView（布局里的 src 按普通图片加载，GIF 只显示第一帧）
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
