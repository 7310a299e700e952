/*
 * Shows the user's QR code, drawn locally from a string the server returns for the current token.
 * updateQrcode cancels any pending refresh, sends the request and schedules itself again after
 * TICK_TIME. While the screen is resumed or shown, the code is therefore requested about once a
 * minute. onPause and hiding remove the pending refresh message. The background image and title
 * come from the first VIP dynamic resource whose type is "5".
 */
package com.mivivex.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.common.BitmapUtils;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.ok.R;
import com.mivivex.ui.holder.DynamicResourceHolder;
import com.mivivex.util.Util;

public class QRCodeFragment extends BaseFragment {
    /**
     * Argument key filled by newInstance. Its value is only logged in onAttach.
     */
    private static final String KEY = "QRCodeFragment_key";
    private static final String TAG = "QRCodeFragment";
    /**
     * 60000 ms, so a refresh runs 60 s after each request is sent.
     */
    private static final long TICK_TIME = 60000;
    private static final int MSG_UPDATE_QRCODE = 1;
    private ImageView mQrCodeView = null;
    private Bitmap mQrBitmap = null;
    private ImageView mBgView = null;
    private TextView mTitleView = null;
    // Reloads the QR code each time the delayed update message fires
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateQrcode();
        }
    };

    /**
     * The key is stored in the fragment arguments, which the framework keeps when it recreates the
     * fragment.
     */
    public static QRCodeFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString(KEY, key);
        QRCodeFragment fragment = new QRCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Expects creation through newInstance; without arguments, getArguments returns null here.
        String key = getArguments().getString(KEY);
        Log.v(TAG, "QRCodeFragmentonAttach value : " + key);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qr_code_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment refreshes at once and reapplies the background. Hiding only cancels
        // the next refresh, so a request already sent still finishes.
        if (!hidden) {
            updateQrcode();
            initBgView();
        } else {
            mHandler.removeMessages(MSG_UPDATE_QRCODE);
        }
    }

    private void initView(View rootView) {
        // Uses the back drawable for the left button, with no title and no right button.
        initBackLayout(rootView, R.drawable.back, null, null, null);
        mQrCodeView = (ImageView) rootView.findViewById(R.id.qr_code_image_view);
        mBgView = (ImageView) rootView.findViewById(R.id.qr_code_layout_bg);
        mTitleView = (TextView) rootView.findViewById(R.id.qr_code_layout_title);
        initBgView();
    }

    private void initBgView() {
        // Also stops when the VIP info has no resource list, which leaves the layout's default
        // background and title.
        if(mTitleView == null || AppService.getInstance().getVipInfo().getDynamicResourceList() == null) {
            return;
        }
        for (DynamicResourceHolder holder : AppService.getInstance().getVipInfo().getDynamicResourceList()) {
            if ("5".equals(holder.getType())){
                Util.glideLoadImage(getActivity(), holder.getImg(), mBgView, R.drawable.bg_qr_code);
                mTitleView.setText(holder.getSmallTitle());
                // Only the first matching resource is applied.
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateQrcode();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeMessages(MSG_UPDATE_QRCODE);
    }

    private void updateQrcode() {
        // Clearing first keeps at most one refresh pending, even when onResume and onHiddenChanged
        // both call this.
        mHandler.removeMessages(MSG_UPDATE_QRCODE);
        AppService.getInstance().getOkHttpUser().requestQrCode(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                try {
                    BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                    if (baseBean != null) {
                        if (baseBean.getCode() == 200) {
                            if (baseBean.getResult() == null) {
                                showTipToast(getString(R.string.my_qrcode_error));
                                return;
                            }
                            // The result's string form is encoded at the image view's current
                            // pixel size.
                            mQrBitmap = BitmapUtils.createQrCode(baseBean.getResult().toString(), mQrCodeView.getWidth(), mQrCodeView.getHeight());
                            if (mQrCodeView != null) {
                                mQrCodeView.setImageBitmap(mQrBitmap);
                            }
                        } else {
                            // Any other code goes to the activity's handler with the exit-VIP flag
                            // set.
                            showRequestTipAndExitVipIfNeed(baseBean.getCode(), baseBean.getMessage(), true);
                        }
                    } else {
                        showServiceError();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getQrcode failed!", e);
                }
            }
        });
        // Scheduled right after sending, not when the response arrives, so the minute counts from
        // the request.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_QRCODE, TICK_TIME);
    }
}
