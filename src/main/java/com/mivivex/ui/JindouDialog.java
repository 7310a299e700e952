/*
 * Shows a full-screen dialog from the jindou_dialog layout with the transparent_dialog style. The
 * cancel view is the only view given a click handler here, and tapping it closes the dialog.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.mivivex.ok.R;

/**
 * 金豆提示框
 */
public class JindouDialog extends Dialog implements View.OnClickListener {
    private Context mContext = null;
    private View mSureView = null;
    private View mCancelView = null;

    public JindouDialog(@NonNull Context context) {
        super(context, R.style.transparent_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jindou_dialog);
        // -1 is MATCH_PARENT for both the width and the height.
        getWindow().setLayout(-1, -1);
        initView();
    }

    private void initView(){
        mCancelView = findViewById(R.id.jindou_dialog_cancel);
        mCancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id is ignored. Only the cancel view is registered with this listener.
        switch (v.getId()){
            case R.id.jindou_dialog_cancel:
                dismiss();
                break;
        }
    }
}
