/*
 * A full-screen dialog that shows one image, loaded by Glide from the URL given to the
 * constructor. Tapping the cancel view only dismisses it. Tapping anywhere else on the root layout
 * dismisses it and then calls the listener's onAdClick, if a listener was given.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivivex.ok.R;

public class EtcAdDialog extends Dialog implements View.OnClickListener {

    private Context mContext = null;
    private View mRootView = null;
    private View mCancelView = null;
    private ImageView mBgView = null;
    private Listener mListener = null;
    private String mImagUrl = null;

    public EtcAdDialog(@NonNull Context context, String imageUrl, Listener listener) {
        super(context, R.style.transparent_dialog);
        mListener = listener;
        mImagUrl = imageUrl;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etc_ad_layout);
        // The window fills the display so the root layout, where a tap counts as an ad click,
        // covers the whole screen.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        mRootView = findViewById(R.id.etc_ad_layout);
        mCancelView = findViewById(R.id.etc_ad_layout_cancel);
        mBgView = (ImageView) findViewById(R.id.etc_ad_layout_bg);
        Glide.with(mContext).load(mImagUrl).into(mBgView);
        mRootView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel has its own listener, so a tap on it ends here and does not also count as a
            // tap on the root layout.
            case R.id.etc_ad_layout_cancel:
                dismiss();
                break;
            case R.id.etc_ad_layout:
                dismiss();
                if(mListener!=null){
                    mListener.onAdClick();
                }
                break;
        }
    }

    public interface Listener{
        void onAdClick();
    }
}
