/*
 * Lets the user send one feedback message with a category and at most one attached picture.
 * Tapping one of four category buttons sets mType and restyles the buttons. Typing updates a
 * length counter and enables the submit button only while the text is non-empty. Tapping the
 * picture asks for camera and storage permissions, then either opens a picker or previews the
 * current image, and the chosen paths come back through onActivityResult into mImglist. Submitting
 * shows a progress dialog, uploads the first image if there is one, then posts the text, the type
 * and the returned image URL, and the failure paths hide the dialog.
 */
package com.mivivex.ok.ui.news;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivex.manager.AppService;
import com.mivivex.manager.ImageCompressFactory;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.network.BaseBean;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.util.ImageUtil;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.ShowImages;

public class FunctionalFeedbackFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Category codes sent as the type argument of pushFeedbackAssess. TYPE_OTHER is "0" while the
     * other three run from "1" to "3", in line with the type_0 to type_3 view ids used in onClick.
     */
    private static final String TYPE_ABNORMAL_FUNCTION = "1";
    private static final String TYPE_EXPERIENCE_PROBLEM = "2";
    private static final String TYPE_SUGGEST = "3";
    private static final String TYPE_OTHER = "0";
    /**
     * The default is TYPE_ABNORMAL_FUNCTION, which is why initView highlights mType1View before
     * any click.
     */
    private String mType = TYPE_ABNORMAL_FUNCTION;
    private TextView mType1View = null;
    private TextView mType2View = null;
    private TextView mType3View = null;
    private TextView mType0View = null;
    private EditText mEditView = null;
    private TextView mLimitView = null;
    private ImageView mImgView = null;
    private TextView mSureView = null;
    /**
     * Passed to ImageCompressFactory.setMaxLimit before the upload; the unit is whatever that
     * factory uses.
     */
    private static final int LIMIT_PICTURE_SIZE = 2048;
    private ImageUtil mImageUtil = new ImageUtil();
    /**
     * Local paths of the picked images. Only index 0 is displayed and uploaded, and updateImg
     * opens the picker only while this list is empty.
     */
    private ArrayList<String> mImglist = new ArrayList<>();
    /**
     * Result string of the image upload, read by pushAssess. uploadImage sets it to null when no
     * image is attached, so a URL from an earlier attempt is not sent again.
     */
    private String mPushImgUrl = null;

    @Override
    protected int getLayoutId() {
        return R.layout.functional_feedback_layout;
    }

    @Override
    protected void initCreateView() {
        initView(contentView);
    }

    /**
     * Looks up every view and routes clicks from the four category buttons, the picture and the
     * submit button to onClick. It then styles mType1View as selected to match the default mType.
     */
    private void initView(View view) {
        TextView title = (TextView) view.findViewById(R.id.back_layout_title);
        title.setText("功能反馈");
        mType1View = (TextView) view.findViewById(R.id.function_feedback_layout_type_1);
        mType2View = (TextView) view.findViewById(R.id.function_feedback_layout_type_2);
        mType3View = (TextView) view.findViewById(R.id.function_feedback_layout_type_3);
        mType0View = (TextView) view.findViewById(R.id.function_feedback_layout_type_0);
        mEditView = (EditText) view.findViewById(R.id.function_feedback_layout_edit_text);
        mLimitView = (TextView) view.findViewById(R.id.function_feedback_layout_edit_text_limit);
        mImgView = (ImageView) view.findViewById(R.id.function_feedback_layout_img);
        mSureView = (TextView) view.findViewById(R.id.function_feedback_layout_sure);
        mType1View.setOnClickListener(this);
        mType2View.setOnClickListener(this);
        mType3View.setOnClickListener(this);
        mType0View.setOnClickListener(this);
        mImgView.setOnClickListener(this);
        mSureView.setOnClickListener(this);
        mType1View.setBackgroundResource(R.drawable.bg_rectangle_green);
        mType1View.setTextColor(getResources().getColor(R.color.tab_checked));
        initEdit();
    }

    private void initEdit() {
        // Only onTextChanged does any work. It shows the current length, for example 37 characters
        // gives "37/100字", and the 100 in that label is not checked anywhere in this method.
        mEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final int length = s.length();
                mLimitView.setText(length + "/100字");
                // Clearing all text disables submit again, so the button can only call commit
                // while the field holds at least one character.
                if (length < 1) {
                    updateSureView(false);
                } else {
                    updateSureView(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Each category case calls initTypeView to reset all four buttons before styling the chosen
     * one, so exactly one button looks selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.function_feedback_layout_type_1:
                mType = TYPE_ABNORMAL_FUNCTION;
                initTypeView();
                mType1View.setBackgroundResource(R.drawable.bg_rectangle_green);
                mType1View.setTextColor(getResources().getColor(R.color.tab_checked));
                break;
            case R.id.function_feedback_layout_type_2:
                mType = TYPE_EXPERIENCE_PROBLEM;
                initTypeView();
                mType2View.setBackgroundResource(R.drawable.bg_rectangle_green);
                mType2View.setTextColor(getResources().getColor(R.color.tab_checked));
                break;
            case R.id.function_feedback_layout_type_3:
                mType = TYPE_SUGGEST;
                initTypeView();
                mType3View.setBackgroundResource(R.drawable.bg_rectangle_green);
                mType3View.setTextColor(getResources().getColor(R.color.tab_checked));
                break;
            case R.id.function_feedback_layout_type_0:
                mType = TYPE_OTHER;
                initTypeView();
                mType0View.setBackgroundResource(R.drawable.bg_rectangle_green);
                mType0View.setTextColor(getResources().getColor(R.color.tab_checked));
                break;
            case R.id.function_feedback_layout_img:
                // The picture action runs only after CAMERA and both storage permissions are
                // granted. A refusal shows the description that PermissionsManager passes back.
                requestPermission(PermissionsManager.PERMISSION_CAMERA, new PermissionsManager.OnPermissionsRequestListener() {
                    @Override
                    public void onPermissionsSucess() {
                        updateImg();
                    }

                    @Override
                    public void onPermissionsFailed(String des) {
                        showPermissionTip(des);
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.function_feedback_layout_sure:
                commit();
                break;
        }
    }

    /**
     * The progress dialog shown here stays up until a callback in uploadImage or pushAssess hides
     * it, because the work after this point is asynchronous.
     */
    private synchronized void commit() {
        Util.showProgressDialog(getContext(), "正在提交中...");
        uploadImage();
    }

    /**
     * Only mImglist.get(0) is uploaded. With an empty list this clears mPushImgUrl and skips
     * straight to pushAssess.
     */
    private synchronized void uploadImage() {
        if (mImglist.size() < 1) {
            mPushImgUrl = null;
            pushAssess();
            return;
        }
        // Compresses the first image to LIMIT_PICTURE_SIZE and uploads the bytes with the current
        // user token. On code 200 the string form of the result becomes mPushImgUrl before
        // pushAssess runs.
        new ImageCompressFactory.Builder()//
                .setImagePath(mImglist.get(0)).setMaxLimit(LIMIT_PICTURE_SIZE)//
                .setCallback(new ImageCompressFactory.Callback() {
                    @Override
                    public void onCompressFinish(byte[] bytes) {
                        AppService.getInstance().getOkHttpUser()//
                                .uploadFeedbackImg(AppService.getInstance().getVipInfo().getToken(), bytes, new OkHttpUser.ICallback() {
                                    @Override
                                    public void onFailure(Exception err) {
                                        Util.hideProgressDialog();
                                        showRequestOnFailureTip();
                                    }

                                    @Override
                                    public void onResponse(String retString) {
                                        try {
                                            // An exception here shows the image-failed toast. A
                                            // null result shows the service error. A code other
                                            // than 200 shows the image-failed toast too, and the
                                            // feedback is not posted.
                                            BaseBean signResult = AppService.getInstance().getGsonManager().fromJson(retString, BaseBean.class);
                                            if (signResult != null) {
                                                if (signResult.getCode() == 200) {
                                                    mPushImgUrl = signResult.getResult().toString();
                                                    pushAssess();
                                                } else {
                                                    Util.hideProgressDialog();
                                                    showTipToast(getString(R.string.register_info_img_failed));
                                                }
                                            } else {
                                                Util.hideProgressDialog();
                                                showServiceError();
                                            }
                                        } catch (Exception e) {
                                            Util.hideProgressDialog();
                                            showTipToast(getString(R.string.register_info_img_failed));
                                        }
                                    }
                                });
                    }
                })//
                .build()//
                .start();
    }

    /**
     * Wraps mPushImgUrl in a list of zero or one entries and posts it together with mType and the
     * text, which is read at send time. On code 200 it shows a toast and leaves the screen. A
     * parsed reply with any other code only hides the dialog.
     */
    private void pushAssess() {
        List<String> imglist = new ArrayList<>();
        if (mPushImgUrl != null) {
            imglist.add(mPushImgUrl);
        }
        AppService.getInstance().getOkHttpUser()
                .pushFeedbackAssess(AppService.getInstance().getVipInfo().getToken(), mEditView.getText().toString(), mType, imglist, new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception err) {
                        Util.hideProgressDialog();
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String retString) {
                        // The dialog is hidden before parsing, so it is already gone whatever
                        // fromJson does with the reply.
                        Util.hideProgressDialog();
                        BaseBean signResult = AppService.getInstance().getGsonManager().fromJson(retString, BaseBean.class);
                        if (signResult != null) {
                            if (signResult.getCode() == 200) {
                                showTipToast("评论成功");
                                // The response can arrive after the fragment has detached, in
                                // which case getActivity returns null and no back navigation
                                // happens.
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.onBackPressed();
                                }
                            }
                        } else {
                            showServiceError();
                        }
                    }
                });
    }

    /**
     * Puts the unselected background and text colour back on all four category buttons. onClick
     * calls it before highlighting the new choice.
     */
    private void initTypeView() {
        mType1View.setBackgroundResource(R.drawable.bg_rectangle);
        mType1View.setTextColor(getResources().getColor(R.color.home_title));

        mType2View.setBackgroundResource(R.drawable.bg_rectangle);
        mType2View.setTextColor(getResources().getColor(R.color.home_title));

        mType3View.setBackgroundResource(R.drawable.bg_rectangle);
        mType3View.setTextColor(getResources().getColor(R.color.home_title));

        mType0View.setBackgroundResource(R.drawable.bg_rectangle);
        mType0View.setTextColor(getResources().getColor(R.color.home_title));
    }

    /**
     * With no image yet, opens ImageUtil's picker limited to one image. Otherwise it opens the
     * ShowImages preview at position 0 and asks for a result, which returns under
     * ShowImages.RESULT_REQUEST_CODE.
     */
    private synchronized void updateImg() {
        if (mImglist.size() < 1) {
            mImageUtil.gotoGetImags(1, this);
        } else {
            ShowImages showImages = new ShowImages(getContext(), mImglist, 0);
            showImages.setNeedResult(true);
            showImages.show(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended to mImglist. Preview results replace it, because the list is
        // cleared first. Each screen returns its paths under its own extra key.
        if (requestCode == ImageUtil.REQUEST_GET_IMAGES) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // 获取选择的图片
                ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                readImages(pathList);
            }
        } else if (requestCode == ShowImages.RESULT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                mImglist.clear();
                ArrayList<String> pathList = data.getStringArrayListExtra("key_result");
                readImages(pathList);
            }
        }
    }

    /**
     * Appends the paths, then shows the first image in mImgView, or the add-image placeholder if
     * the list is still empty, for example after every image was removed in the preview. It does
     * nothing before initView has run.
     */
    private void readImages(ArrayList<String> pathList) {
        if (mImgView == null) {
            return;
        }
        for (String pp : pathList) {
            mImglist.add(pp);
        }
        if (mImglist.size() < 1) {
            Glide.with(getActivity()).load(R.drawable.bg_add_image_1).into(mImgView);
        } else {
            Glide.with(getActivity()).load(mImglist.get(0)).into(mImgView);
        }
    }

    /**
     * Sets the enabled state and the matching background together. It does nothing if called
     * before initView has set mSureView.
     */
    private void updateSureView(boolean able) {
        if (mSureView == null) {
            return;
        }
        mSureView.setEnabled(able);
        mSureView.setBackgroundResource(able ? R.drawable.bg_green_able_23 : R.drawable.bg_green_enable_23);
    }
}
