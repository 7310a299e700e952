/*
 * Shows one month of experience-point or jin dou history: a header with totals, a monthly summary
 * and a paged list that supports pull-to-refresh and load-more. initCreateView reads the screen
 * type and calls initView, which finds the views and fills the header from cached VIP info. It
 * then sets up the refresh layout and month picker before loadDate sends a summary request and a
 * list-page request for mMonth. Picking a month or pulling to refresh runs releaseRecycler and
 * then loadDate. Loading more only bumps mPage, and mListGeneration lets list replies from before
 * a reset be dropped.
 */
package com.mivivex.ok.ui.news;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.AgreementBean;
import com.mivivex.network.ExpericeceBean;
import com.mivivex.network.ExpericeceListBean;
import com.mivivex.network.JinDouBean;
import com.mivivex.network.JinDouListBean;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.utils.singleOnClickListener;
import com.mivivex.ui.TipDialog;
import com.mivivex.ui.adapter.ExpensesRecordAdapter;
import com.mivivex.ui.holder.ExpericeceHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExperienceFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Page size sent with each list request. A reply with fewer rows than this is treated as the
	 * last page.
	 */
	private static final int SIZE = 10;
	
	//界面类型
	public static final int TYPE_EXPERIENCE = 1;
	public static final int TYPE_JIN_DOU = 2;
	/**
	 * Set from the arguments in initCreateView. A value other than TYPE_EXPERIENCE or TYPE_JIN_DOU
	 * leaves the title unset and makes loadDate send nothing.
	 */
	private int mType = 1;
	
	//月份
	private String mThisMonth = null;
	/**
	 * mMonth is the "yyyy-MM" month sent with every request. mThisMonth is the month when the
	 * picker was built, used only to choose the "this month" label.
	 */
	private String mMonth = null;
	
	//标题文本
	private TextView mTitleText = null;
	private TextView mValueText = null;
	private TextView mValueText1 = null;
	
	//经验值和金豆文本
	private TextView mMonthTotleText = null;
	private TextView mMonthGetText = null;
	private TextView mMonthUseText = null;
	private View mMonthCheckView = null;
	private TextView mMonthText = null;
	
	//列表为空文本
	private View mNoneLayout = null;
	
	//列表
	private RecyclerView mRecyclerView = null;
	private SmartRefreshLayout mSmartRefreshLayout = null;
	
	//列表数据
	private List<ExpericeceHolder> mExpericeceList = null;
	/**
	 * The one list shared by both list loaders and the adapter. It is created on the first
	 * successful list reply and later only cleared in place, so the adapter keeps the same
	 * reference.
	 */
	private ExpensesRecordAdapter mAdapter = null;
	
	//页码
	private int mPage = 1;
	//列表请求批次,每次重置列表时递增
	private int mListGeneration = 0;
	//正在加载协议说明
	private volatile boolean mIsCheckAgreement = false;
	
	//月份选择器
	private TimePickerView mMonthPicker = null;
	
	/**
	 * The type is stored under the key "ExperienceFragment" and read back in initCreateView.
	 */
	public static ExperienceFragment newInstance(int type) {
		Bundle args = new Bundle();
		args.putInt("ExperienceFragment", type);
		ExperienceFragment fragment = new ExperienceFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.experience_layout;
	}

	@Override
	protected void initCreateView() {
		// Falls back to TYPE_EXPERIENCE when the key is missing.
		mType = getArguments().getInt("ExperienceFragment",TYPE_EXPERIENCE);
		initView(contentView);
	}

	private void initView(View view) {
		
		view.findViewById(R.id.back_layout);
		ImageView backView = (ImageView) view.findViewById(R.id.back_layout_left_button);
		TextView titleText = (TextView) view.findViewById(R.id.back_layout_title);
		TextView rightText = (TextView) view.findViewById(R.id.back_layout_right_button);
		
		backView.setImageResource(R.drawable.back);
		titleText.setTextColor(getResources().getColor(R.color.white));
		rightText.setTextColor(getResources().getColor(R.color.white));
		
		// The title, the right-button text and the agreement type sent on tap all follow mType.
		if (mType == TYPE_EXPERIENCE) {
			titleText.setText(getString(R.string.experience));
			rightText.setText("经验值说明");
			rightText.setOnClickListener(new singleOnClickListener() {
				@Override
				public void singleOnClick(View v) {
					loadAgreementByType("3");
				}
			});
			
		}else if (mType == TYPE_JIN_DOU) {
			titleText.setText(getString(R.string.jin_dou));
			rightText.setText("使用规则");
			rightText.setOnClickListener(new singleOnClickListener() {
				@Override
				public void singleOnClick(View v) {
					loadAgreementByType("2");
				}
			});
		}
		
		
		mTitleText = (TextView) view.findViewById(R.id.experience_layout_title);
		mValueText = (TextView) view.findViewById(R.id.experience_layout_totle_value);
		mValueText1 = (TextView) view.findViewById(R.id.experience_layout_totle_value1);
		mMonthTotleText = (TextView) view.findViewById(R.id.experience_layout_totle_tip);
		
		mMonthGetText = (TextView) view.findViewById(R.id.experience_layout_jindou_get);
		mMonthUseText = (TextView) view.findViewById(R.id.experience_layout_jindou_use);
		
		mMonthText = (TextView) view.findViewById(R.id.expenses_layout_month_text);
		mMonthCheckView = view.findViewById(R.id.expenses_layout_month_text_bg);
		
		mRecyclerView = (RecyclerView) view.findViewById(R.id.expenses_layout_recycler);
		mNoneLayout = view.findViewById(R.id.expenses_layout_none_textview);
		mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.experience_layout_smart_refresh);
		
		mMonthCheckView.setOnClickListener(this);
		
		// Order matters. initMonthPicker sets mMonth, which loadDate sends. initSmartRefresh gives
		// the RecyclerView its layout manager before any reply sets an adapter.
		initTitle();
		initSmartRefresh();
		initMonthPicker();
		loadDate();
	}

	//加载协议说明,2金豆使用规则3经验值说明
	private synchronized void loadAgreementByType(final String type) {
		// A tap while a request is in flight is ignored. The flag is cleared in both callbacks, so
		// exactly one explanation request runs at a time.
		if (mIsCheckAgreement) {
			return;
		}
		mIsCheckAgreement = true;
		AppService.getInstance().getOkHttpUser().loadAgreementByType(type,new OkHttpUser.ICallback() {
			@Override
			public void onResponse(String result) {
				// A code of 200 opens a TipDialog whose title matches the type. Any other code
				// toasts the server message, and an unparseable reply shows the service error; the
				// flag is reset after every branch.
				AgreementBean bean = AppService.getInstance().getGsonManager().fromJson(result, AgreementBean.class);
				if (bean != null) {
					if (bean.getCode() == 200) {
						
						if (TextUtils.equals(type,"3")) {
							new TipDialog(getActivity(),R.string.experience_introduction_title, bean.getResult()).show();
						}else if (TextUtils.equals(type,"2")) {
							new TipDialog(getActivity(),R.string.jindou_introduction_title, bean.getResult()).show();
						}

					}else {
						showTipToast(bean.getMessage());
					}
				}else {
					showServiceError();
				}
				mIsCheckAgreement = false;
			}
			
			@Override
			public void onFailure(Exception e) {
				showRequestOnFailureTip();
				mIsCheckAgreement = false;
			}
		});
	}
	
	private void initMonthPicker(){
		
		Date date = new Date();
		// Fixed when the picker is built, so it stays the same month while the fragment lives.
		mThisMonth = getDateString(date);
		mMonth = mThisMonth;
		
		Calendar startDate = Calendar.getInstance();
		// This is the earliest selectable month. Calendar months are zero-based, so the middle
		// argument picks the second month of that year.
		startDate.set(1990, 1, 1);
		
		// The picker shows only year and month columns and offers months from startDate up to now.
		// It starts on the current month.
		mMonthPicker = new TimePickerBuilder(getContext(),
				new OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {
						
						// Any selection clears the list and reloads, even re-picking the month
						// already shown. The label reads "this month" only when the pick equals
						// mThisMonth.
						mMonth = getDateString(date);
						if (mThisMonth != null
								&& mThisMonth.equals(mMonth)) {
							mMonthText.setText(getString(R.string.this_month));
						}else {
							mMonthText.setText(mMonth);
						}
						releaseRecycler();
						loadDate();
					}
				})
				.setLayoutRes(R.layout.birthday_picker_layout,
						new CustomListener() {

							@Override
							public void customLayout(final View v) {
								//设置点击背景无反应
								v.setOnClickListener(null);
								TextView title = (TextView) v.findViewById(R.id.picker_dialog_title);
								View sureBtn = v.findViewById(R.id.picker_dialog_sure);
								
								title.setText(getString(R.string.select_month));
								sureBtn.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// returnData fires onTimeSelect with the chosen
												// date, so the reload happens before the dialog
												// closes.
												mMonthPicker.returnData();
												mMonthPicker.dismiss();
											}
										});
							}
						})
				.setType(new boolean[] { true, true, false, false, false, false })
				.setDate(Calendar.getInstance())
				.setRangDate(startDate, Calendar.getInstance())
				.build();
	}
	
	private String getDateString(Date date) {
		// 可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		return format.format(date);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.expenses_layout_month_text_bg) {
			// Only the month bar is registered here. A second tap while the picker is open does
			// nothing.
			if (mMonthPicker != null && !mMonthPicker.isShowing()) {
				mMonthPicker.show();
			}
		}
	}
	
	/**
	 * Each type fires a summary request and a list request. The summary methods return early when
	 * mPage > 1, so load-more fetches only the next list page.
	 */
	private synchronized void loadDate(){
		if (mType == TYPE_EXPERIENCE) {
			loadMonthExpericece();
			loadMonthExpericeceList();
		}else if (mType == TYPE_JIN_DOU) {
			loadMonthJinDou();
			loadMonthJinDouList();
		}
	}
	
	private void loadMonthJinDou() {
		
		// The monthly summary depends only on the month, so it is fetched only with the first
		// page.
		if (mPage > 1) {
			return;
		}
		AppService.getInstance().getOkHttpUser()
				.loadMonthJinDou(AppService.getInstance().getVipInfo().getToken(),
						mMonth,
						new OkHttpUser.ICallback() {
							@Override
							public void onResponse(String result) {
								JinDouBean bean = AppService.getInstance().getGsonManager()
								.fromJson(result, JinDouBean.class);
								if (bean != null) {
									// A non-200 code or a null result leaves the earned and spent
									// texts unchanged, with no message.
									if (bean.getCode() == 200) {
										if (bean.getResult() != null) {
											mMonthGetText.setText(getString(R.string.this_month_get) + bean.getResult().getFromValue());
											mMonthUseText.setText(getString(R.string.this_month_use) + bean.getResult().getToValue());
										}
									}
								}else {
									showServiceError();
								}
							}
							@Override
							public void onFailure(Exception e) {
								showRequestOnFailureTip();
							}
						});
	}
	
	
	private void loadMonthJinDouList() {
		// Captures the list generation and page at send time. The callbacks compare them against
		// the current fields after any reset or page change.
		final int generation = mListGeneration;
		final int page = mPage;
		AppService.getInstance().getOkHttpUser()
				.loadMonthJinDouList(AppService.getInstance().getVipInfo().getToken(),
						mMonth,
						mPage,
						SIZE,
						new OkHttpUser.ICallback() {
							@Override
							public void onResponse(String result) {
								// A reply to a request sent before releaseRecycler is dropped, so
								// an old month's rows never mix into the new list.
								if (generation != mListGeneration) {
									return;
								}
								JinDouListBean bean = AppService.getInstance().getGsonManager()
								.fromJson(result, JinDouListBean.class);
								if (bean != null) {
									if (bean.getCode() == 200) {
										
										if (mExpericeceList == null) {
											mExpericeceList = new ArrayList<ExpericeceHolder>();
										}
										
										if (bean.getResult() != null) {
											for (JinDouListBean.Result entity : bean.getResult()) {
												ExpericeceHolder holder = new ExpericeceHolder.Builder()
														.title(entity.getTypeName())
														.from(entity.getDesc())
														.time(entity.getCreateTime())
														.value(entity.getBeanVal()).build();
												// Rows equal by the holder's equals to one already
												// listed are skipped, so an overlapping page adds no
												// duplicates.
												if (!mExpericeceList.contains(holder)) {
													mExpericeceList.add(holder);
												}
											}
											
											// The adapter is created once around mExpericeceList.
											// Later replies only notify it because it already
											// holds the same list.
											if (mAdapter == null) {
												mAdapter = new ExpensesRecordAdapter(mExpericeceList);
												mRecyclerView.setAdapter(mAdapter);
											}else {
												mAdapter.notifyDataSetChanged();
											}
											
											// Example: with SIZE 10, a reply of 7 rows shows the
											// empty view and turns load-more off. That happens
											// even when earlier pages filled the list.
											if (bean.getResult().size() < SIZE) {
												showNoneView();
											}
											
											finishRefreshAndLoad();
											return;
										}
									}
								}else {
									showServiceError();
								}
								// Reached on a non-200 code, a null result or an unparseable
								// reply. The empty view shows and the spinners stop.
								showNoneView();
								finishRefreshAndLoad();
							}
							@Override
							public void onFailure(Exception e) {
								if (generation != mListGeneration) {
									return;
								}
								// onLoadMore already raised mPage before sending. If page 3 fails
								// while mPage is still 3, mPage goes back to 2 so the next
								// load-more asks for page 3 again. Page 1 is never lowered.
								if (page > 1 && mPage == page) {
									mPage = page - 1;
								}
								finishRefreshAndLoad();
								showRequestOnFailureTip();
							}
						});
	}
	
	/**
	 * Mirrors loadMonthJinDouList but calls the experience endpoint and fills each row's value
	 * from getExpVal.
	 */
	private void loadMonthExpericeceList() {
		final int generation = mListGeneration;
		final int page = mPage;
		AppService.getInstance().getOkHttpUser()
				.loadMonthExpericeceList(AppService.getInstance().getVipInfo().getToken(),
						mMonth,
						mPage,
						SIZE,
						new OkHttpUser.ICallback() {
							@Override
							public void onResponse(String result) {
								if (generation != mListGeneration) {
									return;
								}
								ExpericeceListBean bean = AppService.getInstance().getGsonManager()
								.fromJson(result, ExpericeceListBean.class);
								if (bean != null) {
									if (bean.getCode() == 200) {
										
										if (mExpericeceList == null) {
											mExpericeceList = new ArrayList<ExpericeceHolder>();
										}
										
										if (bean.getResult() != null) {
											for (ExpericeceListBean.Result entity : bean.getResult()) {
												ExpericeceHolder holder = new ExpericeceHolder.Builder()
														.title(entity.getTypeName())
														.from(entity.getDesc())
														.time(entity.getCreateTime())
														.value(entity.getExpVal()).build();
												if (!mExpericeceList.contains(holder)) {
													mExpericeceList.add(holder);
												}
											}
											
											if (mAdapter == null) {
												mAdapter = new ExpensesRecordAdapter(mExpericeceList);
												mRecyclerView.setAdapter(mAdapter);
											}else {
												mAdapter.notifyDataSetChanged();
											}
											
											if (bean.getResult().size() < SIZE) {
												showNoneView();
											}
											
											finishRefreshAndLoad();
											return;
										}
									}
								}else {
									showServiceError();
								}
								showNoneView();
								finishRefreshAndLoad();
							}
							@Override
							public void onFailure(Exception e) {
								if (generation != mListGeneration) {
									return;
								}
								if (page > 1 && mPage == page) {
									mPage = page - 1;
								}
								finishRefreshAndLoad();
								showRequestOnFailureTip();
							}
						});
	}
	
	private void showNoneView() {
		// Guards calls made before initView has found the views.
		if (mSmartRefreshLayout == null) {
			return;
		}
		mNoneLayout.setVisibility(View.VISIBLE);
		mSmartRefreshLayout.setEnableLoadMore(false);
	}

	private void releaseRecycler(){
		
		if (mSmartRefreshLayout == null) {
			return;
		}
		mNoneLayout.setVisibility(View.GONE);
		mSmartRefreshLayout.setEnableLoadMore(true);
		mPage = 1;
		// Bumping the generation makes every list callback still in flight return without touching
		// the list or the spinners.
		mListGeneration++;
		if (mExpericeceList != null) {
			// Cleared rather than replaced because the adapter holds this same list instance.
			mExpericeceList.clear();
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void finishRefreshAndLoad() {
		if (mSmartRefreshLayout == null) {
			return;
		}
		mSmartRefreshLayout.finishRefresh();
		mSmartRefreshLayout.finishLoadMore();
	}
	
	private void loadMonthExpericece() {
		
		// Same page-1 rule as loadMonthJinDou. The result is appended after the month-total label
		// text.
		if (mPage > 1) {
			return;
		}
		AppService.getInstance().getOkHttpUser()
				.loadMonthExpericece(AppService.getInstance().getVipInfo().getToken(),
						mMonth,
						new OkHttpUser.ICallback() {
							@Override
							public void onResponse(String result) {
								ExpericeceBean bean = AppService.getInstance().getGsonManager()
								.fromJson(result, ExpericeceBean.class);
								if (bean != null) {
									if (bean.getCode() == 200) {
										// A non-200 code leaves the text unchanged, and only a
										// null bean shows the service error.
										mMonthTotleText.setText(getString(R.string.this_month_totle) + bean.getResult());
									}
								}else {
									showServiceError();
								}
							}
							@Override
							public void onFailure(Exception e) {
								showRequestOnFailureTip();
							}
						});
	}
	
	//初始化列表
	private void initSmartRefresh() {
		
		mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
		mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
		
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		mRecyclerView.setNestedScrollingEnabled(false);
		
		mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				// Refresh resets to page 1 with a new generation before reloading the summary and
				// the list.
				releaseRecycler();
				loadDate();
			}
		});

		mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				// Raised before loadDate because both list loaders read mPage when sending. A
				// failed page > 1 request lowers it again.
				++mPage;
				loadDate();
			}
		});
	}
	
	private void initTitle(){
		
		if (mType == TYPE_EXPERIENCE) {
			
			mTitleText.setText(getString(R.string.this_experience));
			// Read from cached VIP info rather than requested. The header shows the total followed
			// by "/" and the next-level points.
			int level = AppService.getInstance().getVipInfo().getTotalPoints();
			int nextLevel = AppService.getInstance().getVipInfo().getNextUpPoint();
			
			mValueText.setText("" + level);
			mValueText1.setText("/" + nextLevel);
			// Experience hides the earned and spent lines. Jin dou hides the "/next" text and the
			// monthly total instead.
			mMonthGetText.setVisibility(View.GONE);
			mMonthUseText.setVisibility(View.GONE);
			
		}else if (mType == TYPE_JIN_DOU) {
			mTitleText.setText(R.string.totle_jin_dou);
			mValueText.setText(AppService.getInstance().getVipInfo().getUsablePoints() + "");
			mValueText1.setVisibility(View.GONE);
			mMonthTotleText.setVisibility(View.GONE);
		}
	}
}
