/*
 * Shows a business's goods categories in a vertical list next to a child GoodsListFragment, which
 * lists the goods of the selected category. On creation it reads the business id and fetches the
 * categories through the token-aware client. A non-empty result checks the first category, creates
 * or updates the child fragment and fills the adapter. Tapping a category moves the checked flag,
 * stores the new classId and className and passes them to the child, which reloads. The checked
 * flags on the shared itemClassBeanList are the selection state the adapter draws from.
 */
package com.mivivex.ok.ui.home;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.home.bean.ItemClassBean;
import com.mivivex.ok.utils.UiUtils;

import java.util.List;

public class GoodsManagerFragment extends BaseFragment implements BGAOnRVItemClickListener {

    /**
     * businessId comes from the arguments. classId and className hold the currently selected
     * category, which onRVItemClick compares taps against.
     */
    private String businessId;
    private String classId;
    private String className;

    @BindView(R.id.goods_manager_type_list)
    RecyclerView goodsManagerTypeList;

    /**
     * Created once in initRefreshView and reused afterwards; later loads only replace its data.
     */
    private BGARecyclerViewAdapter<ItemClassBean> mClassAdapter;
    private List<ItemClassBean> itemClassBeanList;

    /**
     * Created on the first non-empty category load and exposed through getGoodsListFragment.
     */
    private GoodsListFragment goodsListFragment;

    /**
     * Only the business id is passed in; the categories are fetched later, in initCreateView.
     */
    public static GoodsManagerFragment newInstance(String businessId) {
        Bundle args = new Bundle();
        args.putString("businessId", businessId);
        GoodsManagerFragment fragment = new GoodsManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_manager;
    }

    @Override
    protected void initCreateView() {
        // An empty or null business id finishes the hosting activity and skips both the list setup
        // and the request.
        businessId = getArguments().getString("businessId");
        if (TextUtils.isEmpty(businessId)) {
            mActivity.finish();
            return;
        }
        goodsManagerTypeList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        getGoodsCateList();
    }

    /**
     * Returns null until the first non-empty category list has arrived.
     */
    public GoodsListFragment getGoodsListFragment() {
        return goodsListFragment;
    }

    private void getGoodsCateList() {
        HttpClient.getInstance().doWithToken(mActivity, HttpClient.getInstance().getService().
                getGoodsCateList(businessId), new CallbackObserver<List<ItemClassBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<ItemClassBean>> response) {
                // Only a non-empty list goes on to initRefreshView. An empty result leaves the
                // screen with no selection and no child fragment.
                itemClassBeanList = response.result;
                if (itemClassBeanList.size() != 0) {
                    initRefreshView();
                }
            }
        });
    }

    /**
     * Every call starts from the first category, which is checked and becomes the current
     * selection.
     */
    private void initRefreshView() {
        classId = itemClassBeanList.get(0).getClassId();
        className = itemClassBeanList.get(0).getClassName();
        itemClassBeanList.get(0).setChecked(true);
        // The child fragment is added only once. On later calls the existing child is kept and
        // pointed at the first category through setClassId.
        if (goodsListFragment == null) {
            goodsListFragment = GoodsListFragment.newInstance(businessId, classId, className);
            getChildFragmentManager().beginTransaction().
                    replace(R.id.goods_manager_type_frag, goodsListFragment).commit();
        }
        // On the first run the commit has not yet built the child's header. setClassId therefore
        // only stores the values, and the child's own initCreateView starts the load.
        goodsListFragment.setClassId(classId, className);

        if (mClassAdapter == null) {
            mClassAdapter = new BGARecyclerViewAdapter<ItemClassBean>(
                    goodsManagerTypeList, R.layout.item_view_goods_class_type) {
                @Override
                protected void fillData(BGAViewHolderHelper helper, int position, ItemClassBean model) {
                    // Checked rows get a white background and a bold name; all others get a light
                    // grey background and normal weight. Both cases set the style because row
                    // views are reused.
                    if (model.isChecked()) {
                        helper.getConvertView().setBackgroundColor(UiUtils.getColor(R.color.white));
                        setTextStyle(helper.getTextView(R.id.item_goods_class_type_name), Typeface.BOLD);
                    } else {
                        helper.getConvertView().setBackgroundColor(UiUtils.getColor(R.color.color_F2F2F2));
                        setTextStyle(helper.getTextView(R.id.item_goods_class_type_name), Typeface.NORMAL);
                    }
                    // The bottom view shows on the last row only when there are more than five
                    // categories. With 6 categories, position 5 shows it.
                    if (position == itemClassBeanList.size() - 1 && itemClassBeanList.size() > 5) {
                        helper.setVisibility(R.id.item_goods_class_bottom, View.VISIBLE);
                    } else {
                        helper.setVisibility(R.id.item_goods_class_bottom, View.GONE);
                    }
                    helper.setText(R.id.item_goods_class_type_name, model.getClassName());
                }
            };
            goodsManagerTypeList.setAdapter(mClassAdapter);
            mClassAdapter.setOnRVItemClickListener(this);
        }
        // The adapter's rows become the fetched list. It holds the same objects whose checked
        // flags onRVItemClick changes.
        mClassAdapter.setData(itemClassBeanList);
    }

    /**
     * Applies the default typeface for the given style constant, such as Typeface.BOLD or
     * Typeface.NORMAL.
     */
    public void setTextStyle(TextView textView, int style) {
        Typeface typeface = Typeface.defaultFromStyle(style);
        textView.setTypeface(typeface);
    }


    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Tapping the category that is already selected does nothing.
        if (itemClassBeanList.get(position).getClassId().equals(classId)) {
            return;
        }
        // Taps are ignored while the child list is in any refresh or load state, so one load
        // completes before the category can change. The child is non-null here because the adapter
        // is only set after it is created.
        if (goodsListFragment.refreshLayout.getState() != RefreshState.None) {
            return;
        }
        // Clears every flag and then checks the tapped row, so exactly one row is checked.
        for (int i = 0; i < itemClassBeanList.size(); i++) {
            itemClassBeanList.get(i).setChecked(false);
        }
        itemClassBeanList.get(position).setChecked(true);

        classId = itemClassBeanList.get(position).getClassId();
        className = itemClassBeanList.get(position).getClassName();
        goodsListFragment.setClassId(classId, className);

        // Redraws all rows so both the old and the new selection get their styles updated.
        mClassAdapter.notifyDataSetChanged();
    }
}
