/*
 * Shows an unpaid order with a countdown to its pay deadline, and lets the user cancel the order
 * or pay it again. setParameter stores the OrderInfoBean and clears mIsCancel. updateView then
 * copies the deadline into mEndTime and either starts a CountDownTimer or cancels at once;
 * autoCancel uses mIsCancel so the timer path cancels only once until setParameter runs again.
 * Paying first checks that the needed app is installed, switches the server-side pay type through
 * changePayType when the choice differs, and then gotoPay caches the order id on the shared VIP
 * info and opens the matching payment SDK. Server errors clear that cached id and call
 * loadPayStateIfNeed.
 */
package com.mivivex.fragment.order;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.unionpay.UPPayAssistEx;
import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.network.OrderInfoBean;
import com.mivivex.network.PayBean;
import com.mivivex.ok.R;
import com.mivivex.ui.OrderInfoView;
import com.mivivex.util.PayUtil;
import com.mivivex.util.Util;
import com.mivivex.util.singleOnClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayFailedFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key for the newInstance argument; the value is only logged in onAttach.
     */
    private static final String KEY = "PayFailedFragment_key";
    private static final String TAG = "PayFailedFragment";

    public static PayFailedFragment newInstance(String vaule) {
        Bundle args = new Bundle();
        args.putString(KEY, vaule);
        PayFailedFragment fragment = new PayFailedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getType() {
        return 39;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String value = getArguments().getString(KEY);
        Log.v(TAG, "PayFailedFragment onAttach vaule : " + value);
    }

    /**
     * Created in initView; until then it is null, and updateView and the pay click return early on
     * that null.
     */
    private OrderInfoView mOrderInfoView = null;
    /**
     * Set only by setParameter; updateView dereferences it, so an OrderInfoBean must be supplied
     * before the view is built.
     */
    private OrderInfoBean mOrderInfoBean = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pay_failed_layout, container, false);
        initView(root);
        return root;
    }

    private TextView mOrderLastTimeView = null;
    private View mOrderCancelView = null;
    private View mOrderPayView = null;

    private TextView partOrderInfoOrderRefund = null;

    private void initView(View rootView) {

        // The confirm action in the title bar switches to fragment type 1.
        initBackLayout(rootView, 0, "未支付", getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFragmentByType(1);
            }
        });

        mOrderLastTimeView = rootView.findViewById(R.id.pay_failed_layout_last_time);
        mOrderCancelView = rootView.findViewById(R.id.pay_failed_layout_cancel_order);
        mOrderPayView = rootView.findViewById(R.id.pay_failed_layout_pay_order);
        mOrderInfoView = new OrderInfoView(getContext(), rootView);

        partOrderInfoOrderRefund = rootView.findViewById(R.id.part_order_info_order_refund);
        partOrderInfoOrderRefund.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // Opens fragment type 62 with this order's id, so mOrderInfoBean must be set by
                // the time the entry is tapped.
                gotoFragmentByTypeWithParameter(62,false,mOrderInfoBean.getResult().getOrderId());
            }
        });
        

        mOrderCancelView.setOnClickListener(this);
        mOrderPayView.setOnClickListener(this);

        // Covers the case where setParameter ran before the view existed and so skipped its own
        // updateView call.
        updateView();
    }

    @Override
    public void setParameter(Object object) {
        super.setParameter(object);

        if (object != null && object instanceof OrderInfoBean) {
            mOrderInfoBean = (OrderInfoBean) object;
        }
        // Re-arms auto-cancel for the newly supplied order.
        mIsCancel = false;

        // Before the view exists, initView makes this call later.
        if (isViewInit()) {
            updateView();
        }
    }

    /**
     * Remaining milliseconds: it starts from getEndPayTime and each tick overwrites it, so a
     * restarted timer resumes from the last value shown.
     */
    private long mEndTime = 0L;
    private CountDownTimer mTimer = null;
    /**
     * Set by autoCancel and cleared by setParameter; it keeps the tick path and onFinish from both
     * cancelling the order.
     */
    private volatile boolean mIsCancel = false;

    private void updateView() {
        if (mOrderInfoView == null) {
            return;
        }

        mEndTime = mOrderInfoBean.getResult().getEndPayTime();
        mOrderInfoView.setOrderInfoBean(mOrderInfoBean);
        mOrderLastTimeView.setText(convertToTime());

        // A deadline of zero or less cancels the order at once, without starting a timer.
        if (mEndTime <= 0) {
            autoCancel();
        } else {
            startTimer();
        }

        // The refund entry is shown only when the order's handle options allow a refund.
        if (mOrderInfoBean.getResult().getHandleOption().isRefund()) {
            partOrderInfoOrderRefund.setVisibility(View.VISIBLE);
        } else {
            partOrderInfoOrderRefund.setVisibility(View.GONE);
        }
    }

    private synchronized void startTimer() {
        // Only one timer may tick at a time. The old timer is only cancelled, because its onFinish
        // would cancel the order.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new CountDownTimer(mEndTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick reporting 59500 ms stores that value, so convertToTime gives 59 seconds
                // and shows "00:59".
                mEndTime = millisUntilFinished;
                String timeStr = convertToTime();
                mOrderLastTimeView.setText(timeStr);

                // Auto-cancel is triggered from a tick that shows 00:00 or from onFinish.
                if (TextUtils.equals(timeStr, "00:00")) {
                    // A final tick with less than 1000 ms left, such as 800, rounds down to
                    // "00:00" and cancels here; the flag then makes the later onFinish do nothing.
                    autoCancel();
                }
            }

            @Override
            public void onFinish() {
                autoCancel();
            }
        };
        mTimer.start();
    }

    /**
     * Passes a null dialog to cancelOrder, so no dialog is dismissed on this path.
     */
    private synchronized void autoCancel() {
        if (mIsCancel) {
            return;
        }
        mIsCancel = true;
        cancelOrder(null);
    }

    /**
     * Stops the ticks but keeps the reference; startTimer cancels it again before replacing it.
     */
    private synchronized void cancelTimer() {
        if (mTimer == null) {
            return;
        }
        mTimer.cancel();
    }

    private synchronized String convertToTime() {
        // Total minutes and seconds are shown, so 125000 ms gives 02:05 and 3725000 ms gives 62:05.
        long totalSeconds = mEndTime / 1000;
        return String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the countdown; showing starts a fresh timer from the mEndTime left by the
        // last tick.
        if (hidden) {
            cancelTimer();
        } else {
            startTimer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onTick writes into mOrderLastTimeView, so the ticks stop once the view is gone.
        cancelTimer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_failed_layout_cancel_order:
                // Confirming passes the dialog to cancelOrder, which dismisses it when the request
                // returns; the other button only dismisses the dialog.
                Util.showTipDialog(getContext(), getString(R.string.cancel_order), getString(R.string.sure),
                        getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder(dialog); // 取消订单
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                break;
            case R.id.pay_failed_layout_pay_order:
                if (mOrderInfoView == null) {
                    return;
                }
                // 判断 支付宝 或者 微信是否安装
                if (mOrderInfoView.getPayType() == 1) {
                    // Pay type 1 needs Alipay installed and type 2 needs WeChat; type 0 has no app
                    // check.
                    if (!Util.isAliPayInstalled(getContext())) {
                        showTipToast("请先安装支付宝");
                        return;
                    }

                } else if (mOrderInfoView.getPayType() == 2) {
                    if (!Util.isWeixinAvilible(getContext())) {
                        showTipToast(getContext().getString(R.string.wx_install_tip));
                        return;
                    }
                }
                showPayDialog();

                // When the selected type differs from the order's stored one, the server is
                // updated first and gotoPay runs only after a 200 reply.
                if (mOrderInfoView.isNeedChangePayType(mOrderInfoBean.getResult().getPayType())) {
                    changePayType();
                } else {
                    gotoPay();
                }
                break;
        }
    }

    private synchronized void changePayType() {

        // Sends the value that PayUtil maps from the selected pay type.
        AppService.getInstance().getOkHttpUser().changePayType(
                AppService.getInstance().getVipInfo().getToken(),
                mOrderInfoBean.getResult().getOrderId(),
                PayUtil.getValueByType(mOrderInfoView.getPayType()),
                new OkHttpUser.ICallback() {

                    @Override
                    public void onFailure(Exception e) {
                        showNetWorkErrorWhenPaying();
                    }

                    @Override
                    public void onResponse(String response) {
                        BaseBean obj = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                        if (obj != null) {
                            if (obj.getCode() == 200) {
                                // 再次支付
                                gotoPay();
                            } else {
                                // A non-200 code shows the server message, may exit the VIP
                                // session (third argument true), and then resets the pay state.
                                showRequestTipAndExitVipIfNeed(obj.getCode(), obj.getMessage(), true);

                                // 清除缓存的 orderId
                                AppService.getInstance().getVipInfo().setOrderId(null);

                                // 重新判断支付状态
                                loadPayStateIfNeed();
                            }
                        } else {
                            showServiceErrorWhenPaying();
                        }
                    }
                });
    }

    /**
     * This failure path is shared by changePayType and gotoPay.
     */
    private void showNetWorkErrorWhenPaying() {
        showRequestOnFailureTip();
        //清除缓存的 orderId  然后重新判断 支付状态
        AppService.getInstance().getVipInfo().setOrderId(null);
        loadPayStateIfNeed();
    }

    private void showServiceErrorWhenPaying() {
        showServiceError();
        //清除缓存的orderId   然后重新判断支付状态
        AppService.getInstance().getVipInfo().setOrderId(null);
        loadPayStateIfNeed();
    }

    private synchronized void gotoPay() {

        // The order id stays cached while payment is in progress; the error paths clear it again.
        AppService.getInstance().getVipInfo().setOrderId(mOrderInfoBean.getResult().getOrderId());

        // WeChat (type 2) skips the payOrder request and hands the order id to PayUtil.
        if (mOrderInfoView.getPayType() == 2) {
            // 跳转至微信支付
            PayUtil.gotoWXPay(getContext(), mOrderInfoBean.getResult().getOrderId());
        } else {
            // 请求支付接口
            AppService.getInstance().getOkHttpUser().payOrder(
                    AppService.getInstance().getVipInfo().getToken(),
                    mOrderInfoBean.getResult().getOrderId(),
                    new OkHttpUser.ICallback() {

                        @Override
                        public void onFailure(Exception e) {
                            showNetWorkErrorWhenPaying();
                        }

                        @Override
                        public void onResponse(String response) {
                            PayBean obj = AppService.getInstance().getGsonManager().fromJson(response, PayBean.class);
                            if (obj != null) {
                                if (obj.getCode() == 200) {
                                    if (mOrderInfoView.getPayType() == 0) {
                                        // Type 0 starts UnionPay with the tn returned in the pay
                                        // response.
                                        UPPayAssistEx.startPay(getActivity(), null, null, obj.getResult()
                                                .getAppPayRequest().getTn(), "00");
                                    } else if (mOrderInfoView.getPayType() == 1) {
                                        // Type 1 wraps the returned qrCode in a JSON object, so a
                                        // qrCode of abc becomes {"qrCode":"abc"}; other types get
                                        // no SDK call here.
                                        UnifyPayRequest request = new UnifyPayRequest();
                                        request.payChannel = "02";
                                        request.payData = "{\"qrCode\":\"" + obj.getResult().getAppPayRequest().getQrCode()
                                                + "\"}";
                                        UnifyPayPlugin.getInstance(getActivity()).sendPayRequest(request);
                                    }
                                } else {

                                    showRequestTipAndExitVipIfNeed(obj.getCode(), obj.getMessage(), true);

                                    AppService.getInstance().getVipInfo().setOrderId(null);
                                    loadPayStateIfNeed();
                                }
                            } else {
                                showServiceErrorWhenPaying();
                            }
                        }
                    });
        }
    }


    /**
     * A null dialog means the call came from autoCancel. The method returns without a request when
     * no order is held, or when the order has no id and the call came from the dialog.
     */
    private synchronized void cancelOrder(final DialogInterface dialog) {
        if (mOrderInfoBean == null || (mOrderInfoBean.getResult().getOrderId() == null && dialog != null)) {
            dialog.dismiss();
            return;
        }
        AppService.getInstance().getOkHttpUser().cancelOrder(
                AppService.getInstance().getVipInfo().getToken(),
                mOrderInfoBean.getResult().getOrderId(),
                new OkHttpUser.ICallback() {

                    @Override
                    public void onFailure(Exception e) {
                        if (dialog != null) {
                            dialog.dismiss(); // 取消订单 对话框 取消掉
                        }
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (dialog != null) {
                            dialog.dismiss(); // 取消订单 对话框 取消掉
                        }
                        // 处理 数据
                        BaseBean obj = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                        if (obj != null) {
                            if (obj.getCode() == 200) {
                                showTipToast("取消订单成功");
                                // After a successful cancel the fragment leaves through the
                                // activity's back handling.
                                getActivity().onBackPressed();
                            } else {
                                showRequestTipAndExitVipIfNeed(obj.getCode(), obj.getMessage(),true);
                            }
                        } else {
                            showServiceError();
                        }
                    }
                });
    }
}
