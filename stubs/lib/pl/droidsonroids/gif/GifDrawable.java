// Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifDrawable); not the real library
// (the real one needs a native library that cannot load on the JVM).
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 只显示 GIF 的第一帧（BitmapFactory 解码）。创建即开始"播放"，PLAY_DURATION_MS 后播完一遍，
 * 此时 isPlaying() 变为 false 并回调各 AnimationListener。
 */
public class GifDrawable extends BitmapDrawable {
    private static final long PLAY_DURATION_MS = 800;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> mListeners = new ArrayList<>();
    private boolean mPlaying = true;

    private final Runnable mCompleteTask = new Runnable() {
        @Override
        public void run() {
            mPlaying = false;
            // 回调里可能移除自己，所以遍历副本
            for (AnimationListener listener : new ArrayList<>(mListeners)) {
                listener.onAnimationCompleted(0);
            }
        }
    };

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, BitmapFactory.decodeResource(res, id));
        if (getBitmap() == null) {
            throw new IOException("cannot decode GIF resource " + id);
        }
        mHandler.postDelayed(mCompleteTask, PLAY_DURATION_MS);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void addAnimationListener(AnimationListener listener) {
        mListeners.add(listener);
    }

    public boolean removeAnimationListener(AnimationListener listener) {
        return mListeners.remove(listener);
    }

    /**
     * 停止播放并释放位图
     */
    public void recycle() {
        mHandler.removeCallbacks(mCompleteTask);
        mPlaying = false;
        getBitmap().recycle();
    }
}
