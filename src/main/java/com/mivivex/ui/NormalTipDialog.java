/*
 * A centred dialog that shows a title and body taken from string resource ids given at
 * construction, with a single button that closes it. The ids are read only in onCreate.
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

public class NormalTipDialog extends Dialog {
    private int mTitleId = 0;
    private int mContextId = 0;
    private View mSureView = null;
    private TextView mTitleViwe = null;
    private TextView mContextView = null;
    /**
     * titleId and contextId must be string resource ids, because setText(int) resolves them as
     * resources.
     */
    public NormalTipDialog(@NonNull Context context,int titleId,int contextId) {
        super(context, R.style.ImageDialog);
        mTitleId = titleId;
        mContextId = contextId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.normal_tip_dialog_layout);
        initView();
    }

    private void initView() {
        // The confirm button only dismisses the dialog; no callback is offered.
        mSureView = findViewById(R.id.normal_tip_dialog_sure);
        mSureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTitleViwe = findViewById(R.id.normal_tip_dialog_title);
        mContextView = findViewById(R.id.normal_tip_dialog_context_text);
        mTitleViwe.setText(mTitleId);
        mContextView.setText(mContextId);
    }
}
