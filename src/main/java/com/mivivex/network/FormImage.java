/*
 * Wraps a Bitmap for a form upload: getValue compresses it to JPEG bytes at quality 80, while the
 * file name, MIME type and field name are fixed strings.
 */
package com.mivivex.network;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 表单传输图片类
 */

public class FormImage {

    private String mName;
    private String mFileName;
    private String mMime;
    private Bitmap mBitmap = null;

    public FormImage(Bitmap bitmap){

        this.mBitmap = bitmap;
    }

    /**
     * Compresses the bitmap again on each call; mBitmap must be non-null.
     */
    public byte[] getValue() {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

        return baos.toByteArray();
    }

    public String getFileName() {

        return "add.png";
    }

    public String getMime() {
        return "image/*";
    }

    public String getName() {
        return "file";
    }
}
