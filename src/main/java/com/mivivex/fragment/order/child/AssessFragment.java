/*
 * Shows a business's review summary and a paged list of its reviews that can be filtered by
 * rating. onCreateView binds the views and sets up the filters and pull-to-refresh, then init
 * resets the paging state and updateView sends two requests. One fetches the score summary, which
 * fills the filter labels and star text. The other fetches one page of reviews and appends it to
 * mList, which the adapter shares. Filter clicks, pull-to-refresh and setBusinessId all run init
 * then updateView, while load-more only advances mPage, so each reset starts again from page 1 and
 * drops any list responses still in flight.
 */
package com.mivivex.fragment.order.child;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.OrderAssessBean;
import com.mivivex.network.OrderScoreBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.AssessAdapter;

import java.util.ArrayList;
import java.util.List;

public class AssessFragment extends Fragment implements View.OnClickListener{

	private final static String KEY = "FoodFragment_key";
	private final static String TAG = "FoodFragment";
	private final static int TYPE_ALL = 0;
	private final static int TYPE_VERY_GOOD = 1;
	private final static int TYPE_GOOD = 2;
	private final static int TYPE_SO_SO = 3;
	/**
	 * Page size sent with every list request; a page shorter than this is taken as the last one.
	 */
	private final static int SIZE = 10;
	private RadioGroup mRadioGroup = null;
	private RadioButton mRadioButton1 = null;
	private RadioButton mRadioButton2 = null;
	private RadioButton mRadioButton3 = null;
	private RadioButton mRadioButton4 = null;
	private TextView mPointView = null;
	private SmartRefreshLayout mSmartRefreshLayout = null;
	private RecyclerView mRecyclerView = null;
	private View mNoneView = null;
	private String mBusinessId = null;
	private boolean mIsInitView = false;
	/**
	 * Filter sent with the list request; onClick sets it to one of the TYPE_ values.
	 */
	private volatile int mType = TYPE_ALL;
	private List<OrderAssessBean.OrderCommentResp> mList = new ArrayList<>();
	private AssessAdapter mAdapter = null;
	/**
	 * 1-based page number: load-more raises it, a failed request lowers it again, and init sets it
	 * back to 1.
	 */
	private int mPage = 1;
	/**
	 * Generation counter for list requests. Each callback captures it when the request is sent,
	 * and init raises it. For example, a request goes out with 3, the user taps a filter and the
	 * counter becomes 4, so the late reply for 3 is ignored and cannot append reviews from the old
	 * filter.
	 */
	private int mRequestId = 0;

	public static AssessFragment newInstance(String value){
		Bundle bundle = new Bundle();
		bundle.putString(KEY, value);
		AssessFragment f = new AssessFragment();
		f.setArguments(bundle);
		return f;
	}

	/**
	 * Before the view exists this only stores the id, and initView uses it later. Afterwards it
	 * resets and reloads, which is guarded because init touches the bound views.
	 */
	public void setBusinessId(String businessId){
		mBusinessId = businessId;
		if (mIsInitView){
			init();
			updateView();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Log.v(TAG, TAG + " onAttach vaule : " + getArguments().getString(KEY));
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.assess_layout, container, false);
		initView(root);
		return root;
	}

	private void initView(View rootView){
		mPointView = rootView.findViewById(R.id.access_layout_point);
		mRadioGroup = rootView.findViewById(R.id.assess_layout_radio_grop);
		mRadioButton1 = rootView.findViewById(R.id.assess_layout_rb1);
		mRadioButton2 = rootView.findViewById(R.id.assess_layout_rb2);
		mRadioButton3 = rootView.findViewById(R.id.assess_layout_rb3);
		mRadioButton4 = rootView.findViewById(R.id.assess_layout_rb4);
		mSmartRefreshLayout = rootView.findViewById(R.id.assess_layout_smart_refresh);
		mRecyclerView = rootView.findViewById(R.id.assess_layout_recycleview);
		mNoneView = rootView.findViewById(R.id.assess_layout_none_textview);
		initRadioGroup();
		initSmartRefresh();
		init();
		updateView();
		// Set only after every view is bound, because init and updateView read them.
		mIsInitView = true;
	}

	private synchronized void updateView(){
		loadAssess();
		loadAssessList();
	}

	/**
	 * Summary request; a failure, an unparsable body or a non-200 code all show zeros.
	 */
	private void loadAssess(){
		AppService.getInstance().getOkHttpUser().loadOrderAssess(mBusinessId, new OkHttpUser.ICallback() {
			@Override
			public void onFailure(Exception e) {
				initTobView(null);
			}

			@Override
			public void onResponse(String responseString) {
				OrderScoreBean bean = AppService.getInstance()
						.getGsonManager()
						.fromJson(responseString, OrderScoreBean.class);
				if (bean == null || bean.getCode() != 200){
					initTobView(null);
				}else {
					initTobView(bean);
				}
			}
		});
	}

