/*
 * Shows a full-screen tip overlay that cannot be cancelled. It reveals one of two hint views,
 * chosen by the type given at construction, closes only when the root view is tapped, and then
 * reports that same type to the Listener.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.mivivex.ok.R;

public class HomeTipDialog extends Dialog implements View.OnClickListener {
    private View mRootView = null;
    private View mScanView = null;
    private View mLvView = null;
    private int mType = 0;
    private Listener mListener = null;

    public interface Listener{
        void onItemClick(int type);
    }

    public HomeTipDialog(@NonNull Context context, int type, Listener listener) {
        super(context, R.style.ImageDialog);
        mType = type;
        mListener = listener;
        // The back key does not close it, so tapping the root layout is the way out.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tip_layout);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        initView();
    }

    private void initView(){
        mRootView = findViewById(R.id.home_tip_layout);
        mScanView = findViewById(R.id.home_tip_layout_scan);
        mLvView = findViewById(R.id.home_tip_layout_lv);
        mRootView.setOnClickListener(this);
        // Type 0 shows the scan hint and every other value shows the lv view. The view that is not
        // chosen keeps the visibility set in the layout.
        if(mType == 0){
            mScanView.setVisibility(View.VISIBLE);
        }else{
            mLvView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Closes first, then passes back the type the dialog was built with rather than anything
        // about the tapped view.
        dismiss();
        if(mListener != null){
            mListener.onItemClick(mType);
        }
    }
}
