/*
 * Collects a written review, five ratings and optional photos for a service area, then submits
 * them in two stages. The image panel's add button requests permissions before opening the picker,
 * and picker or preview results come back through onActivityResult into mImagesPathList. On
 * commit, after the login and field checks, each picked image is compressed and uploaded one at a
 * time, and its server result is appended to mImageList. Only once every path has been used does
 * the assessment itself go out with those results. The progress dialog opened in commit stays up
 * across the whole chain and is hidden on each end path.
 */
package com.mivivex.fragment.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.ImageCompressFactory;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.network.BaseBean;
import com.mivivex.network.ServiceAccessBean;
import com.mivivex.ok.R;
import com.mivivex.ui.AssessSeekBar;
import com.mivivex.ui.UploadImageView;
import com.mivivex.util.ImageUtil;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.ShowImages;

public class EditAssessFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "EditAssessFragment";
	private static final String KEY = "EditAssessFragment_key";

	/**
	 * Passed to the compressor as its max limit for every image before upload.
	 */
	private static final int	LIMIT_PICTURE_SIZE = 2048;
	
	/**
	 * Target of the assessment; stays 0 unless setParameter receives an Integer.
	 */
	private int		mServiceAreaId = 0;
	
	
	private EditText mEditText = null;
	private TextView mEditLimit = null;
	
	private ImageUtil	mImageUtil = new ImageUtil();
	private View		mCommitView = null;

	/**
	 * Filled only during commit's upload chain, one entry per uploaded image in the same order as
	 * mImagesPathList.
	 */
	private List<String>	mImageList = new ArrayList<String>();					//提交服务器的图片数据
	/**
	 * The same list object is handed to UploadImageView, so changes made here appear in the panel
	 * once notifyDataSetChanged is called.
	 */
	private List<String>	mImagesPathList = new ArrayList<String>();				//图片路径
	
	private AssessSeekBar mServiceAssess = null;
	private AssessSeekBar mExpenditureAssess = null;
	private AssessSeekBar mEnvironmentAssess = null;
	private AssessSeekBar mFacilityAssess = null;
	private AssessSeekBar mParkAssess = null;
	
	private UploadImageView mUploadImageView = null;
	
	public static EditAssessFragment newInstance(String value) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY, value);
		EditAssessFragment fragment = new EditAssessFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Bundle bundle = getArguments();
		Log.v(TAG, "EditAssessFragment onAttach vaule : " + bundle.getString(KEY));
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.edit_assess_layout, container, false);
		initView(view);
		
		return view;
	}
	
	private void initView(View view) {
		initBackLayout(view,getString(R.string.immediate_feedback));
		mEditText = (EditText) view.findViewById(R.id.edit_assess_layout_edit_text);
		mEditLimit = (TextView) view.findViewById(R.id.edit_assess_layout_edit_text_limit);
		mCommitView = view.findViewById(R.id.edit_assess_layout_commit);
		mServiceAssess = (AssessSeekBar) view.findViewById(R.id.edit_assess_layout_service_seek_bar);
		mExpenditureAssess = (AssessSeekBar) view.findViewById(R.id.edit_assess_layout_expenditure_seek_bar);
		mEnvironmentAssess = (AssessSeekBar) view.findViewById(R.id.edit_assess_layout_environment_seek_bar);
		mFacilityAssess = (AssessSeekBar) view.findViewById(R.id.edit_assess_layout_facility_seek_bar);
		mParkAssess = (AssessSeekBar) view.findViewById(R.id.edit_assess_layout_park_seek_bar);
		
		mCommitView.setOnClickListener(this);
		initUploadImageView(view);
		initEdit();
	}
	
	private void initUploadImageView(View rootView) {
		mUploadImageView = new UploadImageView(getActivity(), rootView, mImagesPathList);
		mUploadImageView.setListener(new UploadImageView.Listener() {
			@Override
			public void onAddClick(final int max) {
				
				// Picking needs the camera permission plus storage read and write; gotoGetImages
				// runs only after the request succeeds, otherwise the denial reason is shown.
				requestPermission(PermissionsManager.PERMISSION_CAMERA, new PermissionsManager.OnPermissionsRequestListener() {
					@Override
					public void onPermissionsSucess() {
						gotoGetImages(max);
					}
					
					@Override
					public void onPermissionsFailed(String reason) {
						showPermissionTip(reason);
					}
				}, Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			
			@Override
			public void onViewClick(int position) {
				// The position is shifted down by one to index the path list, so position 1 opens
				// the first path. Because of setNeedResult, the preview returns its edited list
				// with ShowImages.RESULT_REQUEST_CODE.
				ShowImages showImages = new ShowImages(getContext(), (ArrayList<String>) mImagesPathList, position -1);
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
				// Runs on every change, so five typed characters show 5/120字.
				mEditLimit.setText(s.length() + "/120字");
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.edit_assess_layout_commit) {
			commit();
		}
	}
	
	private void gotoGetImages(int max) {
		mImageUtil.gotoGetImags(max, this);
	}
	
	/**
	 * Checks login first, then requires non-empty text and a nonzero selection on all five bars; a
	 * 0 from getSelect means that bar was not rated.
	 */
	private synchronized void commit() {
		
		if(AppService.getInstance().getVipInfo().getToken() == null)
		{
			showLogInTipDialog();
			return;
		}
		
		if((TextUtils.isEmpty(mEditText.getText())) || (mServiceAssess.getSelect() == 0) || (mExpenditureAssess.getSelect() == 0) ||
		    (mEnvironmentAssess.getSelect() == 0) || (mFacilityAssess.getSelect() == 0) || (mParkAssess.getSelect() == 0)) {
			showTipToast(getString(R.string.please_edit_all));
		}
		else
		{
			Util.showProgressDialog(getContext(),"正在提交中...");
			// Clearing before uploadImage(0) keeps results from an earlier attempt out of this
			// submission.
			mImageList.clear();
			uploadImage(0);
		}
	}
	
	//发送评价(注意，此时必须关闭ProgressDialog)
	private void pushServiceAreaAssess() {
		// Ratings are sent as strings in the order service, expenditure, environment, facility and
		// park, followed by the text and the uploaded image results.
		AppService.getInstance().getOkHttpUser().pushServiceAreaAssess(AppService.getInstance().getVipInfo().getToken(),mServiceAreaId,mServiceAssess.getSelect() + "",mExpenditureAssess.getSelect() + "",
				mEnvironmentAssess.getSelect() + "",mFacilityAssess.getSelect() + "",mParkAssess.getSelect() + "", mEditText.getText().toString(),mImageList,new OkHttpUser.ICallback() {
			@Override
			public void onFailure(Exception e) {
				Util.hideProgressDialog();
				showRequestOnFailureTip();
			}

			@Override
			public void onResponse(String string) {
				Util.hideProgressDialog();
				ServiceAccessBean accessBean = AppService.getInstance().getGsonManager().fromJson(string,ServiceAccessBean.class);

				if(accessBean != null) {

					// On code 200 this screen is removed and navigation goes to type 46, which is
					// the value FeedbackFragment returns from getType. The result is passed
					// through Integer.valueOf, and FeedbackFragment.setParameter takes that
					// Integer as the point to show.
					if(accessBean.getCode() == 200) {
						removeFragment(EditAssessFragment.this);
						gotoFragmentByTypeWithParameter(46,Integer.valueOf(accessBean.getResult()));
					}
					else
					{
						showRequestTipAndExitVipIfNeed(accessBean.getCode(),accessBean.getMessage(),true);
					}
				}
				else
				{
					showServiceError();
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.v(TAG,"requestCode = " + requestCode + "; resultCode = " + resultCode + "; data = " + data);
		
		// Picker results are appended to the current paths, while preview results replace them
		// because the list is cleared first.
		if(requestCode == ImageUtil.REQUEST_GET_IMAGES) {
			if((resultCode == Activity.RESULT_OK) && (data != null)) {
				readImages(data.getStringArrayListExtra("select_result"));
			}
		}
		else if(requestCode == ShowImages.RESULT_REQUEST_CODE) {
			if((resultCode == Activity.RESULT_OK) && (data != null)) {
				mImagesPathList.clear();
				readImages(data.getStringArrayListExtra("key_result"));
			}
		}
	}
	
	private void readImages(List<String> images) {
		
		// Guards against results arriving before the image panel exists.
		if(mUploadImageView == null) return;
		
		for(String path : images) {
			mImagesPathList.add(path);
		}
		
		mUploadImageView.notifyDataSetChanged();
	}
	
	/**
	 * Each call is one step of the upload chain, and index names the path to send next. With two
	 * paths the calls run uploadImage(0), then uploadImage(1) after the first upload succeeds,
	 * then uploadImage(2), where getImageName returns null and the assessment is pushed. With no
	 * paths the push happens at once. Each step starts only from the previous upload's success
	 * callback, so images go strictly one after another.
	 */
	private synchronized void uploadImage(final int index) {
		
		String imageName = getImageName(index);
		
		//上传图片
		if(imageName == null) {
			pushServiceAreaAssess();
		}
		else
		{
			new ImageCompressFactory.Builder().setImagePath(imageName).setMaxLimit(LIMIT_PICTURE_SIZE).setCallback(new ImageCompressFactory.Callback() {
				@Override
				public void onCompressFinish(byte[] bytes) {
					
					AppService.getInstance().getOkHttpUser().uploadServiceAreaAssessImg(AppService.getInstance().getVipInfo().getToken(),bytes,new OkHttpUser.ICallback() {
						@Override
						public void onFailure(Exception e) {
							Util.hideProgressDialog();
							showRequestOnFailureTip();
						}
						
						@Override
						public void onResponse(String string) {
							try {
								
								BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(string,BaseBean.class);
								
								if(baseBean != null) {
									
									if(baseBean.getCode() == 200) {
										// Appending before moving on keeps mImageList in the same
										// order as the paths.
										addImag(baseBean.getResult().toString());
										uploadImage(index + 1);
									}
									else
									{
										// A non-200 code ends the chain: the remaining images are
										// not sent and the dialog is closed.
										Util.hideProgressDialog();
										showRequestTipAndExitVipIfNeed(baseBean.getCode(),baseBean.getMessage(),true);
									}
								}
								else
								{
									Util.hideProgressDialog();
									showServiceError();
								}
							} catch (Exception e) {
								// Catches parse errors and a null getResult, ending the chain with
								// a tip.
								Util.hideProgressDialog();
								Log.e(TAG,"uploadImg failed!",e);
								showTipToast(getString(R.string.register_info_img_failed));
							}
						}
					});
				}
			}).build().start();
		}
	}
	
	private void addImag(String image) {
		mImageList.add(image);
	}
	
	/**
	 * Returns null once index reaches the list size, which is what ends the chain.
	 */
	private String getImageName(int index) {
		if(mImagesPathList.size() > index) {
			return mImagesPathList.get(index);
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public void setParameter(Object value) {
		super.setParameter(value);
		// Values that are not an Integer are ignored, keeping the previous id.
		if((value != null) && (value instanceof Integer)){
			mServiceAreaId = (int) value;
		}
	}
	
	
	@Override
	public boolean onBackPressed() {
		
		// Removes this screen only while it is shown, then still returns the base class result.
		if(isVisible()) {
			removeFragment(EditAssessFragment.this);
		}
		
		return super.onBackPressed();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public int getType() {
		return 44;
	}
}
