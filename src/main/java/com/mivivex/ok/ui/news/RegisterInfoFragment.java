/*
 * Collects a name, and for vehicle types a number plate and a licence image, then binds them to
 * the signed-in account and reloads the account data. The type passed to newInstance decides which
 * inputs are shown and which are required. Submitting shows a progress dialog and starts a chain
 * of server calls: compress and upload the image, then bind the info, then reload the account,
 * each step starting the next only on code 200. Any failure hides the dialog, and the last step
 * finishes the activity and opens another screen.
 */
package com.mivivex.ok.ui.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivivex.main.AppBase;
import com.mivivex.manager.AppService;
import com.mivivex.manager.ImageCompressFactory;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.network.BaseBean;
import com.mivivex.network.NewVipInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ui.KeyBoardPopWindow;
import com.mivivex.util.ImageUtil;
import com.mivivex.util.Util;

import java.util.ArrayList;

public class RegisterInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Overwritten from the arguments in initCreateView; the values are ordered, and submitInfo
     * compares them with > to decide what is required.
     */
    private int mState = INFO_CAR;
    public static final int INFO_PEOPLE = 0;
    public static final int INFO_CAR = 1;
    public static final int INFO_BUS = 2;
    public static final int INFO_LORRY = 3;
    /**
     * 5 * 1024 = 5120, passed to the image compressor as its maximum limit.
     */
    public static final int LIMIT_PICTURE_SIZE = 5 * 1024;

    private ImageView mInfoSubmit = null;
    private View mInfoImg = null;
    private LinearLayout mInfoImagLayout = null;
    private EditText mName = null;
    private EditText mNumberPlate = null;
    private LinearLayout mNumberPlateLayout = null;
    private Bitmap mShowBitmap = null;
    private ImageView mShowView = null;
    private ImageView mBackButton = null;
    /**
     * Set only from a successful image upload, then sent by bindInfo.
     */
    private String mLicenseUrl = null;
    private KeyBoardPopWindow mKeyBoardPopWindow = null;
    private ImageUtil mImageUtil = new ImageUtil();

    /**
     * Written from the picker result in onActivityResult and read by submitInfo and uploadImage.
     */
    private volatile String mImagePath = null;

    /**
     * The only place the state is put into the arguments; a fragment built otherwise has no
     * arguments, and initCreateView would throw on getArguments().
     */
    public static RegisterInfoFragment newInstance(int state) {
        Bundle bundle = new Bundle();
        bundle.putInt("RegisterInfoFragment", state);
        RegisterInfoFragment registerInfoFragment = new RegisterInfoFragment();
        registerInfoFragment.setArguments(bundle);
        return registerInfoFragment;
    }

    @Override
    protected void initCreateView() {
        // Must run before switchViewByState, which reads mState to show or hide the layouts.
        mState = getArguments().getInt("RegisterInfoFragment");
        initView(contentView);
        switchViewByState();
    }

    private void initView(View view) {
        mName = view.findViewById(R.id.register_info_layout_name);
        mNumberPlate = view.findViewById(R.id.register_info_layout_number_plate);
        mNumberPlateLayout = view.findViewById(R.id.register_info_layout_number_plate_layout);
        mInfoSubmit = view.findViewById(R.id.info_submit_button);
        mInfoImg = view.findViewById(R.id.info_img_button);
        mInfoImagLayout = view.findViewById(R.id.info_img_layout);
        mShowView = view.findViewById(R.id.info_img_show);
        mBackButton = view.findViewById(R.id.register_info_layout_back_button);
        mShowView.setOnClickListener(this);
        mInfoSubmit.setOnClickListener(this);
        mInfoImg.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        // The plate field uses its own pop-up keyboard instead of the system one.
        mNumberPlate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Created on the first touch and reused, so only one pop-up exists per fragment.
                if (mKeyBoardPopWindow == null) {
                    mKeyBoardPopWindow = new KeyBoardPopWindow(getActivity(), mNumberPlate, new EditText[]{mName});
                }

                if (!mKeyBoardPopWindow.isShowing()) {
                    mKeyBoardPopWindow.showKeyBoardPopWindow();
                }
                // Returning true consumes the touch, so the EditText's own touch handling does not
                // run.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_submit_button:
                submitInfo();
                break;
            // Tapping either the pick button or the preview opens the picker again, once camera
            // and storage permissions are granted.
            case R.id.info_img_button:
            case R.id.info_img_show:
                // permission request code for picking the licence image
                requestPermission(PermissionsManager.PERMISSION_CAMERA,
                        new PermissionsManager.OnPermissionsRequestListener() {
                            @Override
                            public void onPermissionsSucess() {
                                mImageUtil.gotoGetImags(1, RegisterInfoFragment.this);
                            }

                            @Override
                            public void onPermissionsFailed(String missPermission) {
                                showPermissionTip(missPermission);
                            }
                        }, android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.register_info_layout_back_button:
                // The back button behaves like the system back key.
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "requestCode = " + requestCode + "; resultCode = " + resultCode + "; data = " + data);
        switch (requestCode) {
            // result of the image picker
            case ImageUtil.REQUEST_GET_IMAGES:
                // A cancelled pick or empty data leaves any earlier image and path in place.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra("select_result");
                    if (result != null && result.size() > 0) {
                        // Only the first selected path is kept.
                        mImagePath = result.get(0);
                        showImageView();
                    }
                }
                break;
        }
    }

    private void showImageView() {
        // The file is decoded at the preview's current width and height rather than at full size.
        mShowBitmap = Util.readBitmapFromFileDescriptor(mImagePath, mShowView.getWidth(), mShowView.getHeight());
        mShowView.setImageBitmap(mShowBitmap);
    }

    private synchronized void submitInfo() {
        // The name is required for every type; a name of only spaces is rejected.
        if (mName.getText() == null || mName.getText().toString().trim().equals("")) {
            showTipToast(getString(R.string.register_info_error));
            return;
        }

        // Example: for INFO_CAR (1), 1 > 0, so the plate is required; for INFO_PEOPLE (0) it is
        // not.
        if (mState > INFO_PEOPLE && mNumberPlate.getText().toString().equals("")) {
            showTipToast(getString(R.string.register_info_error));
            return;
        }

        // Only INFO_BUS and INFO_LORRY (values above 1) need an image; a car skips this check and
        // the upload.
        if (mState > INFO_CAR && mImagePath == null) {
            showTipToast(getString(R.string.register_info_img_noon));
            return;
        }

        // Stays up across the whole request chain; each ending path of the callbacks hides it.
        Util.showProgressDialog(getContext(), getString(R.string.sy_info_ing));
        // With an image the upload runs first and calls bindInfo itself after it succeeds.
        if (mState > INFO_CAR) {
            uploadImage();
        } else {
            bindInfo();
        }
    }

    private void bindInfo() {
        // String concatenation turns each value into text, so a null mLicenseUrl is sent as the
        // four letters null, and mState is sent as its digit.
        AppService.getInstance().getOkHttpUser().bindInfo(AppService.getInstance().getVipInfo().getToken(),
                mNumberPlate.getText() + "", mLicenseUrl + "", mName.getText() + "", mState + "",
                new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "onFailure", e);
                        Util.hideProgressDialog();
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            BaseBean bean = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                            if (bean != null) {
                                // On success the dialog is left showing, because loadVipInfo hides
                                // it when the chain ends.
                                if (bean.getCode() == 200) {
                                    Util.onEvent(getActivity(), "event_perfect");
                                    loadVipInfo();
                                    return;
                                }
                                // Any code other than 200 hides the dialog without showing a
                                // message.
                                Util.hideProgressDialog();
                            } else {
                                Util.hideProgressDialog();
                                showServiceError();
                            }
                        } catch (Exception e) {
                            Util.hideProgressDialog();
                            Log.e(TAG, "bindInfo failed!", e);
                        }
                    }
                });
    }

    private void loadVipInfo() {
        AppService.getInstance().getOkHttpUser().loadVipInfo(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "onFailure", e);
                Util.hideProgressDialog();
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                // Last request of the chain, so the dialog is hidden before the response is
                // parsed.
                Util.hideProgressDialog();
                try {
                    NewVipInfoBean bean = AppService.getInstance().getGsonManager().fromJson(response, NewVipInfoBean.class);
                    if (bean != null) {
                        if (bean.getCode() == 200) {
                            // Both account stores are updated from the same response before the
                            // screen closes.
                            AppService.getInstance().getVipInfo().setDate(bean);
                            AppBase.getInstance().getUserInfoBean().setDate(bean.getResult());
                            // 后退
                            mActivity.finish();
                            // 进入信息界面
                            gotoFragmentByType(51);
                            return;
                        }
                    } else {
                        showServiceError();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "load vipinfo failed!", e);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_info_layout;
    }

    private void switchViewByState() {
        // initView must have run; without the views nothing is changed.
        if (mInfoImagLayout == null) {
            Log.e(TAG, "switchViewByState failed, View is null!");
            return;
        }
        // A value outside 0 to 3 leaves both layouts as the layout file set them.
        switch (mState) {
            case INFO_PEOPLE:
                mNumberPlateLayout.setVisibility(View.GONE);
                mInfoImagLayout.setVisibility(View.GONE);
                break;
            case INFO_CAR:
                mNumberPlateLayout.setVisibility(View.VISIBLE);
                mInfoImagLayout.setVisibility(View.GONE);
                break;
            case INFO_BUS:
                mNumberPlateLayout.setVisibility(View.VISIBLE);
                mInfoImagLayout.setVisibility(View.VISIBLE);
                break;
            // Same inputs as INFO_BUS.
            case INFO_LORRY:
                mNumberPlateLayout.setVisibility(View.VISIBLE);
                mInfoImagLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void uploadImage() {
        // Compression runs first, and the compressed bytes, not the file, are uploaded.
        new ImageCompressFactory.Builder().setImagePath(mImagePath).setMaxLimit(LIMIT_PICTURE_SIZE).setCallback(new ImageCompressFactory.Callback() {
            @Override
            public void onCompressFinish(byte[] data) {
                AppService.getInstance().getOkHttpUser().uploadImg(AppService.getInstance().getVipInfo().getToken(), 
                        data, new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "onFailure ", e);
                        Util.hideProgressDialog();
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            BaseBean bean = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                            if (bean != null) {
                                if (bean.getCode() == 200) {
                                    // The server's result becomes the licence URL that bindInfo
                                    // sends next.
                                    mLicenseUrl = bean.getResult().toString();
                                    bindInfo();
                                    return;
                                }
                                Util.hideProgressDialog();
                            } else {
                                Util.hideProgressDialog();
                                showServiceError();
                            }
                        } catch (Exception e) {
                            // A response that cannot be parsed is reported as an image failure,
                            // not a service error.
                            Log.e(TAG, "uploadImg failed!", e);
                            Util.hideProgressDialog();
                            showTipToast(getString(R.string.register_info_img_failed));
                        }
                    }
                });
            }
        }).build().start();
    }
}
