/*
 * A centered dialog that shows the point value passed in, once as "+" followed by the number and
 * once inserted into the feedback_point_tip string resource.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.TextView;

import com.mivivex.ok.R;

public class FeedbackDialog extends Dialog {

    private Context mContext = null;
    private int mPoint = 0;
    private TextView mPointView = null;
    private TextView mPointTipView = null;

    public FeedbackDialog(@NonNull Context context, int point) {
        super(context, R.style.ImageDialog);
        mPoint = point;
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.feedback_dialog_layout);
        initView();
    }

    private void initView() {
        mPointView = (TextView) findViewById(R.id.feedback_dialog_layout_point);
        mPointTipView = (TextView) findViewById(R.id.feedback_dialog_layout_point_tip);

        mPointView.setText("+"+mPoint);
        // The point is the only format argument, so the resource needs a single placeholder that
        // accepts an int; for a point of 5, the first view reads "+5".
        mPointTipView.setText(String.format(mContext.getResources().getString(R.string.feedback_point_tip),mPoint));
    }
}