	private void initTobView(OrderScoreBean bean){
		// mNoneView is bound in the same pass as the other views, so a null here means none of
		// them exist yet.
		if (mNoneView == null) return;
		// A non-null bean is expected to carry a non-null result, which is read for every label.
		mRadioButton1.setText("全部 " + (bean == null ? 0 : bean.getResult().getTotal()));
		mRadioButton2.setText("好评 " + (bean == null ? 0 : bean.getResult().getGoods()));
		mRadioButton3.setText("中评 " + (bean == null ? 0 : bean.getResult().getMiddle()));
		mRadioButton4.setText("一般 " + (bean == null ? 0 : bean.getResult().getNormal()));
		mPointView.setText(bean == null ? "0" : bean.getResult().getStar());
	}

	private void loadAssessList(){
		// Captured now so the callbacks can tell whether init has run since this request was sent.
		final int requestId = mRequestId;
		AppService.getInstance().getOkHttpUser().loadOrderAssessList(
				mType,
				mPage,
				SIZE,
				mBusinessId,
				new OkHttpUser.ICallback() {
					@Override
					public void onFailure(Exception e) {
						if (requestId != mRequestId) return;
						// Undoes the load-more increment so the next attempt asks for the same
						// page; page 1 is left as is.
						if (mPage > 1) --mPage;
						finishLoadAndRefresh();
					}

					@Override
					public void onResponse(String responseString) {
						if (requestId != mRequestId) return;
						OrderAssessBean bean = AppService.getInstance()
								.getGsonManager()
								.fromJson(responseString, OrderAssessBean.class);
						if (bean != null && bean.getCode() == 200 && bean.getResult() != null){
							// contains relies on OrderCommentResp equality, so entries repeated
							// across overlapping pages are added once.
							for (OrderAssessBean.OrderCommentResp orderCommentResp : bean.getResult()){
								if (!mList.contains(orderCommentResp)) mList.add(orderCommentResp);
							}
							// The adapter is created once per view and shares mList, so later
							// pages only need a notify.
							if (mAdapter == null || mRecyclerView.getAdapter() != mAdapter){
								mAdapter = new AssessAdapter(getContext(), mList);
								mRecyclerView.setAdapter(mAdapter);
							}else {
								mAdapter.notifyDataSetChanged();
							}

							// A short page means no more data. For example, 7 items against a SIZE
							// of 10, or an empty page, shows the none view and turns off load-more
							// until init turns it on again. A bad or non-200 reply changes nothing
							// here.
							if (bean.getResult().size() < SIZE){
								showNoneView();
							}

						}
						// Runs for both good and bad replies so the spinner always stops.
						finishLoadAndRefresh();
					}
				});
	}

	/**
	 * Ends whichever of load-more or refresh is in progress; it does nothing before the layout is
	 * bound.
	 */
	private void finishLoadAndRefresh(){
		if (mSmartRefreshLayout == null) return;
		if (mSmartRefreshLayout.getState() == RefreshState.Loading){
			mSmartRefreshLayout.finishLoadMore();
		} else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing){
			mSmartRefreshLayout.finishRefresh();
		}
	}

	private void showNoneView(){
		mNoneView.setVisibility(View.VISIBLE);
		mSmartRefreshLayout.setEnableLoadMore(false);
	}

	private void initSmartRefresh(){
		mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
		mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
		mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// Skips init, so the list is kept and the next page is appended to it; the summary
				// is fetched again too.
				++mPage;
				updateView();
			}
		});
		mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// A pull-to-refresh resets to page 1 with an empty list before reloading.
				init();
				updateView();
			}
		});
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		mRecyclerView.setNestedScrollingEnabled(false);
	}

	private void initRadioGroup(){
		mRadioButton1.setOnClickListener(this);
		mRadioButton2.setOnClickListener(this);
		mRadioButton3.setOnClickListener(this);
		mRadioButton4.setOnClickListener(this);
		// Matches the TYPE_ALL default of mType.
		mRadioButton1.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.assess_layout_rb1:
				mRadioButton1.setChecked(true);
				mType = TYPE_ALL;
				break;
			case R.id.assess_layout_rb2:
				mRadioButton2.setChecked(true);
				mType = TYPE_VERY_GOOD;
				break;
			case R.id.assess_layout_rb3:
				mRadioButton3.setChecked(true);
				mType = TYPE_GOOD;
				break;
			case R.id.assess_layout_rb4:
				mRadioButton4.setChecked(true);
				mType = TYPE_SO_SO;
				break;
			default:
				break;
		}
		// Every click, even on the filter already selected, clears the list and reloads from page
		// 1.
		init();
		updateView();
	}

	/**
	 * Empties the shared list and notifies the adapter so old rows disappear before new data
	 * arrives. It also invalidates pending list replies, turns load-more back on and hides the
	 * none view. It needs the views to be bound.
	 */
	private void init(){
		mPage = 1;
		++mRequestId;
		mList.clear();
		if (mAdapter != null) mAdapter.notifyDataSetChanged();
		mSmartRefreshLayout.setEnableLoadMore(true);
		mNoneView.setVisibility(View.GONE);
	}
}
