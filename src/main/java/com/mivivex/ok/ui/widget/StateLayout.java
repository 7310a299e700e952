package com.mivivex.ok.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 状态布局：XML里的子View是内容，失败、空数据、无网络时在内容上方居中显示一行提示文字
 * 2是请求失败，3是空数据，4是网络未连接，5是内容
 * The content stays shown under the message (the callers set 2-4 only while the list is empty), and
 * the message takes no touches, so a refresh layout inside still pulls to retry.
 */
public class StateLayout extends FrameLayout {

    private static final int STATE_ERROR = 2;
    private static final int STATE_EMPTY = 3;
    private static final int STATE_NO_NETWORK = 4;
    private static final int STATE_CONTENT = 5;

    /**
     * Built in code on first use and added as the last child, so it is drawn over the content.
     */
    private TextView mStateView;

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据state切换布局，2是请求失败，3是空数据，4是网络未连接，5是内容；其他值不处理
     */
    public void setStateView(int state) {
        String msg;
        switch (state) {
            case STATE_ERROR:
                msg = "加载失败，请稍后重试";
                break;
            case STATE_EMPTY:
                msg = "暂无数据";
                break;
            case STATE_NO_NETWORK:
                msg = "网络未连接，请检查网络设置";
                break;
            case STATE_CONTENT:
                msg = null;
                break;
            default:
                return;
        }
        TextView stateView = getStateView();
        if (msg == null) {
            stateView.setVisibility(GONE);
        } else {
            stateView.setText(msg);
            stateView.setVisibility(VISIBLE);
        }
    }

    private TextView getStateView() {
        if (mStateView == null) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            mStateView = new TextView(getContext());
            mStateView.setGravity(Gravity.CENTER);
            mStateView.setTextColor(0xff999999);
            mStateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mStateView.setPadding(0, padding, 0, padding);
            mStateView.setVisibility(GONE);
            addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return mStateView;
    }
}
