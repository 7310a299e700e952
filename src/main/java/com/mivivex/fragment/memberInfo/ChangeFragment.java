/*
 * Shows the signed-in member's profile and lets the user edit it: avatar, nickname, sex, birthday,
 * area, phone, backup phone and emergency contact, all read from the shared VipInfo held by
 * AppService. initView binds the views and wires click listeners, then updateData fills every row.
 * Each update helper re-reads VipInfo, so the callbacks from the edit and picker dialogs and
 * onVipInfoUpdate only need to call the matching helper. Changing the avatar is a chain: request
 * permissions, open the image picker, crop the image to 200x200, then upload its bytes with the
 * member token.
 */
package com.mivivex.fragment.memberInfo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.manager.VipInfo;
import com.mivivex.network.BaseBean;
import com.mivivex.ok.R;
import com.mivivex.ui.GrInfoDialog;
import com.mivivex.ui.GrInfoEmergencyContactDialog;
import com.mivivex.ui.PickerDialog;
import com.mivivex.util.ImageUtil;
import com.mivivex.util.Util;

import java.io.File;
import java.util.ArrayList;

// 个人信息
public class ChangeFragment extends BaseFragment implements View.OnClickListener, PickerDialog.Listener {
    private static final String TAG = "ChangeFragment";

    /**
     * Argument key for the value passed to newInstance. The value is only logged, in onAttach.
     */
    private static final String KEY = TAG + "_key";

    private View mIconView = null;
    private ImageView mIconImg = null;

    private View mNameView = null;
    private TextView mNameText = null;

    private View mSexView = null;
    private TextView mSexText = null;

    private View mBirthdayView = null;
    private TextView mBirthdayText = null;

    private View mAreaView = null;
    private TextView mAreaText = null;

    private View mPhoneView = null;
    private TextView mPhoneText = null;

    private View mOtherPhoneView = null;
    private TextView mOtherPhoneText = null;

    private View mEmergencyContactNameView = null;
    private TextView mEmergencyContactNameText = null;

    /**
     * A single ImageUtil is kept across the whole avatar flow, because onActivityResult reads the
     * crop output path back from this same instance through getImagePath.
     */
    private ImageUtil mImageUtil = new ImageUtil();

    /**
     * onAttach reads getArguments() with no null check, so this fragment must be created through
     * this factory.
     */
    public static ChangeFragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        ChangeFragment fragment = new ChangeFragment();
        fragment.setArguments(bundle);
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
        // The views are bound right after inflation, so the view fields are non-null once
        // onCreateView has returned.
        View view = inflater.inflate(R.layout.change_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        initBackLayout(v, getString(R.string.personal_info));

        mIconView = v.findViewById(R.id.change_layout_icon);
        mIconImg = (ImageView) v.findViewById(R.id.change_layout_icon_view);
        mNameView = v.findViewById(R.id.change_layout_name);
        mNameText = (TextView) v.findViewById(R.id.change_layout_name_text);
        mSexView = v.findViewById(R.id.change_layout_sex);
        mSexText = (TextView) v.findViewById(R.id.change_layout_sex_text);
        mBirthdayView = v.findViewById(R.id.change_layout_birthday);
        mBirthdayText = (TextView) v.findViewById(R.id.change_layout_birthday_text);
        mAreaView = v.findViewById(R.id.change_layout_area);
        mAreaText = (TextView) v.findViewById(R.id.change_layout_area_text);
        mPhoneView = v.findViewById(R.id.change_layout_phone);
        mPhoneText = (TextView) v.findViewById(R.id.change_layout_phone_text);
        mOtherPhoneView = v.findViewById(R.id.change_layout_other_phone);
        mOtherPhoneText = (TextView) v.findViewById(R.id.change_layout_other_phone_text);
        mEmergencyContactNameView = v.findViewById(R.id.change_layout_emergency_contact_name);
        mEmergencyContactNameText = (TextView) v.findViewById(R.id.change_layout_emergency_contact_name_text);

        // Only the icon, sex, birthday, area, backup phone and emergency contact rows register
        // this fragment as their click listener.
        mIconView.setOnClickListener(this);
        mSexView.setOnClickListener(this);
        mBirthdayView.setOnClickListener(this);
        mAreaView.setOnClickListener(this);
        mOtherPhoneView.setOnClickListener(this);
        mEmergencyContactNameView.setOnClickListener(this);

        // Runs last because it writes into the text views assigned above.
        updateData();
    }

