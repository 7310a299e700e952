/*
 * Helper methods that decode images as RGB_565 bitmaps, shrink them by a whole-number sample size
 * to fit a target box, and write them as JPEG, either at full quality or at the highest quality
 * step that meets a size limit in kilobytes. The two ratio methods compute the sample size the
 * same way, one from a file and one after encoding a Bitmap to bytes. The path-based
 * compressAndGenImage and ratioAndGenThumb build on getBitmap, ratio and storeImage, and can
 * delete the source file afterwards. The class holds no state, so its methods can be called in any
 * order.
 */
package com.mivivex.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageCompressUtil {

    /**
     * 获取指定路径的位图
     *
     * @param path  路径
     * @return
     */
    public Bitmap getBitmap(String path) {
        // Decodes at full size. RGB_565 uses two bytes per pixel and has no alpha. decodeFile
        // returns null for a file it cannot decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 存储到其他路径
     *
     * @param bitmap    Bitmap对像
     * @param fileName  生成的路径
     * @throws FileNotFoundException
     */
    public void storeImage(Bitmap bitmap, String fileName)
            throws FileNotFoundException {
        // A file that cannot be opened throws FileNotFoundException to the caller. Errors from
        // compress and flush after that are only printed, and close runs in every case.
        FileOutputStream outputStream = new FileOutputStream(fileName);
        try {
            // Quality 100 is the least lossy JPEG setting. JPEG keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 使用路径按比例生成图片
     *
     * @param pathName  路径
     * @param width     宽度
     * @param height    高度
     * @return
     */
    public Bitmap ratio(String pathName, float width, float height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, and returns no
        // bitmap.
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
        opts.inJustDecodeBounds = false;
        // Integer truncation: a 4000x3000 file with an 800x600 target gives wRatio 5 and hRatio 5,
        // while 1000 over 800 gives 1.
        int wRatio = (int) (opts.outWidth / width);
        int hRatio = (int) (opts.outHeight / height);
        int ratio = 1;
        // A square image uses the width ratio. An image smaller than
        // the target gives a ratio of 0, which is raised to 1.
        if (opts.outWidth >= opts.outHeight && opts.outWidth > width) {
            ratio = wRatio;
        } else if (opts.outWidth < opts.outHeight && opts.outHeight > height) {
            ratio = hRatio;
        }
        if (ratio <= 0) ratio = 1;
        opts.inSampleSize = ratio;
        // The second pass decodes the pixels with the chosen sample size, and returns null if the
        // file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(pathName, opts);
        return bitmap;
    }

    /**
     * 根据Bitmap按比例生成图片
     *
     * @param bitmap    位图对像
     * @param width     宽度
     * @param height    高度
     * @return
     */
    public Bitmap ratio(Bitmap bitmap, float width, float height) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is encoded to JPEG in memory so its bounds can be read back through the same
        // two-pass decode used for files.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Because of integer division, re-encoding at quality 50 happens only from 1025 KB, that
        // is 1,049,600 bytes, upward.
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // Reads bounds only and returns no bitmap, and it consumes this stream.
        bitmap = BitmapFactory.decodeStream(is, null, opts);
        opts.inJustDecodeBounds = false;
        int wRatio = (int) (opts.outWidth / width);
        int hRatio = (int) (opts.outHeight / height);
        int ratio = 1;
        if (opts.outWidth >= opts.outHeight && opts.outWidth > width) {
            ratio = wRatio;
        } else if (opts.outWidth < opts.outHeight && opts.outHeight > height) {
            ratio = hRatio;
        }
        if (ratio <= 0) ratio = 1;
        opts.inSampleSize = ratio;
        is = new ByteArrayInputStream(baos.toByteArray());
        // Decodes from a fresh stream over the same bytes, because the bounds pass has already
        // read the first one.
        bitmap = BitmapFactory.decodeStream(is, null, opts);
        return bitmap;
    }

    /**
     * 压缩图片至指定大小后生成图片文件
     *
     * @param bitmap    Bitmap对像
     * @param fileName  生成的文件路径
     * @param maxSize   最大文件大小(KB)
     * @throws IOException
     */
    public void compressAndGenImage(Bitmap bitmap, String fileName, int maxSize)
            throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality steps go 100, 90, 80 and so on. With maxSize 200, sizes of 500 KB, 300 KB and
        // then 190 KB stop the loop at quality 80.
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // KB is counted by integer division, so up to 1023 bytes over the limit still passes.
        // Bitmap.compress rejects a quality below 0, so a limit that quality 0 cannot reach ends
        // in an IllegalArgumentException.
        while (baos.toByteArray().length / 1024 > maxSize) {
            baos.reset();
            options -= 10;// 每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        // The file is opened only after the loop ends, so a failure during compression creates no
        // output file.
        FileOutputStream fos = new FileOutputStream(fileName);
        fos.write(baos.toByteArray());
        fos.flush();
        fos.close();
    }

    /**
     * 对指定路径的文件压缩至指定大小后生成到指定路径。
     *
     * @param path          原图路径
     * @param fileName      生成后的路径
     * @param maxSize       最大文件大小(KB)
     * @param isDelOriginal 是否删除原图
     * @throws IOException
     */
    public void compressAndGenImage(String path, String fileName, int maxSize,
                                    boolean isDelOriginal) throws IOException {
        Bitmap bitmap = null;
        bitmap = getBitmap(path);
        // getBitmap returns null for an unreadable or non-image file. That becomes an IOException
        // before anything is written.
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + path);
        }
        compressAndGenImage(bitmap, fileName, maxSize);
        // The original is deleted only after the new file has been written without an exception.
        if (isDelOriginal == true) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 根据Bitmap按比例生成缩略图
     *
     * @param bitmap    位图对像
     * @param fileName  缩略图路径
     * @param width     宽度
     * @param height    高度
     * @throws FileNotFoundException
     */
    public void ratioAndGenThumb(Bitmap bitmap, String fileName, float width,
                                 float height) throws FileNotFoundException {
        // For a bitmap that encodes above 1024 KB, ratio samples the thumbnail from an in-memory
        // copy at quality 50.
        bitmap = ratio(bitmap, width, height);
        storeImage(bitmap, fileName);
    }

    /**
     * 按比例生成缩略图
     *
     * @param path          原图路径
     * @param fileName      缩略图路径
     * @param width         宽度
     * @param height        高度
     * @param isDelOriginal 是否删除原图
     * @throws FileNotFoundException
     */
    public void ratioAndGenThumb(String path, String fileName, float width,
                                 float height, boolean isDelOriginal) throws FileNotFoundException {
        Bitmap bitmap = ratio(path, width, height);
        // ratio returns null for a path it cannot decode. The exception is thrown before
        // storeImage runs and before any deletion.
        if (bitmap == null) {
            throw new FileNotFoundException("Cannot decode image: " + path);
        }
        storeImage(bitmap, fileName);
        if (isDelOriginal == true) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
