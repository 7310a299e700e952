// Stand-in for android-gif-drawable (pl.droidsonroids.gif.AnimationListener); not the real library.
package pl.droidsonroids.gif;

/**
 * GIF 播完一遍时回调
 */
public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