    private void updateData() {
        // mEmergencyContactNameText is the last field assigned in initView, so null here means the
        // views are not bound yet and there is nothing to fill.
        if (mEmergencyContactNameText == null) {
            return;
        }

        VipInfo vipInfo = AppService.getInstance().getVipInfo();

        if (vipInfo.getIcon() == null) {
            // With no avatar URL, a default portrait is picked by sex: a null sex or "1" gives the
            // man image, and any other value gives the woman image.
            if (vipInfo.getSex() == null || vipInfo.getSex().trim().equals("1")) {
                mIconImg.setImageResource(R.drawable.head_portrait_man);
            } else {
                mIconImg.setImageResource(R.drawable.head_portrait_woman);
            }
        } else {
            updateIconImage(vipInfo.getIcon());
        }


        // A missing nickname falls back to the phone number, so the name row is never left without
        // a value while the phone is set.
        if (vipInfo.getNickName() != null) {
            mNameText.setText(vipInfo.getNickName());
        } else {
            mNameText.setText(vipInfo.getPhone());
        }
        mPhoneText.setText(vipInfo.getPhone());


        updateSex();
        updateBirthday();
        updateArea();
        updateOtherPhone();
        updateEme();
    }

    private void updateEme() {
        VipInfo vipInfo = AppService.getInstance().getVipInfo();
        // The text is written only when both name and phone are present. Otherwise the row keeps
        // whatever text it already had.
        if (vipInfo.getEmeName() != null && vipInfo.getEmeTelphone() != null) {
            mEmergencyContactNameText.setText(vipInfo.getEmeName() + " " + vipInfo.getEmeTelphone());
        }
    }

    private void updateOtherPhone() {
        if (mOtherPhoneText != null) {
            mOtherPhoneText.setText(AppService.getInstance().getVipInfo().getBakMobile());
        }
    }

    private void updateSex() {
        if (mSexText != null) {
            mSexText.setText(getSex());
        }
    }

    private void updateBirthday() {
        mBirthdayText.setText(AppService.getInstance().getVipInfo().getBirthday());
    }

    private void updateArea() {
        mAreaText.setText(AppService.getInstance().getVipInfo().getAddress());
    }

    /**
     * Returns null when sex is unknown. The value is trimmed, so " 1 " maps to 男, and any other
     * non-null value maps to 女.
     */
    private String getSex() {
        VipInfo vipInfo = AppService.getInstance().getVipInfo();

        if (vipInfo.getSex() == null) {
            return null;
        }

        if (vipInfo.getSex().trim().equals("1")) {
            return "男";
        } else {
            return "女";
        }
    }

    /**
     * Picker dialogs are built lazily on the first tap of their row and reused after that. Their
     * type argument (1 sex, 2 birthday, 3 area) comes back through onSucFinish(int).
     */
    private PickerDialog pickerDialogSex;
    private PickerDialog pickerDialogBirthday;

    private PickerDialog pickerDialogArea;

