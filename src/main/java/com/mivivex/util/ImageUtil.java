/*
 * Starts image picking and the system crop from a fragment, so each result comes back to that
 * fragment's onActivityResult. getImageContentUri turns a file path, such as a picked image, into
 * a content Uri that can be passed to gotoPhotoZoom. gotoPhotoZoom records the output path in this
 * instance, so the same ImageUtil object must be asked for getImagePath() once the crop result
 * arrives.
 */
package com.mivivex.util;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 选图、裁剪图片
 * 选图结果回到 fragment 的 onActivityResult（requestCode 103），裁剪结果回到 102，
 * 裁剪后的图片路径用 getImagePath() 取。
 */
public class ImageUtil {
    public static final int REQUEST_GET_IMAGES = 103;
    public static final int REQUEST_PHOTO_ZOOM = 102;

    private String mImagePath = null;

    /**
     * 打开多图选择，最多选 maxCount 张，结果是 "select_result" 里的图片路径
     */
    public void gotoGetImags(int maxCount, Fragment fragment) {
        // The fragment must be attached, or getContext() has no context to give. Starting from the
        // fragment sends the result back to the fragment.
        Intent intent = new Intent(fragment.getContext(), MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        fragment.startActivityForResult(intent, REQUEST_GET_IMAGES);
    }

    /**
     * 文件对应的媒体库 content Uri，媒体库里没有时是 FileProvider 的 content Uri
     */
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the media store row whose DATA column equals the file's absolute path. Only the
        // _ID column is requested.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                // For example, id 42 gives the external images content Uri with "42" appended.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 媒体库里没有时由本应用的 FileProvider 给出（Android 10 起不能再往媒体库写 _data）
        return FileProvider.getUriForFile(context, "com.android.mivivex.provider", imageFile);
    }

    /**
     * 调用系统裁剪，输出 w x h 的图片到应用目录，路径见 getImagePath()
     */
    public void gotoPhotoZoom(Uri uri, Fragment fragment, int w, int h) {
        // The file name is fixed, so each crop overwrites the last one. The path is saved before
        // the activity starts so it is ready when the result comes back.
        File file = new File(fragment.getContext().getExternalFilesDir(null), "crop_image.jpg");
        mImagePath = file.getAbsolutePath();
        // FileProvider accepts only files under paths configured for this authority; it throws
        // otherwise.
        Uri outUri = FileProvider.getUriForFile(fragment.getContext(), "com.android.mivivex.provider", file);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The aspect ratio and the output size both use w and h. For example, 300 by 300 gives a
        // square 300 px image.
        intent.putExtra("aspectX", w);
        intent.putExtra("aspectY", h);
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", h);
        // With return-data false, the crop is written to the EXTRA_OUTPUT file instead of being
        // returned as a bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // 让裁剪程序能写输出文件
        intent.setClipData(ClipData.newRawUri("", outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_PHOTO_ZOOM);
    }

    public String getImagePath() {
        return mImagePath;
    }
}
