/*
 * A centred confirmation dialog that shows a place name and a direction line built from the from
 * value. The confirm button calls the optional Listener and then dismisses, and cancel only
 * dismisses. Both strings are stored at construction and written into the views in onCreate, so
 * they must be supplied to the constructor.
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

public class LocationConfirmDialog extends Dialog implements View.OnClickListener {
    private View mSureView = null;
    private View mCancelView = null;
    private TextView mNameView = null;
    private TextView mFromView = null;
    private Listener mListener = null;
    private String mName = null;
    private String mFrom = null;

    public LocationConfirmDialog(@NonNull Context context, String name, String from) {
        super(context, R.style.ImageDialog);
        mName = name;
        mFrom = from;
    }

    public interface Listener {
        void onSureClick();
    }

    /**
     * May be called before or after the dialog is shown; it is read only when the confirm button
     * is clicked.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups in initView need the content view, so setContentView has to come before
        // them.
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.location_confirm_dialog_layout);
        initView();
    }

    private void initView() {
        mSureView = findViewById(R.id.location_confirm_dialog_sure);
        mCancelView = findViewById(R.id.location_confirm_dialog_cancel);
        mNameView = findViewById(R.id.location_confirm_dialog_name);
        mFromView = findViewById(R.id.location_confirm_dialog_tip);
        mSureView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        mNameView.setText(mName);
        // Plain string concatenation, so a null from shows up as the text "null" inside the
        // brackets.
        mFromView.setText("(往" + mFrom + "方向)");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_confirm_dialog_cancel:
                dismiss();
                break;
            case R.id.location_confirm_dialog_sure:
                // The listener is optional; without one, confirm behaves exactly like cancel.
                if (mListener != null) {
                    mListener.onSureClick();
                }
                dismiss();
                break;
        }
    }
}
