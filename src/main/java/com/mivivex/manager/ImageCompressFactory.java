package com.mivivex.manager;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.mivivex.util.Util;

/**
 * This is a common image compress tool.
 * <p>User can call {@link Builder} to create a ImageCompressFactory instance Through several link methods.</p>
 * <p>There is a {@link Callback} set in factory, it will be called after compress finished.</p>
 * <p>If do set the callback, please call {@link #setCallback} or {@link Builder#setCallback}.</p>
 * <p>{@link #start()} will compress the image in a new thread, and return result to the UI thread throught {@link Callback}</p>
 */
public class ImageCompressFactory {
    /**
     * The image maxLimit size, passed to the compressor.
     */
    private int maxLimit = 1024;

    /**
     * The Image path you want to compress.
     */
    private String imagePath = null;

    private Callback callback = null;
    private static final int COMPRESS_FINISH = 1;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COMPRESS_FINISH) {
                if (callback != null) {
                    callback.onCompressFinish((byte[]) msg.obj);
                }
            }
        }
    };

    private ImageCompressFactory() {
    }

    private ImageCompressFactory(ImageCompressFactory factory) {
        this.maxLimit = factory.maxLimit;
        this.imagePath = factory.imagePath;
        this.callback = factory.callback;
    }

    /**
     * Builder that you can create ImageCompressFactory with.
     */
    public static class Builder {
        private ImageCompressFactory target = null;

        public Builder() {
            target = new ImageCompressFactory();
        }

        public Builder setMaxLimit(int maxLimit) {
            target.maxLimit = maxLimit;
            return this;
        }

        public Builder setImagePath(@NonNull String imagePath) {
            target.imagePath = imagePath;
            return this;
        }

        public Builder setCallback(Callback callback) {
            target.callback = callback;
            return this;
        }

        public ImageCompressFactory build() {
            return new ImageCompressFactory(target);
        }
    }

    public int getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = COMPRESS_FINISH;
                message.obj = Util.compressImage(imagePath, maxLimit);
                mHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * When compress is finished, this method will called in main thread.
     */
    public interface Callback {
        public void onCompressFinish(byte[] image);
    }
}
