/*
 * Shows a centred help dialog from help_dialog_layout whose only behaviour of its own is closing
 * itself when its cancel button is tapped.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.mivivex.ok.R;

/**
 * 帮助弹出框
 */
public class HelpDialog extends Dialog {
    private static final int HEIGHT = 1018;
    private static final int WIDTH = 1016;
    private View mCancelButton = null;
    private Context mContext = null;

    public HelpDialog(Context context) {
        super(context, R.style.HelpDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.help_dialog_layout);
        initView();
    }

    private void initView(){
        mCancelButton = findViewById(R.id.help_dialog_cancel_button);
        setOnListenerForCancel();
    }

    private void setOnListenerForCancel(){
        // If the layout has no such button, findViewById gives null, no listener is set and
        // onCreate still completes.
        if(mCancelButton != null){
            mCancelButton.setOnClickListener(mCancelListener);
        }
    }

    /**
     * Created as a field initialiser during construction, so it already exists when onCreate calls
     * initView.
     */
    private View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
