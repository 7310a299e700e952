/*
 * Shows one image full-screen in a transparent dialog. The image comes either from a URL loaded
 * with Glide or from a Bitmap given to the constructor. The URL constructor also takes a listener
 * that is told when the image is tapped. Tapping the root view or the cancel view cancels the
 * dialog. Views are found and filled in onCreate, so the image source is read when the dialog is
 * first shown.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.mivivex.ok.R;

/**
 * 大图显示对话框
 */

public class PSAsDialog extends Dialog implements View.OnClickListener {
    private View mLayout = null;
    private View mCancelView = null;
    private ImageView mImgView = null;

    private Context mContext = null;
    private String mImgUrl = null;//图片地址
    /**
     * Only read when mImgUrl is null.
     */
    private Bitmap mImgBitmap = null;
    private Listener mListener = null; //图片点击回调
    public PSAsDialog(Context context,Bitmap bitmap) {
        super(context, R.style.transparent_dialog);
        mContext = context;
        mImgBitmap = bitmap;
    }

    public PSAsDialog(Context context, String imgUrl, Listener listener) {
        super(context, R.style.transparent_dialog);
        mContext = context;
        mImgUrl = imgUrl;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.psas_dialog);
        // Stretches the window to the full screen so the dialog's content covers it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        initView();
    }

    private void initView() {
        mLayout = findViewById(R.id.psas_dialog);
        mImgView = (ImageView) findViewById(R.id.psas_dialog_img);
        mCancelView = findViewById(R.id.psas_dialog_cancel);

        // URL mode is taken whenever a URL was given; otherwise the bitmap constructor was used.
        if (mImgUrl != null){
            Glide.with(mContext).load(mImgUrl).into(mImgView);
        }else {
            // In bitmap mode the ImageView is sized to the bitmap's pixel size, e.g. a 300x200
            // bitmap gives a 300x200 view; the cast requires the ImageView's parent to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgView.getLayoutParams();
            layoutParams.height = mImgBitmap.getHeight();
            layoutParams.width= mImgBitmap.getWidth();
            mImgView.setLayoutParams(layoutParams);
            Glide.with(mContext).load(mImgBitmap).into(mImgView);
        }


        mLayout.setOnClickListener(this);
        mImgView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.psas_dialog_img: //图片
                // The listener is set only by the URL constructor, so in bitmap mode image taps do
                // nothing.
                if (mListener != null) {
                    mListener.onItemClick(this);
                }
                break;
            case R.id.psas_dialog: //关闭
            // The root and the cancel view both call cancel, which also runs any cancel listener
            // set on the dialog, unlike dismiss.
            case R.id.psas_dialog_cancel: //关闭
                cancel();
                break;
        }
    }

    public interface Listener {
        void onItemClick(Dialog dialog);
    }

}
