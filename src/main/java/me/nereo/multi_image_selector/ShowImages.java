/*
 * Launches ShowImagesActivity with an Intent that carries the URL list, the start position and the
 * need-result flag, under the KEY_ constants the activity reads back. Construct it, optionally
 * call setNeedResult, then call a show method. Only show(Fragment) starts the activity for a
 * result, using RESULT_REQUEST_CODE, so only that path delivers the edited list under KEY_RESULT
 * back to the caller.
 */
package me.nereo.multi_image_selector;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class ShowImages {
    private Context context = null;
    private ArrayList<String> url = null;
    /**
     * Zero-based index of the first page shown; the activity's counter displays it as position
     * plus one.
     */
    private int position = 0;


    /**
     * Takes effect only if set before show, since show copies it into the Intent at that moment.
     */
    private boolean mNeedResult = false;
    public static final int RESULT_REQUEST_CODE = 303;
    public static final String KEY_URLS = "key_urls_list";
    public static final String KEY_RESULT = "key_result";
    public static final String KEY_POSITION = "key_position";
    public static final String KEY_IS_NEED_RESULT = "key_is_need_result";

    public ShowImages(@NonNull Context context, ArrayList<String> url, int position) {
        this.context = context;
        this.url = url;
        this.position = position;
    }

    public void setNeedResult(boolean needResult) {
        mNeedResult = needResult;
    }

    public void show() {
        Intent showImages = new Intent(context, ShowImagesActivity.class);
        showImages.putStringArrayListExtra(KEY_URLS, url);
        showImages.putExtra(KEY_POSITION, position);
        showImages.putExtra(KEY_IS_NEED_RESULT, mNeedResult);
        // No request code is given here, so even with the need-result flag set, the returned list
        // does not reach this caller.
        context.startActivity(showImages);
    }

    public void show(Fragment fragment) {
        Intent showImages = new Intent(context, ShowImagesActivity.class);
        showImages.putStringArrayListExtra(KEY_URLS, url);
        showImages.putExtra(KEY_POSITION, position);
        showImages.putExtra(KEY_IS_NEED_RESULT, mNeedResult);
        fragment.startActivityForResult(showImages, RESULT_REQUEST_CODE);
    }
}
