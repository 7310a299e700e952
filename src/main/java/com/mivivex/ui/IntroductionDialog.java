/*
 * Shows a dialog from introduction_layout sized to the full display and closable by tapping
 * outside. It also keeps a status code that selects one of three SharedPreferences keys used to
 * record that an introduction was seen.
 */
package com.mivivex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.mivivex.ok.R;
import com.mivivex.util.Util;

public class IntroductionDialog extends Dialog{
    private Context mContext = null;
    private Button mButton = null;
    private ImageView mImage = null;
    private int mStatus = 1;

    /**
     * Status 1 and 2 map to their own keys. Any other value falls through to the qr_code key.
     */
    public IntroductionDialog(Context context,int status) {
        super(context, R.style.introduction_dialog);
        mContext = context;
        mStatus = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow();
        setContentView(R.layout.introduction_layout);
        // The context is cast to Activity, so a non-Activity context throws a ClassCastException
        // when the dialog is created.
        Display display = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = display.getWidth();
        p.height = display.getHeight();
        getWindow().setAttributes(p); // 设置生效
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView(){
    }

    private void updateSaveData(){
        // Stores true under the key from getKey. apply writes to disk in the background and
        // reports no failure.
        SharedPreferences.Editor editor = Util.getSharedPreferences(getContext()).edit();
        editor.putBoolean(getKey(),true);
        editor.apply();
    }

    private String getKey(){
        if(mStatus == 1){
            return "introduction_log_in";
        }else if(mStatus == 2){
            return "introduction_info";
        }else{
            return "introduction_qr_code";
        }
    }
}
