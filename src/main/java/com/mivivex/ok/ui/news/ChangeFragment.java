/*
 * Shows and edits the signed-in member's profile: avatar, name, sex, birthday, area, phone, backup
 * phone and emergency contact. Every displayed value is read from the VipInfo held by AppService,
 * so each update method copies the current field into its text view. Dialogs and pickers report
 * success through callbacks, and this class then re-reads VipInfo to refresh the matching row.
 * Views are looked up once in initView, which must run before the update methods touch them.
 * Changing the avatar is a chain of steps: camera and storage permission, image picker, crop, then
 * upload of the cropped file.
 */
package com.mivivex.ok.ui.news;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.manager.VipInfo;
import com.mivivex.network.BaseBean;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ui.GrInfoDialog;
import com.mivivex.ui.GrInfoEmergencyContactDialog;
import com.mivivex.ui.PickerDialog;
import com.mivivex.util.ImageUtil;
import com.mivivex.util.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements OnClickListener for its row views and PickerDialog.Listener so the pickers it creates
 * can report which field changed.
 */
public class ChangeFragment extends BaseFragment implements
    View.OnClickListener, PickerDialog.Listener {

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
   * One ImageUtil is kept for the whole avatar flow, because the cropped file's path is read back
   * from it with getImagePath after the crop result arrives.
   */
  private ImageUtil mImageUtil = new ImageUtil();

  @Override protected void initCreateView() {
    initView(contentView);
  }

  /**
   * Finds each row container and its value text, wires click handling on the editable rows, then
   * fills the values; the lookups must come first because updateData writes to these fields.
   */
  private void initView(View view) {
    TextView mTitleText = (TextView) contentView.findViewById(R.id.back_layout_title);
    mTitleText.setText(getString(R.string.personal_info));

    mIconView = view.findViewById(R.id.change_layout_icon);
    mIconImg = (ImageView) view.findViewById(R.id.change_layout_icon_view);
    mNameView = view.findViewById(R.id.change_layout_name);
    mNameText = (TextView) view.findViewById(R.id.change_layout_name_text);
    mSexView = view.findViewById(R.id.change_layout_sex);
    mSexText = (TextView) view.findViewById(R.id.change_layout_sex_text);
    mBirthdayView = view.findViewById(R.id.change_layout_birthday);
    mBirthdayText = (TextView) view.findViewById(R.id.change_layout_birthday_text);
    mAreaView = view.findViewById(R.id.change_layout_area);
    mAreaText = (TextView) view.findViewById(R.id.change_layout_area_text);
    mPhoneView = view.findViewById(R.id.change_layout_phone);
    mPhoneText = (TextView) view.findViewById(R.id.change_layout_phone_text);
    mOtherPhoneView = view.findViewById(R.id.change_layout_other_phone);
    mOtherPhoneText = (TextView) view.findViewById(R.id.change_layout_other_phone_text);
    mEmergencyContactNameView = view.findViewById(R.id.change_layout_emergency_contact_name);
    mEmergencyContactNameText = (TextView) view.findViewById(R.id.change_layout_emergency_contact_name_text);

    mIconView.setOnClickListener(this);
    mSexView.setOnClickListener(this);
    mBirthdayView.setOnClickListener(this);
    mAreaView.setOnClickListener(this);
    mOtherPhoneView.setOnClickListener(this);
    mEmergencyContactNameView.setOnClickListener(this);

    updateData();
  }

  private void updateData() {
    // mEmergencyContactNameText is the last view assigned in initView, so a null here means the
    // views have not been looked up and nothing is drawn.
    if (null == mEmergencyContactNameText) {
      return;
    }

    VipInfo info = AppService.getInstance().getVipInfo();
    // With no avatar path a default head is chosen from sex: a null sex or a trimmed value of "1"
    // gives the man drawable, and any other value, such as "2", gives the woman drawable.
    if (null == info.getIcon()) {
      if (null != info.getSex() && !info.getSex().trim().equals("1")) {
        mIconImg.setImageResource(R.drawable.head_portrait_woman);
      } else {
        mIconImg.setImageResource(R.drawable.head_portrait_man);
      }
    } else {
      updateIconImage(info.getIcon());
    }
    // Falls back to the phone number when no nickname is set.
    if (null != info.getNickName()) {
      mNameText.setText(info.getNickName());
    } else {
      mNameText.setText(info.getPhone());
    }

    mPhoneText.setText(info.getPhone());

    updateSex();

    updateBirthday();

    updateArea();

    updateOtherPhone();

    updateEme();
  }

  /**
   * The row is filled only when both name and phone exist, e.g. name "A" and phone "123" show "A
   * 123"; if either is null the previous text stays.
   */
  private void updateEme() {
    VipInfo info = AppService.getInstance().getVipInfo();
    if (null != info.getEmeName() && null != info.getEmeTelphone()) {
      mEmergencyContactNameText.setText(info.getEmeName() + " " + info.getEmeTelphone());
    }
  }

  private void updateOtherPhone() {
    if (null != mOtherPhoneText) {
      mOtherPhoneText.setText(AppService.getInstance().getVipInfo().getBakMobile());
    }
  }

  private void updateSex() {
    if (null != mSexText) {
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
   * Maps the stored sex code to a display word: trimmed "1" gives 男 (male), anything else gives 女
   * (female), and a null code returns null, which leaves the text view empty.
   */
  private String getSex() {
    VipInfo info = AppService.getInstance().getVipInfo();
    if (null == info.getSex()) {
      return null;
    }

    if (info.getSex().trim().equals("1")) {
      return "男";
    } else {
      return "女";
    }
  }

  /**
   * Each picker is created on the first click of its row and then kept, so later clicks reuse the
   * same instance; the int given to its constructor (1 sex, 2 birthday, 3 area) comes back in
   * onSucFinish.
   */
  private PickerDialog pickerDialogSex;
  private PickerDialog pickerDialogBirthday;
  private PickerDialog pickerDialogArea;
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.change_layout_name:
        showEditDialog("姓名", mNameText.getText()
            .toString(), 1);
        break;
      case R.id.change_layout_birthday:
        // On the first click the picker is built with the current birthday text and this fragment
        // as listener; show is called here only on later clicks.
        if (null == pickerDialogBirthday) {
          pickerDialogBirthday = new PickerDialog(getActivity(), "生日", mBirthdayText.getText()
              .toString(), 2);
          pickerDialogBirthday.setListener(this);
        } else {
          pickerDialogBirthday.show();
        }
        break;
      case R.id.change_layout_sex:
        if (null == pickerDialogSex) {
          pickerDialogSex = new PickerDialog(getActivity(), "性别", mSexText.getText()
              .toString(), 1);
          pickerDialogSex.setListener(this);
        } else {
          pickerDialogSex.show();
        }
        break;
      case R.id.change_layout_area:
        if (null == pickerDialogArea) {
          pickerDialogArea = new PickerDialog(getActivity(), "地区", mAreaText.getText()
              .toString(), 3);
          pickerDialogArea.setListener(this);
        } else {
          pickerDialogArea.show();
        }
        break;
      case R.id.change_layout_other_phone:
        showEditDialog("备用号码", mOtherPhoneText.getText()
            .toString(), 6);
        break;
      case R.id.change_layout_phone:
        showEditDialog("手机号码", mPhoneText.getText()
            .toString(), 5);
        break;
      case R.id.change_layout_icon:
        // A new avatar needs camera plus external storage read and write permission; on success
        // the image picker is started with 1 and this fragment, and on failure the returned
        // message is shown.
        requestPermission(PermissionsManager.PERMISSION_CAMERA, new PermissionsManager.OnPermissionsRequestListener() {
          @Override public void onPermissionsSucess() {
            mImageUtil.gotoGetImags(1, ChangeFragment.this);
          }

          @Override public void onPermissionsFailed(String msg) {
            showPermissionTip(msg);
          }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
        break;
      case R.id.change_layout_emergency_contact_name:
        showEmergencyContactDialog();
        break;
    }
  }

  private void updateIconImage(String imagePath) {
    Util.glideLoadIconWithDefaule(getContext(), imagePath, mIconImg);
  }

  /**
   * Opens a text edit dialog for one field, with type telling the dialog which field it edits; on
   * success the backup phone row is re-read from VipInfo.
   */
  private void showEditDialog(String title, String content, int type) {
    GrInfoDialog editInfoDialog = new GrInfoDialog(getActivity(), title, content, type);
    editInfoDialog.setListener(new GrInfoDialog.Listener() {
      @Override public void onSucFinish() {
        updateOtherPhone();
      }
    });
    editInfoDialog.show();
  }

  /**
   * Seeds the dialog with the stored emergency name and phone, and after a successful save
   * updateEme redraws the row.
   */
  private void showEmergencyContactDialog() {
    GrInfoEmergencyContactDialog editInfoDialog =
        new GrInfoEmergencyContactDialog(getContext(),
            "紧急联系人",
            AppService.getInstance().getVipInfo().getEmeName(),
            AppService.getInstance().getVipInfo().getEmeTelphone());
    editInfoDialog.setListener(new GrInfoEmergencyContactDialog.Listener() {
      @Override public void onSucFinish() {
        updateEme();
      }
    });
    editInfoDialog.show();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.e(TAG,
        "onActivityResult requestCode = " + requestCode + "; resultCode = " + resultCode + ": data = " + data);
    if (requestCode == ImageUtil.REQUEST_GET_IMAGES) {
      if (resultCode == Activity.RESULT_OK) {
        if (data != null) {
          // The picker returns the chosen paths under select_result; only the first is used,
          // turned into a content Uri and sent to a 200 by 200 crop.
          ArrayList<String> path =
              data.getStringArrayListExtra("select_result");
          String imagePath = null;
          if (null != path && path.size() > 0) {
            imagePath = path.get(0);
          } else {
            imagePath = null;
          }
          Uri uri = mImageUtil.getImageContentUri(getContext(), new File(imagePath));
          mImageUtil.gotoPhotoZoom(uri, this, 200, 200);
        }
      }
    } else if (requestCode == ImageUtil.REQUEST_PHOTO_ZOOM) {
      // After a successful crop the cropped path is taken from mImageUtil and uploaded; any
      // exception while reading or sending it is logged rather than thrown.
      if (resultCode == Activity.RESULT_OK) {
        try {
          uploadImage(mImageUtil.getImagePath());
        } catch (Exception e) {
          Log.e(TAG, "failed!", e);
        }
      }
    }
  }

  /**
   * Sends the file bytes with the member token. A parsed reply with code 200 shows the success
   * toast, other codes show nothing, a null parse shows the service error tip, and a network
   * failure shows the request failure tip.
   */
  private void uploadImage(String imagePath) {
    AppService.getInstance()
        .getOkHttpUser()
        .uploadIconImg(AppService.getInstance().getVipInfo().getToken(), Util.FileToBytes(imagePath),
            new OkHttpUser.ICallback() {
              @Override public void onFailure(Exception e) {
                showRequestOnFailureTip();
              }

              @Override public void onResponse(String response) {
                BaseBean bean = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                if (null != bean) {
                  if (bean.getCode() == 200) {
                    showTipToast(getString(R.string.register_info_img_suc));
                  }
                } else {
                  showServiceError();
                }
              }
            });
  }

  @Override protected int getLayoutId() {
    return R.layout.change_layout;
  }

  /**
   * The type is the value given when the picker was built, so 1 refreshes sex, 2 birthday and 3
   * area; other values are ignored.
   */
  @Override public void onSucFinish(int type) {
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
}
