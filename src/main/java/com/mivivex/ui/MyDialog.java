/*
 * A centred dialog with a title, a message and confirm and cancel buttons whose text and actions
 * are set from outside. The views are looked up in onCreate, so every setter works only after the
 * dialog has been created (for example after show()); before that the fields are null and the
 * setters do nothing. Each button dismisses the dialog and then calls its listener.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mivivex.ok.R;

public class MyDialog extends Dialog {
    private TextView mTitleText = null;
    private TextView mMsgText = null;
    private TextView mSureBtn = null;
    private TextView mCancelBtn = null;
    public MyDialog(@NonNull Context context) {
        super(context,R.style.ImageDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.my_dialog_layout);
        initView();
    }

    private void initView() {
        mTitleText = findViewById(R.id.my_dialog_layout_title);
        mMsgText = findViewById(R.id.my_dialog_layout_msg);
        mSureBtn = findViewById(R.id.my_dialog_layout_sure);
        mCancelBtn = findViewById(R.id.my_dialog_layout_cancel);
    }

    @Override
    public void setTitle(CharSequence title) {
        if(mTitleText != null){
            mTitleText.setText(title);
        }
    }

    public void setMsg(CharSequence msg,int gravity){
        if(mMsgText != null){
            mMsgText.setText(msg);
            mMsgText.setGravity(gravity);
        }
    }

    public void setCancelButtonVis(int vis){
        if(mCancelBtn != null){
            mCancelBtn.setVisibility(vis);
        }
    }

    public void setSureButton(CharSequence btnText, final DialogInterface.OnClickListener listener){
        if(mSureBtn != null){
            // Empty or null text keeps the button label from the layout.
            if(!TextUtils.isEmpty(btnText)){
                mSureBtn.setText(btnText);
            }
            mSureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The listener is called unchecked, so it must not be null. Both buttons pass
                    // the same value 100 as the second argument, so one shared listener cannot
                    // tell them apart by that value.
                    listener.onClick(MyDialog.this,100);
                }
            });
        }
    }

    public void setCancelButton(CharSequence btnText,final DialogInterface.OnClickListener listener){
        if(mCancelBtn != null){
            if(!TextUtils.isEmpty(btnText)){
                mCancelBtn.setText(btnText);
            }
            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onClick(MyDialog.this,100);
                }
            });
        }
    }
}
