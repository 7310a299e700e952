/*
 * Completes a user's profile after sign-up. mState, set through setParameter, decides which inputs
 * are shown (switchViewByState) and which are required (submitInfo): the name is always needed, a
 * number plate above INFO_PEOPLE and an image above INFO_CAR. The image is chosen through
 * ImageUtil after a permission grant; the picked path arrives in onActivityResult and is
 * previewed. On submit, bus and lorry states compress and upload the image, keep the returned URL
 * in mLicenseUrl and then bind. Other states bind directly. A successful bind reloads member info,
 * updates the host activity and leaves the screen. One progress dialog, opened in submitInfo, is
 * closed by whichever step ends the chain.
 */
package com.mivivex.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.manager.AppService;
import com.mivivex.manager.ImageCompressFactory;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.network.BaseBean;
import com.mivivex.network.NewVipInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ui.KeyBoardPopWindow;
import com.mivivex.util.ImageUtil;
import com.mivivex.util.Util;

import java.util.ArrayList;

public class RegisterInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * State codes; bindInfo also sends them to the server as text, so INFO_LORRY goes out as "3".
     */
    public static final int INFO_PEOPLE = 0;
    public static final int INFO_CAR = 1;
    public static final int INFO_BUS = 2;
    public static final int INFO_LORRY = 3;

    /**
     * 5 * 1024 = 5120, handed to the image compressor as its max limit.
     */
    public static final int LIMIT_PICTURE_SIZE = 5 * 1024;

    private static final String TAG = "RegisterInfoFragment";

    private static final String KEY = TAG + "_key";

    /**
     * Until setParameter says otherwise, the form asks for a name and plate but no image.
     */
    private int mState = INFO_CAR;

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
     * Filled from a successful upload's result and sent by bindInfo; stays null for states that
     * never upload.
     */
    private String mLicenseUrl = null;

    /**
     * Built on the first touch of the plate field and reused after that.
     */
    private KeyBoardPopWindow mKeyBoardPopWindow = null;

    private ImageUtil mImageUtil = new ImageUtil();
    /**
     * Path of the first picked image; null until one is chosen, and a null path blocks submit for
     * bus and lorry.
     */
    private volatile String mImagePath = null;

    @Override
    public int getType() {
        // Fixed type value reported to the base fragment.
        return 7;
    }

    /**
     * Only value is stored under KEY, and it is read back just for the attach log.
     */
    public static RegisterInfoFragment newInstance(String value, String value2) {
        Bundle args = new Bundle();
        args.putString(KEY, value);
        RegisterInfoFragment fragment = new RegisterInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, TAG + "onAttach value : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_info_layout, container, false);
        initView(view);
        // Applies the current state once the views exist. A setParameter call made before this
        // only stores the state, because switchViewByState returns early while the views are null.
        switchViewByState();
        return view;
    }

    private void initView(View view) {
        mName = (EditText) view.findViewById(R.id.register_info_layout_name);
        mNumberPlate = (EditText) view.findViewById(R.id.register_info_layout_number_plate);
        mNumberPlateLayout = (LinearLayout) view.findViewById(R.id.register_info_layout_number_plate_layout);
        mInfoSubmit = (ImageView) view.findViewById(R.id.info_submit_button);
        mInfoImg = view.findViewById(R.id.info_img_button);
        mInfoImagLayout = (LinearLayout) view.findViewById(R.id.info_img_layout);
        mShowView = (ImageView) view.findViewById(R.id.info_img_show);
        mBackButton = (ImageView) view.findViewById(R.id.register_info_layout_back_button);

        mShowView.setOnClickListener(this);
        mInfoSubmit.setOnClickListener(this);
        mInfoImg.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        // Returning true consumes the touch, so the field does not react to it as usual. The
        // custom key pad popup is shown instead, and only when it is not already showing.
        mNumberPlate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mKeyBoardPopWindow == null) {
                    mKeyBoardPopWindow = new KeyBoardPopWindow(getActivity(), mNumberPlate, new EditText[]{mName});
                }
                if (!mKeyBoardPopWindow.isShowing()) {
                    mKeyBoardPopWindow.showKeyBoardPopWindow();
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The pick button and the preview both ask for camera and storage permissions. On a
            // grant ImageUtil starts picking for this fragment, and the result returns through
            // onActivityResult; a denial shows a permission tip.
            case R.id.info_img_button:
            case R.id.info_img_show:
                requestPermission(PermissionsManager.PERMISSION_CAMERA,
                        new PermissionsManager.OnPermissionsRequestListener() {
                            @Override
                            public void onPermissionsSucess() {
                                mImageUtil.gotoGetImags(1, RegisterInfoFragment.this);
                            }

                            @Override
                            public void onPermissionsFailed(String lss) {
                                showPermissionTip(lss);
                            }
                        }, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case R.id.info_submit_button:
                submitInfo();
                break;
            case R.id.register_info_layout_back_button:
                // Hands off to the activity's back handling, which can reach onBackPressed here.
                getActivity().onBackPressed();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "requestCode = " + requestCode + "; resultCode = " + resultCode + "; data = " + data);
        // Only the image-pick request is handled, and only with RESULT_OK and data. The first path
        // in "select_result" is kept. An empty or missing list leaves the earlier choice in place.
        switch (requestCode) {
            case ImageUtil.REQUEST_GET_IMAGES:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> ary = data.getStringArrayListExtra("select_result");
                    if (ary != null && ary.size() > 0) {
                        mImagePath = ary.get(0);
                        showImageView();
                    }
                }
                break;
        }
    }

    private void showImageView() {
        // Decodes the chosen file at the preview view's current width and height and keeps the
        // bitmap in mShowBitmap.
        mShowBitmap = Util.readBitmapFromFileDescriptor(mImagePath, mShowView.getWidth(), mShowView.getHeight());
        mShowView.setImageBitmap(mShowBitmap);
    }

    /**
     * Worked case: with mState 2 (INFO_BUS), an empty plate shows the info error, a missing image
     * shows the no-image tip, and with both present it uploads and then binds. With mState 0 only
     * the name is checked, and it binds directly.
     */
    private synchronized void submitInfo() {
        if (mName.getText() == null || mName.getText().toString().equals("")) {
            showTipToast(getString(R.string.register_info_error));
            return;
        }
        // States 1 to 3 need a plate.
        if (mState > INFO_PEOPLE) {
            if (mNumberPlate.getText().toString().equals("")) {
                showTipToast(getString(R.string.register_info_error));
                return;
            }
        }
        // Only states 2 and 3 need an image.
        if (mState > INFO_CAR) {
            if (mImagePath == null) {
                showTipToast(getString(R.string.register_info_img_noon));
                return;
            }
        }
        Util.showProgressDialog(getContext(), getString(R.string.sy_info_ing));
        if (mState > INFO_CAR) {
            uploadImage();
        } else {
            bindInfo();
        }
    }

    private void bindInfo() {
        // Appending "" turns each Editable and int into text. If mLicenseUrl is still null, Java
        // string concatenation sends the text "null".
        AppService.getInstance().getOkHttpUser().bindInfo(AppService.getInstance().getVipInfo().getToken(), mNumberPlate.getText() + "", mLicenseUrl + "", mName.getText() + "", mState + "", new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "onFailure", e);
                Util.hideProgressDialog();
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String msg) {
                try {
                    BaseBean infoBean = AppService.getInstance().getGsonManager().fromJson(msg, BaseBean.class);
                    if (infoBean != null) {
                        // Success keeps the dialog open for loadVipInfo. Every other branch closes
                        // it here.
                        if (infoBean.getCode() == 200) {
                            Util.onEvent(getActivity(), "event_perfect");
                            loadVipInfo();
                        } else {
                            Util.hideProgressDialog();
                            showRequestTipAndExitVipIfNeed(infoBean.getCode(), infoBean.getMessage(), true);
                        }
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
        // Uses the token already in the shared vip info. It closes the dialog first, so every
        // outcome below ends with it hidden.
        AppService.getInstance().getOkHttpUser().loadVipInfo(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "onFailure", e);
                Util.hideProgressDialog();
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String msg) {

                Util.hideProgressDialog();
                try {
                    NewVipInfoBean bean = AppService.getInstance().getGsonManager().fromJson(msg, NewVipInfoBean.class);
                    if (bean != null) {
                        if (bean.getCode() == 200) {
                            // Saves the member data, notifies the host activity (cast to
                            // MainActivity), then removes this fragment before opening the
                            // fragment of type 1.
                            AppService.getInstance().getVipInfo().setDate(bean);
                            ((MainActivity) getActivity()).onVipInfoUpdate();
                            removeFragment(RegisterInfoFragment.this);
                            gotoFragmentByType(1);
                        } else {
                            showRequestTipAndExitVipIfNeed(bean.getCode(), bean.getMessage(), true);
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
    public void setParameter(Object object) {
        // Only an Integer changes the state; anything else is just logged. A value outside 0 to 3
        // matches no case in switchViewByState, so visibility stays as it was. submitInfo still
        // compares it, so 4 counts as above INFO_CAR.
        if (object instanceof Integer) {
            mState = ((Integer) object).intValue();
            switchViewByState();
        }
        Log.v(TAG, "setParameter : " + object);
    }

    private void switchViewByState() {
        // The views are null until onCreateView has run, so this skips and leaves onCreateView to
        // apply the state.
        if (mInfoImagLayout == null) {
            Log.e(TAG, "switchViewByState failed, View is null!");
            return;
        }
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
            case INFO_LORRY:
                mNumberPlateLayout.setVisibility(View.VISIBLE);
                mInfoImagLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void uploadImage() {
        // Compresses the picked file within LIMIT_PICTURE_SIZE off the click path, then uploads
        // the bytes with the stored token. On code 200 the result's text becomes mLicenseUrl and
        // bindInfo continues with the dialog still open. Failures close the dialog and show a tip.
        new ImageCompressFactory.Builder().setImagePath(mImagePath).setMaxLimit(LIMIT_PICTURE_SIZE).setCallback(new ImageCompressFactory.Callback() {
            @Override
            public void onCompressFinish(byte[] compressInfo) {
                AppService.getInstance().getOkHttpUser().uploadImg(AppService.getInstance().getVipInfo().getToken(), compressInfo, new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "onFailure ", e);
                        Util.hideProgressDialog();
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String msg) {
                        try {
                            BaseBean bean = AppService.getInstance().getGsonManager().fromJson(msg, BaseBean.class);
                            if (bean != null) {
                                if (bean.getCode() == 200) {
                                    mLicenseUrl = bean.getResult().toString();
                                    bindInfo();
                                } else {
                                    Util.hideProgressDialog();
                                    showRequestTipAndExitVipIfNeed(bean.getCode(), bean.getMessage(), true);
                                }
                            } else {
                                Util.hideProgressDialog();
                                showServiceError();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "uploadImg failed!", e);
                            Util.hideProgressDialog();
                            showTipToast(getString(R.string.register_info_img_failed));
                        }

                    }

                });
            }
        }).build().start();
    }

    @Override
    public boolean onBackPressed() {
        // While visible, the fragment removes itself first; the base class's result is returned
        // either way.
        if (isVisible())
            removeFragment(RegisterInfoFragment.this);
        return super.onBackPressed();
    }

}
