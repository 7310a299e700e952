/*
 * Shows a shop's menu grouped by category, with a shopping bar that sums up the items picked.
 * setShopHolder sets the shop and restores the cart (mBuyList) from ShopCarCacheUtil, and once the
 * fragment has started it reloads. updateThis refreshes the bar and fetches the menu, whose item
 * counts are read from the cart. When the adapter reports a buy, the cart entry is replaced or
 * removed and saved to the cache, then the server is asked for the totals. onShoppingBarClick
 * hands the host the cart list itself, and notifyDataSetChanged copies the cart counts back into
 * the menu.
 */
package com.mivivex.fragment.order.child;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.main.MainActivity;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.FoodListBean;
import com.mivivex.network.TotlePriceBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.FoodAdapter;
import com.mivivex.ui.holder.FoodHolder;
import com.mivivex.ui.holder.FoodTypeHolder;
import com.mivivex.ui.holder.ShopHolder;
import com.mivivex.util.ShopCarCacheUtil;

import java.util.ArrayList;
import java.util.List;

public class FoodFragment extends Fragment implements View.OnClickListener{

	private final static String KEY = "FoodFragment_key";
	private final static String TAG = "FoodFragment";
	/**
	 * True from onStart until onDestroy; it gates the reload in setShopHolder and the refresh
	 * listener.
	 */
	private volatile boolean mIsInitView = false;
	private RecyclerView mRecyclerView = null;
	private View mFoodsButton = null;
	private TextView mTotlePriceView = null;
	private TextView mVipPriceView = null;
	private TextView mNumView = null;
	private SmartRefreshLayout mSmartRefreshLayout = null;
	/**
	 * The cart. onFoodBuy keeps at most one entry per food id and drops an entry once its count
	 * reaches 0.
	 */
	private List<FoodHolder> mBuyList = new ArrayList<>();
	private ShopHolder mShopHolder = null;
	private FoodAdapter mFoodAdapter = null;
	private Listener mListener = null;
	/**
	 * Menu categories shared with FoodAdapter; rebuilt in place after each good load.
	 */
	private List<FoodTypeHolder> mList = new ArrayList<>();

	public static FoodFragment newInstance(String value){
		Bundle bundle = new Bundle();
		bundle.putString(KEY, value);
		FoodFragment f = new FoodFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Log.v(TAG, TAG + " onAttach vaule : " + getArguments().getString(KEY));
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.food_layout, container, false);
		initView(root);
		return root;
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	/**
	 * The cart is cleared before the cache is read, so items from the previous shop do not carry
	 * over. The list stays hidden until finishUpdateFoodList shows it again. initView reads
	 * mShopHolder, so this must be called before the view is created.
	 */
	public void setShopHolder(ShopHolder shopHolder) {
		mShopHolder = shopHolder;
		mBuyList.clear();
		loadCache();
		if (mIsInitView){
			mSmartRefreshLayout.setVisibility(View.GONE);
			updateThis();
		}
	}

	private void updateThis(){
		updateShoppingBar();
		updateFoodList();
	}

	/**
	 * Each restored item loses its ticket fields and is linked to the current shop.
	 */
	private void loadCache(){
		List<FoodHolder> list = ShopCarCacheUtil.getSaveShopCarCache(getContext(), mShopHolder.getBusinessId());
		if (list != null && list.size() > 0){
			for (FoodHolder foodHolder : list){
				foodHolder.setTicketId(null);
				foodHolder.setTicketName(null);
				foodHolder.setShopHolder(mShopHolder);
				mBuyList.add(foodHolder);
			}
		}
	}

	private void initView(View rootView){
		mRecyclerView = rootView.findViewById(R.id.food_layout_recycler);
		mFoodsButton = rootView.findViewById(R.id.food_layout_bottom_shopping_bag);
		mTotlePriceView = rootView.findViewById(R.id.food_layout_price);
		mVipPriceView = rootView.findViewById(R.id.food_layout_preferential);
		mNumView = rootView.findViewById(R.id.food_layout_bottom_shopping_bag_num);
		mSmartRefreshLayout = rootView.findViewById(R.id.food_layout_refresh);
		mFoodsButton.setOnClickListener(this);
		initSmartRefresh();
		updateThis();
	}

