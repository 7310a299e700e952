/*
 * Shows a centered dialog whose title and body come from string resource ids, and closes it when
 * its confirm view is tapped.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mivivex.ok.R;

public class VipTipDialog extends Dialog {

    private int mTitleId = 0;
    private int mContextId = 0;

    private View mSureView = null;
    private TextView mTitleViwe = null;
    private TextView mContextView = null;

    /**
     * Both ids are passed to TextView.setText(int), so they must be valid string resource ids, or
     * binding throws Resources.NotFoundException.
     */
    public VipTipDialog(@NonNull Context context, int titleId, int contextId) {
        super(context, R.style.ImageDialog);

        mTitleId = titleId;
        mContextId = contextId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.vip_tip_dialog_layout);
        // The views exist only after setContentView, so initView has to run after it.
        initView();
    }

    private void initView() {
        mSureView = findViewById(R.id.tip_dialog_sure);
        mSureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTitleViwe = findViewById(R.id.tip_dialog_title);
        mContextView = findViewById(R.id.tip_dialog_context_text);

        mTitleViwe.setText(mTitleId);
        mContextView.setText(mContextId);
    }

}
