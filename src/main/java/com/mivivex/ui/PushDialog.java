/*
 * A dialog that shows one pushed message from a PushBean in one of two layout blocks, chosen by
 * the bean's "from" value. Each block shows an image loaded with Glide, a title and a text.
 * Tapping the root layout dismisses the dialog.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivex.network.PushBean;
import com.mivivex.ok.R;

public class PushDialog extends Dialog {
    private View mLayout = null;
    private View mType1View = null;
    private ImageView mBg1View = null;
    private TextView mTitle1View = null;
    private TextView mValue1View = null;

    private View mType2View = null;
    private ImageView mBg2View = null;
    private TextView mTitle2View = null;
    private TextView mValue2View = null;
    /**
     * Must be non-null before the dialog is first shown, because onCreate reads it right away.
     */
    private PushBean mBean = null;
    private Context mContext = null;
    public PushDialog(Context context,PushBean bean) {
        super(context, R.style.ImageDialog);
        mContext = context;
        this.mBean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_dialog_layout);
        initView();

    }

    /**
     * A "from" value other than "1" or "2" makes neither block visible. TextUtils.equals also
     * copes with a null value.
     */
    private void initView() {
        mLayout = findViewById(R.id.push_dialog_layout);
        // Clicks anywhere on the root layout close the dialog.
        mLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
        if(TextUtils.equals(mBean.getFrom(),"1")){
            initTypeOne();
        }else if(TextUtils.equals(mBean.getFrom(),"2")){
            initTypeTwo();
        }


    }
    private void initTypeOne(){
        mType1View = findViewById(R.id.push_dialog_layout_1);
        mBg1View = (ImageView)findViewById(R.id.push_dialog_layout_1_bg);
        mTitle1View = (TextView)findViewById(R.id.push_dialog_layout_1_title);
        mValue1View = (TextView)findViewById(R.id.push_dialog_layout_1_value);
        mType1View.setVisibility(View.VISIBLE);
        // Glide fills the image view asynchronously from getImg, so the text appears before the
        // picture.
        Glide.with(mContext).load(mBean.getImg()).into(mBg1View);
        mTitle1View.setText(mBean.getTitle());
        mValue1View.setText(mBean.getVal());
    }
    private void initTypeTwo(){
        mType2View = findViewById(R.id.push_dialog_layout_2);
        mBg2View = (ImageView)findViewById(R.id.push_dialog_layout_2_bg);
        mTitle2View = (TextView)findViewById(R.id.push_dialog_layout_2_title);
        mValue2View = (TextView)findViewById(R.id.push_dialog_layout_2_value);
        mType2View.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(mBean.getImg()).into(mBg2View);

        mTitle2View.setText(mBean.getTitle());
        mValue2View.setText(mBean.getVal());
    }
}