	private void initSmartRefresh(){
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
		mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// Before onStart nothing is loaded, and the spinner is closed after 1000 ms.
				if (mIsInitView){
					updateThis();
				}else {
					refreshLayout.finishRefresh(1000);
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		mIsInitView = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mIsInitView = false;
	}

	private void updateFoodList(){
		AppService.getInstance().getOkHttpUser().loadFoodInfoList(mShopHolder.getBusinessId(), new OkHttpUser.ICallback() {
			@Override
			public void onFailure(Exception e) {
				finishUpdateFoodList();
			}

			@Override
			public void onResponse(String responseString) {
				FoodListBean bean = AppService.getInstance().getGsonManager().fromJson(responseString, FoodListBean.class);
				if (bean != null && bean.getCode() == 200){
					// Cleared only on a 200 reply, so a failed load keeps the menu already shown.
					mList.clear();
					for (FoodListBean.Result result : bean.getResult()){
						List<FoodHolder> foodHolderList = new ArrayList<>();
						for (FoodListBean.Result.ItemInfo info : result.getItemInfos()){
							// Each item's count comes from the cart by id, so restored or chosen
							// amounts show on the menu.
							FoodHolder foodHolder = new FoodHolder
									.Builder()
									.id(info.getItemId())
									.name(info.getItemName())
									.price(info.getPirce())
									.vipPrice(info.getVipPirce())
									.typeId(result.getItemClassificationId())
									.typeName(result.getName())
									.shopHolder(mShopHolder)
									.iconUrl(info.getImg())
									.num(getBuyNumByFoodId(info.getItemId()))
									.saleOff(info.getSaleOff())
									.itemOpenTime(info.getItemOpenTime())
									.build();
							foodHolderList.add(foodHolder);
						}
						FoodTypeHolder foodTypeHolder = new FoodTypeHolder.Builder()
								.count(result.getCount())
								.typeId(result.getItemClassificationId())
								.typeName(result.getName())
								.foodList(foodHolderList)
								.build();
						mList.add(foodTypeHolder);
					}
					// Built once; later loads only notify, because mList is refilled in place.
					if (mFoodAdapter == null){
						mFoodAdapter = new FoodAdapter(getContext(), mList, new FoodAdapter.Listener() {
							@Override
							public void onFoodIconClick(FoodHolder foodHolder) {
								if (mListener != null) mListener.onFoodIconClick(foodHolder);
							}

							@Override
							public void onFoodBuy(FoodHolder foodHolder) {
								// Replaces the cart entry with the same id, or drops it when the
								// new count is 0. For example, if A is in the cart with count 2
								// and is set to 3, the old entry is removed and the new one
								// appended; if set to 0, it is removed and not added back. The
								// whole cart is then cached and the totals fetched again.
								int index = getAddThisFoodIndex(foodHolder);
								if (index != -1){
									mBuyList.remove(index);
								}
								if (foodHolder.getNum() != 0){
									mBuyList.add(foodHolder);
								}
								ShopCarCacheUtil.saveShopCarCache(getContext(), mShopHolder.getBusinessId(), mBuyList);
								updateShoppingBar();
							}
						});
						mRecyclerView.setAdapter(mFoodAdapter);
					}else {
						mFoodAdapter.notifyDataSetChanged();
					}
				}
				finishUpdateFoodList();
			}
		});
	}

	/**
	 * Called on success and on failure; it also makes the list visible again after setShopHolder
	 * hid it.
	 */
	private void finishUpdateFoodList(){
		if (mSmartRefreshLayout != null){
			mSmartRefreshLayout.finishRefresh();
			mSmartRefreshLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the count of the first cart entry with this id, or 0 if the food is not in the cart.
	 */
	private int getBuyNumByFoodId(String foodId){
		for (FoodHolder holder : mBuyList){
			if (TextUtils.equals(holder.getId(), foodId)){
				return holder.getNum();
			}
		}
		return 0;
	}

	/**
	 * Returns -1 when the cart is empty or has no entry with the same id.
	 */
	private int getAddThisFoodIndex(FoodHolder foodHolder){
		if (mBuyList == null || mBuyList.size() <= 0){
			return -1;
		}
		for (FoodHolder holder : mBuyList){
			if (TextUtils.equals(holder.getId(), foodHolder.getId())){
				return mBuyList.indexOf(holder);
			}
		}
		return -1;
	}

	/**
	 * A null mNumView means the view is not bound yet. An empty cart shows zeros without a
	 * request; otherwise the server computes the totals.
	 */
	private synchronized void updateShoppingBar(){
		if (mNumView == null) return;
		if (mBuyList == null || mBuyList.size() == 0) {
			mTotlePriceView.setText(getString(R.string.rmb) + "0");
			mVipPriceView.setText("当前会员等级可减：" + getString(R.string.rmb) + "0");
			mNumView.setVisibility(View.INVISIBLE);
		}else {
			loadPrice();
		}
	}

	/**
	 * The badge shows the sum of the cart counts; for example, counts 2 and 3 show "5", and it is
	 * hidden at 0. A zero price is written as "0" because concatenating a float 0 would give
	 * "0.0"; other prices use the float's default text, such as 12.5.
	 */
	private void updatePriceView(float price, float vipPrice){
		int num = 0;
		for (FoodHolder holder : mBuyList){
			num += holder.getNum();
		}

		String rmb = getString(R.string.rmb);
		String rmbVip = "当前会员等级可减：" + getString(R.string.rmb);

		String priceStr = (price == 0 ? rmb + "0" : rmb + price);
		String vipPriceStr = (vipPrice == 0 ? rmbVip + "0" : rmbVip + vipPrice);

		mTotlePriceView.setText(priceStr);
		mVipPriceView.setText(vipPriceStr);
		mNumView.setVisibility(num <= 0 ? View.INVISIBLE : View.VISIBLE);
		mNumView.setText("" + num);
	}

	/**
	 * Sends the member token and the cart. Replies after the fragment has left its activity are
	 * ignored. A failure or non-200 reply zeroes the totals, and a non-200 reply also toasts the
	 * server message. The error tips cast the host to MainActivity.
	 */
	private void loadPrice(){
		AppService.getInstance().getOkHttpUser().loadOrderPrice(
				AppService.getInstance().getVipInfo().getToken(),
				mBuyList,
				false,
				new OkHttpUser.ICallback() {
					@Override
					public void onFailure(Exception e) {
						if (getActivity() == null) return;
						((MainActivity)getActivity()).showRequestOnFailureTip();
						updatePriceView(0, 0);
					}

					@Override
					public void onResponse(String responseString) {
						if (getActivity() == null) return;
						TotlePriceBean bean = AppService.getInstance()
								.getGsonManager()
								.fromJson(responseString, TotlePriceBean.class);
						if (bean != null){
							if (bean.getCode() == 200){
								// getZongji fills the total price view and getYouhui the member
								// discount view.
								updatePriceView(bean.getResult().getZongji(), bean.getResult().getYouhui());
							}else {
								Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
								updatePriceView(0, 0);
							}
						}else {
							((MainActivity)getActivity()).showServiceError();
							updatePriceView(0, 0);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.food_layout_bottom_shopping_bag:
				// An empty cart shows a toast and never reaches the listener.
				if (mBuyList == null || mBuyList.size() == 0){
					Toast.makeText(getActivity(), "未选择任何商品", Toast.LENGTH_SHORT).show();
					break;
				}
				if (mListener != null) mListener.onShoppingBarClick(mBuyList);
				break;
			default:
				break;
		}
	}

	/**
	 * Copies each menu item's count from the cart, then redraws and updates the bar. It does
	 * nothing until the first menu load has created the adapter.
	 */
	public void notifyDataSetChanged(){
		if (mFoodAdapter == null) return;
		if (mList != null){
			for (FoodTypeHolder foodTypeHolder : mList){
				for (FoodHolder foodHolder : foodTypeHolder.getFoodList()){
					foodHolder.setNum(getBuyNumByFoodId(foodHolder.getId()));
				}
			}
		}
		mFoodAdapter.notifyDataSetChanged();
		updateShoppingBar();
	}

	/**
	 * Callbacks to the host: the bar click passes the cart list itself, and the icon click passes
	 * the food tapped.
	 */
	public interface Listener{
		void onShoppingBarClick(List<FoodHolder> buyList);
		void onFoodIconClick(FoodHolder foodHolder);
	}
}
