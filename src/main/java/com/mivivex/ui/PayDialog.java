/*
 * Bottom-anchored dialog that shows an amount, with a half-size currency symbol, above a vertical
 * list of pay styles supplied by PayStyleAdapter. The amount is formatted once in the constructor
 * and placed into its TextView when onCreate builds the views.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.mivivex.ok.R;
import com.mivivex.ui.adapter.PayStyleAdapter;

/**
 * 支付方式对话框
 */

public class PayDialog extends Dialog {
    private Context mContext = null;

    private TextView mMonkeyView = null;
    private RecyclerView mRecyclerView = null;

    private SpannableString mMonkey = null; // 金额


    public PayDialog(Context context,String monkey) {
        super(context, R.style.ImageDialog);
        // Formatting uses getContext() from the Dialog superclass, so it can run in the
        // constructor before any views exist.
        mMonkey = getMoneyType(monkey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Anchors the dialog window to the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.pay_dialog_layout);

        initView();
    }

    private void initView() {
        mMonkeyView = (TextView) findViewById(R.id.pay_dialog_layout_monkey);
        mMonkeyView.setText(mMonkey);

        mRecyclerView = (RecyclerView) findViewById(R.id.pay_dialog_layout_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        PayStyleAdapter adapter = new PayStyleAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 小号人民币符号加金额
     * @param monkey 金额
     * @return 按要求加工的字符串
     */
    private SpannableString getMoneyType(String monkey) {
        SpannableString span = new SpannableString(getContext().getString(R.string.rmb) + " " + monkey);
        // The span covers index 0 to 1, so only the first character of the rmb string is halved;
        // the space and the amount keep full size, e.g. "12.00" becomes symbol + " 12.00" with
        // just the symbol shrunk.
        span.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return span;
    }
}
