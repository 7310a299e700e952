/*
 * Collects a written review, five AssessSeekBar ratings and optional images for one service area,
 * then submits them. On commit, the text and every rating are checked first. Each selected image
 * is then compressed and uploaded in turn through a recursive callback chain, and the server
 * results are collected into mImageList. Only after the last image does the assessment post with
 * those results. mImagesPathList is shared with UploadImageView and is filled from the picker or
 * the preview in onActivityResult.
 */
package com.mivivex.ok.ui.news;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivivex.manager.AppService;
import com.mivivex.manager.ImageCompressFactory;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.network.BaseBean;
import com.mivivex.network.ServiceAccessBean;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ui.AssessSeekBar;
import com.mivivex.ui.UploadImageView;
import com.mivivex.util.ImageUtil;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.ShowImages;

public class EditAssessFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed to ImageCompressFactory through setMaxLimit for every picture before it is uploaded.
     */
    private static final int LIMIT_PICTURE_SIZE = 2048;

    /**
     * Read from the arguments in initCreateView and sent with the assessment; it stays 0 until
     * then.
     */
    private int mServiceAreaId = 0;

    private EditText mEditText = null;
    private TextView mEditLimit = null;
    private ImageUtil mImageUtil = new ImageUtil();
    private View mCommitView = null;
    /**
     * Server results for uploaded images, in upload order; commit clears it and
     * pushServiceAreaAssess sends it.
     */
    private List<String> mImageList = new ArrayList<>();
    /**
     * Local paths of the chosen images; the same list object is handed to UploadImageView, so
     * changing it and calling notifyDataSetChanged refreshes that view.
     */
    private List<String> mImagesPathList = new ArrayList<>();

    private AssessSeekBar mServiceAssess = null;
    private AssessSeekBar mExpenditureAssess = null;
    private AssessSeekBar mEnvironmentAssess = null;
    private AssessSeekBar mFacilityAssess = null;
    private AssessSeekBar mParkAssess = null;
    private UploadImageView mUploadImageView = null;

    /**
     * Stores the id under the key "EditAssessFragment", the same key initCreateView reads back.
     */
    public static EditAssessFragment newInstance(int serviceAreaId) {
        Bundle bundle = new Bundle();
        bundle.putInt("EditAssessFragment", serviceAreaId);
        EditAssessFragment fragment = new EditAssessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initCreateView() {
        // Without arguments set by newInstance, getArguments() returns null and this line throws.
        mServiceAreaId = getArguments().getInt("EditAssessFragment");
        TextView tv = contentView.findViewById(R.id.back_layout_title);
        tv.setText(getString(R.string.immediate_feedback));

        mEditText = contentView.findViewById(R.id.edit_assess_layout_edit_text);

        mEditLimit = contentView.findViewById(R.id.edit_assess_layout_edit_text_limit);
        mCommitView = contentView.findViewById(R.id.edit_assess_layout_commit);
        mServiceAssess = contentView.findViewById(R.id.edit_assess_layout_service_seek_bar);
        mExpenditureAssess = contentView.findViewById(R.id.edit_assess_layout_expenditure_seek_bar);
        mEnvironmentAssess = contentView.findViewById(R.id.edit_assess_layout_environment_seek_bar);
        mFacilityAssess = contentView.findViewById(R.id.edit_assess_layout_facility_seek_bar);
        mParkAssess = contentView.findViewById(R.id.edit_assess_layout_park_seek_bar);
        mCommitView.setOnClickListener(this);
        initUploadImageView(contentView);
        initEdit();

    }

    private void initUploadImageView(View view) {
        mUploadImageView = new UploadImageView(getActivity(), view, mImagesPathList);
        mUploadImageView.setListener(new UploadImageView.Listener() {
            @Override
            public void onAddClick(final int max) {
                // Camera and both storage permissions are requested together; the picker opens
                // only from the success callback, and the failure callback shows a tip for the
                // permission it reports.
                String permissions[] =
                        {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermission(PermissionsManager.PERMISSION_CAMERA, new PermissionsManager.OnPermissionsRequestListener() {
                    @Override
                    public void onPermissionsSucess() {
                        gotoGetImages(max);
                    }

                    @Override
                    public void onPermissionsFailed(String permission) {
                        showPermissionTip(permission);
                    }
                }, permissions);
            }

            @Override
            public void onViewClick(int position) {
                // The start index is position - 1, so a click reported at position 1 opens the
                // first path; the cast holds because mImagesPathList is created as an ArrayList,
                // and the result arrives in onActivityResult under ShowImages.RESULT_REQUEST_CODE.
                ShowImages showImages = new ShowImages(getContext(), (ArrayList<String>) mImagesPathList, position - 1);
                showImages.setNeedResult(true);
                showImages.show(EditAssessFragment.this);
            }
        });
    }

    private void initEdit() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the counter on every change, e.g. 37 characters show "37/120字"; it only
                // displays the length and does not limit input.
                mEditLimit.setText(s.length() + "/120字");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.edit_assess_layout;
    }

    @Override
    public void onClick(View v) {
        // The commit view is the only view that registers this listener.
        if (v.getId() == R.id.edit_assess_layout_commit) {
            commit();
        }
    }

    private void gotoGetImages(int maxCount) {
        mImageUtil.gotoGetImags(maxCount, this);
    }

    /**
     * If the text is empty or any rating is still 0, only a tip is shown and no dialog opens.
     * Otherwise results from an earlier attempt are cleared so a retry does not send duplicates,
     * and the chain starts at index 0; with no images, uploadImage(0) goes straight to the submit.
     */
    private synchronized void commit() {
        if (TextUtils.isEmpty(mEditText.getText())
                || mServiceAssess.getSelect() == 0
                || mExpenditureAssess.getSelect() == 0
                || mEnvironmentAssess.getSelect() == 0
                || mFacilityAssess.getSelect() == 0
                || mParkAssess.getSelect() == 0) {
            showTipToast(getString(R.string.please_edit_all));
            return;
        }
        Util.showProgressDialog(getContext(), "正在提交中...");
        mImageList.clear();
        uploadImage(0);
    }

    private void pushServiceAreaAssess() {
        // Each rating is sent as a string, e.g. a selection of 4 becomes "4", together with the
        // token, the area id, the text and the uploaded image results.
        AppService.getInstance().getOkHttpUser().pushServiceAreaAssess(AppService.getInstance().getVipInfo().getToken(), mServiceAreaId, mServiceAssess.getSelect() + "",
                mExpenditureAssess.getSelect() + "",
                mEnvironmentAssess.getSelect() + "",
                mFacilityAssess.getSelect() + "",
                mParkAssess.getSelect() + "", mEditText.getText().toString(), mImageList, new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        // Both callbacks hide the progress dialog that commit opened.
                        Util.hideProgressDialog();
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String responseString) {
                        Util.hideProgressDialog();
                        ServiceAccessBean bean = AppService.getInstance().getGsonManager().fromJson(responseString, ServiceAccessBean.class);
                        // A null parse result and a code other than 200 both end in the same
                        // service error tip.
                        if (bean != null) {
                            if (bean.getCode() == 200) {
                                // On success the returned result is parsed as an Integer and
                                // passed with 46 to open the next screen.
                                FragmentContainerActivity.start(mActivity, 46, Integer.valueOf(bean.getResult()));
                            } else {
                                showServiceError();
                            }
                        } else {
                            showServiceError();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "requestCode = " + requestCode + "; resultCode = " + resultCode + "; data = " + data);
        // Picker results are appended to the existing paths, so picking twice accumulates images.
        if (requestCode == ImageUtil.REQUEST_GET_IMAGES) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<String> imgDataList = data.getStringArrayListExtra("select_result");
                    readImages(imgDataList);
                }
            }
        } else if (requestCode == ShowImages.RESULT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Preview results replace the list: it is cleared, then refilled from
                // "key_result".
                mImagesPathList.clear();
                List<String> imgDataList = data.getStringArrayListExtra("key_result");
                readImages(imgDataList);
            }
        }
    }


    private void readImages(List<String> imgDataList) {
        // Does nothing until initUploadImageView has created the view.
        if (mUploadImageView == null) return;
        for (String file : imgDataList) {
            mImagesPathList.add(file);
        }
        mUploadImageView.notifyDataSetChanged();
    }

    // Uploads the selected images one after another, then submits the assessment.
    private void uploadImage(final int index) {
        // getImageName returns null once index reaches the list size, which ends the recursion;
        // with two paths the calls run 0, 1, then 2 submits. Each next upload starts only from the
        // previous success callback, so mImageList keeps the same order as mImagesPathList.
        if (getImageName(index) == null) {
            pushServiceAreaAssess();
            return;
        }
        // Compression runs first, and the upload starts from its callback with the compressed
        // bytes.
        new ImageCompressFactory.Builder().setImagePath(getImageName(index)).setMaxLimit(LIMIT_PICTURE_SIZE)
                .setCallback(new ImageCompressFactory.Callback() {
                    @Override
                    public void onCompressFinish(byte[] imgData) {
                        AppService.getInstance().getOkHttpUser().uploadServiceAreaAssessImg(AppService.getInstance().getVipInfo().getToken(), imgData, new OkHttpUser.ICallback() {
                            @Override
                            public void onFailure(Exception e) {
                                // A failure at any image stops the chain and nothing is submitted;
                                // results collected so far stay in mImageList until the next
                                // commit clears them.
                                Util.hideProgressDialog();
                                showRequestOnFailureTip();
                            }

                            @Override
                            public void onResponse(String responseString) {
                                try {
                                    BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(responseString, BaseBean.class);
                                    if (baseBean != null) {
                                        if (baseBean.getCode() == 200) {
                                            // Records this image's result, then moves on to the
                                            // next index.
                                            addImag(baseBean.getResult().toString());
                                            uploadImage(index + 1);
                                        } else {
                                            Util.hideProgressDialog();
                                            showServiceError();
                                        }
                                    } else {
                                        Util.hideProgressDialog();
                                        showServiceError();
                                    }
                                } catch (Exception e) {
                                    Util.hideProgressDialog();
                                    Log.e(TAG, "uploadImg failed!", e);
                                    showTipToast(getString(R.string.register_info_img_failed));
                                }
                            }
                        });

                    }
                }).build().start();
    }

    private void addImag(String result) {
        mImageList.add(result);
    }

    /**
     * Returns the path at index, or null past the end, which ends the upload chain.
     */
    private String getImageName(int index) {
        if (mImagesPathList.size() > index) {
            return mImagesPathList.get(index);
        }
        return null;
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
