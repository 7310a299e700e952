/*
 * Wraps a pickerview OptionsPickerView in a custom layout so the user can pick a pay method, and
 * reports the choice through Listener. The list holds one entry, and the select callback always
 * reports type 2 whichever row is chosen. The picker is built in the constructor with the row
 * matching the given label preselected; show() displays it. The custom layout's confirm button
 * pushes the selection to the callback and closes the picker.
 */
package com.mivivex.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.mivivex.ok.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式
 */

public class PayTypeDialog implements CustomListener {
    private Context mContext = null;
    private OptionsPickerView mPickerView = null;
    private List<String> mPayList = null;
    private Listener mListener = null;
    private String mTypeValue = null;

    public PayTypeDialog(@NonNull Context context, String value) {
        mContext = context;
        mTypeValue = value;
        initList();
        initPicker();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * 初始化
     */
    private void initList() {
        // The guard means the list is filled only once per instance.
        if (mPayList == null) {
            mPayList = new ArrayList<>();
            mPayList.add("微信支付");
        }
    }

    /**
     * 实例化picker,并设置数据
     */
    private void initPicker() {
        mPickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (mListener != null) {
                    // Reports PayUtil index 2 directly instead of using options1, since the single
                    // row always means the same method.
                    mListener.onTypeSelect(2); // 只能微信支付
                }
            }
        }).setLayoutRes(R.layout.sex_picker_layout, this)
                .build();
        mPickerView.setPicker(mPayList); //添加数据源
        // Preselects the row whose text exactly equals the label passed to the constructor.
        mPickerView.setSelectOptions(mPayList.indexOf(mTypeValue));
    }

    /**
     * 显示picker
     */
    public void show() {
        if (mPickerView != null) {
            mPickerView.show();
        }
    }

    @Override
    public void customLayout(View v) {
        v.setOnClickListener(null);

        TextView mTitle = (TextView) v.findViewById(R.id.picker_dialog_title);
        View sure = v.findViewById(R.id.picker_dialog_sure);

        mTitle.setText("选择支付方式");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // returnData fires onOptionsSelect for the current wheel position, which calls the
                // listener; dismiss then closes the picker.
                mPickerView.returnData();
                mPickerView.dismiss();
            }
        });
    }

    public interface Listener {
        /**
         * 支付方式选中回调
         * @param type 参考PayUtil
         */
        void onTypeSelect(int type);
    }
}
