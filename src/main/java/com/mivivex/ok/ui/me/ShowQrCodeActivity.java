/*
 * Shows one coupon's QR code together with its name, validity text and usage notes, and switches
 * to a success panel once the server reports the code as used. The static start method packs four
 * string extras. initView copies them into fields through initIntent, runs the base initView, then
 * draws them in loadQrCode. Every onResume asks the server about the same code, so coming back to
 * this screen refreshes which panel shows. The generated bitmap is kept in mBitmap and recycled in
 * onDestroy after the ImageView lets go of it.
 */
package com.mivivex.ok.ui.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.zxing.common.BitmapUtils;
import com.mivivex.ok.R;
import com.mivivex.ok.base.act.BaseHeaderActivity;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.callback.CallbackObserver;

/**
 * @Description:显示二维码页面
 */

public class ShowQrCodeActivity extends BaseHeaderActivity {

    private String mOrderId;//二维码
    private String mRemarks;//说明
    private String mName;//优惠券名字
    private String mTime;//有效期
    /**
     * Holds the generated QR image so onDestroy can recycle it; it stays null when no code extra
     * was passed.
     */
    private Bitmap mBitmap = null;
    @BindView(R.id.show_qr_code_name)
    TextView showQrCodeName;
    @BindView(R.id.show_qr_code_time)
    TextView showQrCodeTime;
    @BindView(R.id.show_qr_code_qr)
    ImageView showQrCodeQr;
    @BindView(R.id.show_qr_code_remarks)
    TextView showQrCodeRemarks;
    @BindView(R.id.show_qr_code_success)
    LinearLayout showQrCodeSuccess;

    @Override
    protected void initView() {
        // The extras must be read before loadQrCode, which only draws fields that are non-empty at
        // this point.
        initIntent();
        super.initView();
        loadQrCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after initView. The server check is
        // sent with mOrderId even when that extra was missing.
        checkTicket();
    }

    /**
     * 加载二维码和属性
     */
    private void loadQrCode() {
        if (!TextUtils.isEmpty(mOrderId)) {
            // The QR is square: both sides use the same dimension, converted to whole pixels.
            mBitmap = BitmapUtils
                    .createQrCode(mOrderId, getResources().getDimensionPixelOffset(R.dimen.dimen_213), getResources().getDimensionPixelOffset(R.dimen.dimen_213));
            showQrCodeQr.setImageBitmap(mBitmap);
        }
        // A null or empty value leaves the text that the layout already holds.
        if (!TextUtils.isEmpty(mName)) {
            showQrCodeName.setText(mName);
        }
        if (!TextUtils.isEmpty(mTime)) {
            showQrCodeTime.setText(mTime);
        }
        if (!TextUtils.isEmpty(mRemarks)) {
            showQrCodeRemarks.setText(mRemarks);
        }
    }

    /**
     * 检查二维码是否已使用
     */
    private void checkTicket() {
        // Only success is handled here: a true result hides the QR and remarks and shows the
        // success panel, and false restores them.
        HttpClient.getInstance().doWithToken(this, HttpClient.getInstance().getService().checkTicket(mOrderId), new CallbackObserver<Boolean>(this) {
            @Override
            public void onSuccess(BaseResponse<Boolean> response) {
                //返回true时隐藏二维码并显示成功文字标语，否则显示二维码
                if (response.result) {
                    showQrCodeRemarks.setVisibility(View.GONE);
                    showQrCodeQr.setVisibility(View.GONE);
                    showQrCodeSuccess.setVisibility(View.VISIBLE);
                } else {
                    showQrCodeRemarks.setVisibility(View.VISIBLE);
                    showQrCodeQr.setVisibility(View.VISIBLE);
                    showQrCodeSuccess.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view drops the bitmap before it is recycled, so it never tries to draw a recycled
        // bitmap.
        if (showQrCodeQr != null) {
            showQrCodeQr.setImageBitmap(null);
        }
        if (mBitmap != null && !mBitmap.isRecycled())
            mBitmap.recycle();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mRemarks = intent.getStringExtra("key_qr_remarks");
            mOrderId = getIntent().getStringExtra("key_qr_code");
            mName = getIntent().getStringExtra("key_qr_name");
            mTime = getIntent().getStringExtra("key_qr_time");
        } else {
            // Without an intent the screen finishes, but initView still goes on; loadQrCode then
            // skips every field because all are null.
            toFinish();
        }
    }

    /**
     * The order of arguments is name, code, time, remarks. The code becomes both the QR content
     * and the id checked on the server.
     */
    public static void start(Context context, String name, String code, String time, String remarks) {
        Intent intent = new Intent(context, ShowQrCodeActivity.class);
        intent.putExtra("key_qr_code", code);
        intent.putExtra("key_qr_name", name);
        intent.putExtra("key_qr_time", time);
        intent.putExtra("key_qr_remarks", remarks);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_show_qr_code;
    }

    @Override
    protected String getTitles() {
        return "使用优惠券";
    }

}
