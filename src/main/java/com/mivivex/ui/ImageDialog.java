/*
 * Shows a dialog anchored to the bottom of the screen and as wide as it, with camera and gallery
 * buttons whose click handling the caller supplies. The listeners may be set before or after the
 * dialog is created. The setters store them and attach them at once if the buttons exist, and
 * initView attaches whatever was stored when onCreate binds the buttons.
 */
package com.mivivex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.mivivex.ok.R;

public class ImageDialog extends Dialog {
    private Button mCameraButton = null;
    private Button mGalleryButton = null;
    private Context mContext = null;
    private View.OnClickListener mCameraListener = null;
    private View.OnClickListener mGalleryListener = null;

    /**
     * The context must be an Activity, because onCreate casts it to read the display width.
     */
    public ImageDialog(Context context) {
        super(context, R.style.ImageDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.image_dialog_layout);

        // 获取屏幕宽、高用
        Display display = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Makes the dialog as wide as the default display. The height is left to the layout.
        p.width = display.getWidth();
        getWindow().setAttributes(p); // 设置生效
        // Tapping outside the dialog closes it.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        mCameraButton = (Button) findViewById(R.id.image_dialog_layout_camera);
        mGalleryButton = (Button) findViewById(R.id.image_dialog_layout_gallery);
        setOnListenerForCamera();
        setOnListenerForGalleryButton();
    }

    public void setCameraListener(View.OnClickListener camerListener) {
        this.mCameraListener = camerListener;
        setOnListenerForCamera();
    }

    public void setGalleryListener(View.OnClickListener galleryListener) {
        this.mGalleryListener = galleryListener;
        setOnListenerForGalleryButton();
    }

    private void setOnListenerForCamera() {
        // Before onCreate the button is still null, so the listener is only stored and applied
        // later by initView. A null listener leaves taps without a handler.
        if (null != mCameraButton) {
            mCameraButton.setOnClickListener(mCameraListener);
        }
    }

    private void setOnListenerForGalleryButton() {
        if (null != mGalleryButton) {
            mGalleryButton.setOnClickListener(mGalleryListener);
        }
    }
}
