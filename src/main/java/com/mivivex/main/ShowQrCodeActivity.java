/*
 * Shows a QR code built from the order id in the launching intent, with an optional name and tip,
 * and closes when the layout is tapped. While the activity is resumed it polls a ticket-check
 * endpoint about once a second; when the server returns true it shows the success view and hides
 * the tip. onDestroy releases the QR bitmap.
 */
package com.mivivex.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.common.BitmapUtils;
import com.mivivex.manager.ApiService;
import com.mivivex.manager.AppService;
import com.mivivex.network.BaseBean;
import com.mivivex.ok.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShowQrCodeActivity extends BaseActivity {

    public static final String KEY_QR_CODE = "key_qr_code";
    public static final String KEY_QR_NAME = "key_qr_name";
    public static final String KEY_QR_TIP = "key_qr_tip";

    /**
     * Delay in milliseconds between the end of one ticket check and the start of the next.
     */
    private static final long DELAYED_TIME = 1000;
    private static final int KEY_CHECK_ORDER = 1;

    private Bitmap mBitmap = null;
    private ImageView mQrCodeView = null;
    private TextView mNameView = null;
    private TextView mTipView = null;
    private View mLayout = null;
    private View mSucView = null;

    private String mOrderId = null;
    private String mName = null;
    private String mTip = null;

    private Disposable mDisposable = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_qr_code_layout);
        initView();
        loadQrCode();
    }

    private void initView() {
        mLayout = findViewById(R.id.show_qr_code_layout);
        mQrCodeView = (ImageView) findViewById(R.id.show_qr_code_layout_img);
        mSucView = findViewById(R.id.show_qr_code_layout_suc);
        mNameView = (TextView) findViewById(R.id.show_qr_code_layout_name);
        mTipView = (TextView) findViewById(R.id.show_qr_code_layout_tip);
        // INVISIBLE rather than GONE keeps its space in the layout, so showing it later doesn't
        // shift the other views.
        mSucView.setVisibility(View.INVISIBLE);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadQrCode() {
        if (this.getIntent() == null) {
            return;
        }
        mOrderId = this.getIntent().getStringExtra(KEY_QR_CODE);
        mName = this.getIntent().getStringExtra(KEY_QR_NAME);
        mTip = this.getIntent().getStringExtra(KEY_QR_TIP);
        // An empty or missing order id leaves the image view without a code; the same dimension is
        // used for width and height, so the code is square.
        if (!TextUtils.isEmpty(mOrderId)) {
            mBitmap = BitmapUtils.createQrCode(mOrderId, getResources().getDimensionPixelOffset(R.dimen.dimen_214), getResources().getDimensionPixelOffset(R.dimen.dimen_214));
            mQrCodeView.setImageBitmap(mBitmap);
        }

        // Name and tip keep the layout's text when their extras are missing or empty.
        if(!TextUtils.isEmpty(mName)){
            mNameView.setText(mName);
        }

        if(!TextUtils.isEmpty(mTip)){
            mTipView.setText(mTip);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate runs before the first onResume, so mOrderId is already read when polling
        // starts; each resume starts a new polling chain.
        checkTicket();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispose();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mQrCodeView != null){
            // The view is cleared before the bitmap is recycled so it never draws a recycled
            // bitmap.
            mQrCodeView.setImageBitmap(null);
        }
        if(mBitmap != null && !mBitmap.isRecycled()){
            mBitmap.recycle();
        }
    }

    // Polls the ticket state every DELAYED_TIME ms until it is reported as used
    private void checkTicket(){
        // Without a token or an order id, no polling starts.
        if (AppService.getInstance().getVipInfo().getToken() == null || mOrderId == null) {
            return;
        }
        // acc refers to this activity inside the lambdas below.
        ShowQrCodeActivity acc = this;
        // A new Retrofit client is built on every call; its base URL comes from the api.url system
        // property, with a built-in default.
        new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", "https://api.shop.example/app-api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class)
                .checkYhqTicket(AppService.getInstance().getVipInfo().getToken() ,mOrderId)
                .repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Object> objectObservable) throws Exception {
                        // Each time the request completes, the completion is delayed by
                        // DELAYED_TIME and then triggers a fresh request, so with a 1000 ms delay
                        // checks run about once a second plus request time. An error is not
                        // repeated: it ends the chain through the error handler, and polling only
                        // restarts on the next onResume.
                        return objectObservable.delay(DELAYED_TIME, TimeUnit.MILLISECONDS);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .filter((BaseBean baseBean)->{
                    Log.e("dev_user","baseBean " + baseBean.getResult());
                    // Replies without code 200 are dropped, so polling goes on with no visible
                    // change.
                    return baseBean != null && baseBean.getCode() == 200;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe((BaseBean baseBean)->{
                    // Only a Boolean true result counts as success; false or a result of another
                    // type leaves the screen as it is.
                    if(baseBean.getResult() instanceof Boolean && (Boolean)baseBean.getResult()){
                        if(acc.mSucView != null){
                            acc.mSucView.setVisibility(View.VISIBLE);
                        }
                        if(acc.mTipView != null){
                            acc.mTipView.setVisibility(View.INVISIBLE);
                        }
                        acc.dispose();
                    }
                }, (Throwable throwable) -> Log.e("dev_user", "checkTicket failed", throwable));
    }

    private void dispose(){
    }
}