    @Override
    public void onClick(View v) {
        // Ignores taps until BaseFragment reports that the views are initialised.
        if (!isViewInit()) {
            return;
        }

        switch (v.getId()) {
            case R.id.change_layout_icon:
                // Camera and both storage permissions must be granted before the picker opens. On
                // failure, the message from the permission manager is shown instead.
                requestPermission(PermissionsManager.PERMISSION_CAMERA, new PermissionsManager.OnPermissionsRequestListener() {
                    @Override
                    public void onPermissionsSucess() {
                        mImageUtil.gotoGetImags(1, ChangeFragment.this);
                    }

                    @Override
                    public void onPermissionsFailed(String msg) {
                        showPermissionTip(msg);
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.change_layout_name:
                // edit dialog type 1: name
                showEditDialog("姓名", mNameText.getText().toString(), 1);
                break;
            case R.id.change_layout_sex:
                // picker type 1: sex
                if (pickerDialogSex == null) {
                    // The current text is passed in as the starting value only when the dialog is
                    // created. Later taps show the cached dialog without passing the row's newer
                    // text.
                    pickerDialogSex = new PickerDialog(getActivity(), "性别", mSexText.getText().toString(), 1);
                    pickerDialogSex.setListener(this);
                } else {
                    pickerDialogSex.show();
                }
                break;
            case R.id.change_layout_birthday:
                // picker type 2: birthday
                if (pickerDialogBirthday == null) {
                    pickerDialogBirthday = new PickerDialog(getActivity(), "生日", mBirthdayText.getText().toString(), 2);
                    pickerDialogBirthday.setListener(this);
                } else {
                    pickerDialogBirthday.show();
                }
                break;
            case R.id.change_layout_area:
                // picker type 3: area
                if (pickerDialogArea == null) {
                    pickerDialogArea = new PickerDialog(getActivity(), "地区", mAreaText.getText().toString(), 3);
                    pickerDialogArea.setListener(this);
                } else {
                    pickerDialogArea.show();
                }
                break;
            case R.id.change_layout_phone:
                // edit dialog type 5: phone
                showEditDialog("手机号码", mPhoneText.getText().toString(), 5);
                break;
            case R.id.change_layout_other_phone:
                // edit dialog type 6: backup phone
                showEditDialog("备用号码", mOtherPhoneText.getText().toString(), 6);
                break;
            case R.id.change_layout_emergency_contact_name:
                showEmergencyContactDialog();
                break;
        }
    }

    private void updateIconImage(String url) {
        Util.glideLoadIconWithDefaule(getContext(), url, mIconImg);
    }

    /**
     * Builds a new GrInfoDialog on every call. The type selects the field (1 name, 5 phone, 6
     * backup phone). The success callback refreshes only the backup phone text.
     */
    private void showEditDialog(String title, String value, int type) {
        GrInfoDialog dialog = new GrInfoDialog(getActivity(), title, value, type);
        dialog.setListener(new GrInfoDialog.Listener() {
            @Override
            public void onSucFinish() {
                updateOtherPhone();
            }
        });
        dialog.show();
    }

    private void showEmergencyContactDialog() {
        // Prefilled from VipInfo rather than from the row text, so the dialog shows the stored
        // name and phone even when the row was left untouched.
        GrInfoEmergencyContactDialog dialog = new GrInfoEmergencyContactDialog(getContext(), "紧急联系人",
                AppService.getInstance().getVipInfo().getEmeName(), AppService.getInstance().getVipInfo().getEmeTelphone());
        dialog.setListener(new GrInfoEmergencyContactDialog.Listener() {
            @Override
            public void onSucFinish() {
                updateEme();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult requestCode = " + requestCode + "; resultCode = " +
                resultCode + ": data = " + data);

        // 103: image selected, 102: cropped image ready
        if (requestCode == ImageUtil.REQUEST_GET_IMAGES) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The picker returns a list under "select_result", and only the first path is
                // used. A null or empty list leaves path null, so no crop starts.
                ArrayList<String> result = data.getStringArrayListExtra("select_result");
                String path = null;
                if (result != null && result.size() > 0) {
                    path = result.get(0);
                }

                if (path != null) {
                    // The file path is turned into a content Uri before cropping. The crop output
                    // is fixed at 200 by 200.
                    Uri uri = mImageUtil.getImageContentUri(getContext(), new File(path));
                    mImageUtil.gotoPhotoZoom(uri, this, 200, 200);
                }
            }
        } else if (requestCode == ImageUtil.REQUEST_PHOTO_ZOOM) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The path comes from mImageUtil, not from the intent, so data is not checked
                    // in this branch. Any exception, such as a failure to read the file, is logged
                    // and no upload is made.
                    uploadImage(mImageUtil.getImagePath());
                } catch (Exception e) {
                    Log.e(TAG, "failed!", e);
                }
            }
        }
    }

    private void uploadImage(String path) {
        // The whole file is read into memory as bytes and sent with the member's token.
        AppService.getInstance().getOkHttpUser().uploadIconImg(AppService.getInstance().getVipInfo().getToken(),
                Util.FileToBytes(path), new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String result) {
                        // A reply that parses to null is treated as a server error. Code 200 shows
                        // a toast and calls updateVipInfo. Any other code passes the code and
                        // message, with true, to showRequestTipAndExitVipIfNeed.
                        BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(result, BaseBean.class);
                        if (baseBean != null) {
                            if (baseBean.getCode() == 200) {
                                showTipToast(getString(R.string.register_info_img_suc));
                                updateVipInfo();
                            } else {
                                showRequestTipAndExitVipIfNeed(baseBean.getCode(), baseBean.getMessage(), true);
                            }
                        } else {
                            showServiceError();
                        }
                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        // The fragment removes itself only while it is visible, then leaves the return value to
        // BaseFragment.
        if (isVisible()) {
            removeFragment(this);
        }
        return super.onBackPressed();
    }

    @Override
    public int getType() {
        // Fixed identifier 22 that BaseFragment uses for this screen.
        return 22;
    }

    @Override
    public void onSucFinish(int type) {
        switch (type) {
            case 1:
                updateSex();
                break;
            case 2:
                updateBirthday();
                break;
            case 3:
                updateArea();
                break;
        }
    }

    @Override
    public void onVipInfoUpdate() {
        super.onVipInfoUpdate();
        // The profile is refreshed only while the fragment is visible. A hidden instance keeps its
        // old text until updateData runs again.
        if (isVisible()) {
            updateData();
        }
    }
}
