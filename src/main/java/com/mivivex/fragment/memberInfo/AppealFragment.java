/*
 * Collects and sends an appeal form with a name, a number plate and a photo, where mState decides
 * which of these are needed. setParameter sets mState, and switchViewByState shows or hides the
 * plate and image sections to match. submitInfo checks the fields for the current state and shows
 * a progress dialog. For states above 1 it then compresses and uploads the chosen image; the
 * returned URL goes into mLicenseUrl before bindInfo sends the appeal. A 200 reply leads to
 * loadVipInfo, which refreshes the stored member info, notifies MainActivity, removes this
 * fragment and opens fragment type 1.
 */
package com.mivivex.fragment.memberInfo;

import android.Manifest;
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

/**
 * Desc ${申诉界面}
 */
public class AppealFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "AppealFragment";

    private static final String KEY = TAG + "_key";

    private View mView;

    private View mBackImageButton;

    /**
     * 申诉
     */
    private ImageView mAppealSubmit = null;


    /**
     * The order of these values matters: submitInfo requires a plate when mState is above 0 and an
     * image when it is above 1, so only BUS and LORRY need a photo.
     */
    public static final int APPEAL_PEOPLE = 0;
    public static final int APPEAL_CAR = 1;
    public static final int APPEAL_BUS = 2;
    public static final int APPEAL_LORRY = 3;

    /**
     * Stays CAR (name and plate, no photo) until setParameter gets an Integer.
     */
    private int mState = APPEAL_CAR;

    private View mAppealImg = null;

    private LinearLayout mAppealImageLayout = null;

    private EditText mName = null;

    private EditText mNumberPlate = null;

    private Bitmap mShowBitmap = null;

    private ImageView mShowView = null;

    private LinearLayout mNumberPlateLayout = null;

    private KeyBoardPopWindow mKeyBoardPopWindow = null;

    private ImageUtil mImageUtil = new ImageUtil();

    /**
     * Set in onActivityResult and read by submitInfo and uploadImage; a null value means no image
     * has been picked yet.
     */
    private volatile String mImagePath = null;

    /**
     * Set only by a successful upload. In states 0 and 1 it stays null, and the "" + concatenation
     * in bindInfo then sends the text "null".
     */
    private String mLicenseUrl;

    public AppealFragment() {

    }

    public static AppealFragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        AppealFragment fragment = new AppealFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        String value = bundle.getString(KEY);
        Log.v(TAG, TAG + "onAttach value : " + value);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.appeal_layout, container, false);
        initView(mView);
        // Runs after initView because a setParameter call made before the views existed returned
        // early; this applies the stored mState to the new layout.
        switchViewByState();
        return mView;
    }

    private void initView(View view) {
        mBackImageButton = view.findViewById(R.id.navbar_ImageButton);
        mName = (EditText)view.findViewById(R.id.appeal_layout_name);
        mNumberPlate = (EditText)view.findViewById(R.id.appeal_layout_number_plate);
        mNumberPlateLayout = (LinearLayout) view.findViewById(R.id.appeal_layout_number_plate_layout);
        mAppealSubmit = (ImageView)view.findViewById(R.id.appeal_submit_button);
        mAppealImg = view.findViewById(R.id.info_img_button);
        mAppealImageLayout = (LinearLayout) view.findViewById(R.id.info_img_layout);
        mShowView = (ImageView) view.findViewById(R.id.info_img_show);
        mShowView.setOnClickListener(this);
        mAppealSubmit.setOnClickListener(this);
        mAppealImg.setOnClickListener(this);
        mBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Returning true consumes the touch, so the field's own touch handling does not run and
        // the custom plate keyboard shows instead. The popup is created on the first touch and
        // reused, and it is not shown a second time while already visible.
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
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.appeal_submit_button:
                submitInfo();
                break;
            case R.id.info_img_button:
            case R.id.info_img_show:
                // Camera and both storage permissions are requested in one call; only when all are
                // granted does the picker open, with 1 passed as the count. Tapping the preview
                // image takes the same path, so a picture can be replaced.
                requestPermission(PermissionsManager.PERMISSION_CAMERA, new PermissionsManager.OnPermissionsRequestListener() {
                    @Override
                    public void onPermissionsSucess() {
                        mImageUtil.gotoGetImags(1, AppealFragment.this);
                    }

                    @Override
                    public void onPermissionsFailed(String permission) {
                        showPermissionTip(permission);
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.navbar_ImageButton:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "requestCode = " + requestCode + "; resultCode = " + resultCode + "; data = " + data);
        // Only results from the image picker with RESULT_OK are used; a cancelled pick leaves the
        // previous mImagePath and preview unchanged.
        if (requestCode == ImageUtil.REQUEST_GET_IMAGES && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> result = data.getStringArrayListExtra("select_result");
                if (result != null && result.size() > 0) {
                    // Only the first path is kept, even if the "select_result" list holds more
                    // than one.
                    mImagePath = result.get(0);
                    showImageView();
                }
            }
        }
    }

    private void showImageView() {
        // Decoded to the preview's current width and height, and each new pick replaces
        // mShowBitmap.
        mShowBitmap = Util.readBitmapFromFileDescriptor(mImagePath, mShowView.getWidth(), mShowView.getHeight());
        mShowView.setImageBitmap(mShowBitmap);
    }

    /**
     * Checks run in order and stop at the first failure. For example, mState 2 with a name and a
     * plate but no image shows register_info_img_noon, and no request starts.
     */
    private synchronized void submitInfo() {
        if (mName.getText().toString().equals("")) {
            showTipToast(getString(R.string.register_info_error));
            return;
        }
        if (mState > 0) {
            if (mNumberPlate.getText().toString().equals("")) {
                showTipToast(getString(R.string.register_info_error));
                return;
            }
        }

        if (mState > 1) {
            if (mImagePath == null) {
                showTipToast(getString(R.string.register_info_img_noon));
                return ;
            }
        }

        // The dialog opens only after every check passes, so the early returns above have nothing
        // to close; each callback below hides it when it ends the flow.
        Util.showProgressDialog(getContext(), getString(R.string.gr_hyss_in));

        // States 2 and 3 upload first and reach bindInfo from the upload callback; states 0 and 1
        // go straight to bindInfo.
        if (mState > 1) {
            uploadImage();
        } else {
            bindInfo();
        }

    }

    private void bindInfo() {
        // Every field is sent as a string built by concatenation, and mState as its decimal form,
        // for example "3" for LORRY.
        AppService.getInstance().getOkHttpUser().appealInfo(AppService.getInstance().getVipInfo().getToken(),
                "" + mNumberPlate.getText(), "" + mLicenseUrl, "" + mName.getText(),
                "" + mState, new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "onFailure", e);
                        Util.hideProgressDialog();
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String value) {
                        try {
                            BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(value, BaseBean.class);
                            if (baseBean != null) {
                                // On success the dialog stays open, because loadVipInfo closes it
                                // when its own request ends.
                                if (baseBean.getCode() == 200) {
                                    loadVipInfo();
                                } else {
                                    Util.hideProgressDialog();
                                    showRequestTipAndExitVipIfNeed(baseBean.getCode(), baseBean.getMessage(), true);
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
        AppService.getInstance().getOkHttpUser().loadVipInfo(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "onFailure", e);
                Util.hideProgressDialog();
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String value) {
                // The dialog is hidden before parsing, which covers every branch of this response,
                // including the exception path.
                Util.hideProgressDialog();
                try {
                    NewVipInfoBean baseBean = AppService.getInstance().getGsonManager().fromJson(value, NewVipInfoBean.class);
                    if (baseBean != null) {
                        if (baseBean.getCode() == 200) {
                            // The new data is stored before MainActivity is told of the update,
                            // then this fragment is removed and fragment type 1 opens.
                            AppService.getInstance().getVipInfo().setDate(baseBean);
                            ((MainActivity)getActivity()).onVipInfoUpdate();
                            removeFragment(AppealFragment.this);
                            gotoFragmentByType(1);
                        } else {
                            showRequestTipAndExitVipIfNeed(baseBean.getCode(), baseBean.getMessage(), true);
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
    public void setParameter(Object parameter) {
        // Only Integer parameters change the state; any other value is logged and otherwise
        // ignored.
        if (parameter instanceof Integer) {
            mState = (int) parameter;
            switchViewByState();
        }

        Log.v(TAG, "setParameter : " + parameter);
    }

    private void switchViewByState() {
        // The views do not exist before onCreateView, so mState is kept and applied there later.
        if (mAppealImageLayout == null) {
            Log.e(TAG, "switchViewByState failed, View is null!");
            return ;
        }
        // A value outside 0 to 3 matches no case and leaves both sections as they were.
        switch (mState) {
            case APPEAL_PEOPLE:
                mNumberPlateLayout.setVisibility(View.GONE);
                mAppealImageLayout.setVisibility(View.GONE);
                break;
            case APPEAL_CAR:
                mNumberPlateLayout.setVisibility(View.VISIBLE);
                mAppealImageLayout.setVisibility(View.GONE);
                break;
            case APPEAL_BUS:
                mNumberPlateLayout.setVisibility(View.VISIBLE);
                mAppealImageLayout.setVisibility(View.VISIBLE);
                break;
            case APPEAL_LORRY:
                mNumberPlateLayout.setVisibility(View.VISIBLE);
                mAppealImageLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void uploadImage() {

        // Compression runs through the builder with the selected path and a limit of 1024 * 5. The
        // upload starts only inside onCompressFinish, so the appeal request waits for both
        // compression and upload.
        new ImageCompressFactory.Builder().setMaxLimit(1024 * 5).setImagePath(
                mImagePath).setCallback(new ImageCompressFactory.Callback() {
            @Override
            public void onCompressFinish(byte[] image) {
                AppService.getInstance().getOkHttpUser().uploadImg(AppService.getInstance().getVipInfo().getToken(),
                        image, new OkHttpUser.ICallback() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.e(TAG, "onFailure ", e);
                                Util.hideProgressDialog();
                                showRequestOnFailureTip();
                            }

                            @Override
                            public void onResponse(String value) {
                                try {
                                    BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(value, BaseBean.class);
                                    if (baseBean != null) {
                                        if (baseBean.getCode() == 200) {
                                            // The string form of the upload result becomes the
                                            // license URL that bindInfo sends with the appeal.
                                            mLicenseUrl = baseBean.getResult().toString();
                                            bindInfo();
                                        } else {
                                            Util.hideProgressDialog();
                                            showRequestTipAndExitVipIfNeed(baseBean.getCode(), baseBean.getMessage(), true);
                                        }
                                    } else {
                                        Util.hideProgressDialog();
                                        showServiceError();
                                    }
                                } catch (Exception e) {
                                    // A parse error here shows the image-failed message rather
                                    // than the general service error.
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
        // Removes this fragment only when it is visible; the return value still comes from the
        // base class.
        if (isVisible()) {
            removeFragment(this);
        }
        return super.onBackPressed();
    }

    @Override
    public int getType() {
        // Returns the fixed type code 21.
        return 21;
    }
}
