/*
 * Shows a paged list of orders, filtered by a string taken from the fragment arguments, on top of
 * the BaseItemFragment list machinery. getObservable supplies each page request and advances the
 * page counter. itemCover fills one row from an OrderBean, including up to three goods lines and
 * action buttons driven by its handle options. Tapping a row opens a container screen with the
 * order id, and the row buttons fetch order detail, cancel the order and refresh the list, or
 * start payment.
 */
package com.mivivex.ok.ui.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.manager.AppService;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseItemFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.home.bean.OrderDetailBean;
import com.mivivex.ok.ui.me.bean.OrderBean;
import com.mivivex.ok.utils.singleOnClickListener;
import com.mivivex.util.GlideUtils;
import com.mivivex.util.PayUtil;
import com.mivivex.util.Util;

import io.reactivex.Observable;

import java.util.List;

public class OrderFragment extends BaseItemFragment<OrderBean> {


  /**
   * Filter sent as the third argument of getOrderList. It is null when the arguments have no
   * OrderFragment key, as with the Bundle factory given a bundle without it.
   */
  private String value;

  /**
   * Stores aName under the key OrderFragment, which initCreateView reads back into value.
   */
  public static OrderFragment newInstance(String aName) {
    Bundle args = new Bundle();
    args.putString("OrderFragment", aName);
    OrderFragment fragment = new OrderFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Uses the bundle as given. It should carry an OrderFragment string, otherwise value stays null.
   */
  public static OrderFragment newInstance(Bundle param) {
    OrderFragment fragment = new OrderFragment();
    fragment.setArguments(param);
    return fragment;
  }

  @Override
  protected void initCreateView() {
    // Read before super.initCreateView, so value is already set if the base class starts loading
    // from there.
    value = this.getArguments().getString("OrderFragment");

    super.initCreateView();

    // Row taps look up the order in items by adapter position and open FragmentContainerActivity
    // with code 40 and that order's id.
    baseItemAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
      @Override
      public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        FragmentContainerActivity.start(mActivity, 40, items.get(position).getOrderId());
      }
    });

  }

  @Override
  public int getItemLayoutId() {
    return R.layout.item_fragment_order;
  }

  @Override
  public Observable<BaseResponse<List<OrderBean>>> getObservable() {
    // The post-increment sends the current pageNo and leaves the counter one higher for the next
    // page request.
    return HttpClient.getInstance().getService().getOrderList(pageNo++, pageSize, value);
  }

  @Override
  public void itemCover(BGAViewHolderHelper helper, int position, OrderBean model) {
    // The count label always uses the full goods size; for example, 5 goods gives ......共5件商品.
    // Adding an empty string turns the pay price into text.
    helper.setText(R.id.item_order_name, model.getShopName())
        .setText(R.id.item_order_all_good, "......" + "共" + model.getGoods().size() + "件商品")
        .setText(R.id.item_order_time, model.getCreateTime())
        .setText(R.id.item_order_money, model.getPayPrice() + "");
    // The count label appears only when there are more goods than the three rows drawn below.
    if (model.getGoods().size() > 3) {
      helper.setVisibility(R.id.item_order_all_good, View.VISIBLE);
    } else {
      helper.setVisibility(R.id.item_order_all_good, View.GONE);
    }
    if (model.getHandleOption().isAgain()) {
      helper.setVisibility(R.id.item_order_btn_again, View.GONE);
    } else {
      helper.setVisibility(R.id.item_order_btn_again, View.GONE);
    }

    if (model.getHandleOption().isCancel()) {
      helper.setVisibility(R.id.item_order_btn_cancel, View.VISIBLE);
    } else {
      helper.setVisibility(R.id.item_order_btn_cancel, View.GONE);
    }

    if (model.getHandleOption().isComment()) {
      helper.setVisibility(R.id.item_order_btn_comment, View.VISIBLE);
    } else {
      helper.setVisibility(R.id.item_order_btn_comment, View.GONE);
    }

    if (model.getHandleOption().isPay()) {
      helper.setVisibility(R.id.item_order_btn_payment, View.VISIBLE);
    } else {
      helper.setVisibility(R.id.item_order_btn_payment, View.GONE);
    }
    // These two views are hidden on every bind, whatever the order's state.
    helper.setVisibility(R.id.item_order_btn_again_comment, View.GONE);
    helper.setVisibility(R.id.item_order_type_delivery, View.GONE);

    // Compared against the literal status name text, not a status code, so the complete and
    // not-complete markers depend on that exact server string.
    if (model.getStatusName().equals("已完成")) {
      helper.setVisibility(R.id.item_order_type_complete, View.VISIBLE);
      helper.setVisibility(R.id.item_order_type_not_complete, View.GONE);
    } else {
      helper.setVisibility(R.id.item_order_type_complete, View.GONE);
      helper.setVisibility(R.id.item_order_type_not_complete, View.VISIBLE);
    }


    // Caps the goods rows at three. With 5 goods, indexes 0 to 2 are drawn; with 2 goods, both are
    // drawn.
    int iCount = 3;
    if (model.getGoods().size() > 3) {
      iCount = 3;
    } else {
      iCount = model.getGoods().size();
    }
    //判断集合是否有值
    if (isSize(model.getGoods())) {
      ((LinearLayout) helper.getView(R.id.layout_order_goods_content)).removeAllViews();
      // Runs after the container was emptied, since a recycled row may still hold goods views from
      // a previous order.
      for (int index = 0; index < iCount; index++) {
        OrderBean.GoodsBean goodsBean = model.getGoods().get(index);
        ((LinearLayout) helper.getView(R.id.layout_order_goods_content)).addView(createTextView(goodsBean));
      }
    } else {
      ((LinearLayout) helper.getView(R.id.layout_order_goods_content)).removeAllViews();
    }


    // Listeners are set anew on each bind, so a recycled row acts on its current model and not on
    // the order it showed before.
    helper.getView(R.id.item_order_btn_comment).setOnClickListener(new singleOnClickListener() {
      @Override
      public void singleOnClick(View v) {
        getOrderDetail(model.getOrderId());
      }
    });
    helper.getView(R.id.item_order_btn_cancel).setOnClickListener(new singleOnClickListener() {
      @Override
      public void singleOnClick(View v) {
        cancelOrder(model.getOrderId());
      }
    });
    helper.getView(R.id.item_order_btn_payment).setOnClickListener(new singleOnClickListener() {
      @Override
      public void singleOnClick(View v) {
        gotoPay(model.getPayType(), model.getOrderId());
      }
    });


  }

  /**
   * Builds one goods line from item_fragment_order_goods. It is inflated without a parent, and the
   * caller adds it to the row's goods container.
   */
  private View createTextView(OrderBean.GoodsBean goodsBean) {
    View view = LayoutInflater.from(mActivity).inflate(R.layout.item_fragment_order_goods, null, false);
    TextView textName = view.findViewById(R.id.item_order_goods_name);
    TextView textNum = view.findViewById(R.id.item_order_goods_num);
    ImageView goodIv = view.findViewById(R.id.item_order_goods_iv);
    GlideUtils.getInstance().LoadContextRoundBitmap(mActivity,"",goodIv,7);
    textName.setText(goodsBean.getItemName());
    // The count is shown with an x prefix, for example x2.
    textNum.setText("x" + goodsBean.getCount());
    return view;

  }

  /**
   * Fetches full order detail with the user's token. On success it opens FragmentContainerActivity
   * with code 41 and the returned detail object.
   */
  private void getOrderDetail(String orderid) {

    HttpClient.getInstance()
        .doWithToken(mActivity, HttpClient.getInstance().getService()
            .getOrderDetail(orderid), new CallbackObserver<OrderDetailBean>(mActivity) {
          @Override
          public void onSuccess(BaseResponse<OrderDetailBean> response) {
            FragmentContainerActivity.start(mActivity, 41, response.result);
          }
        });
  }

  /**
   * Asks the server to cancel the order. On success autoRefresh reloads the list, so the row shows
   * its new state.
   */
  private void cancelOrder(String orderid) {

    HttpClient.getInstance()
        .doWithToken(mActivity, HttpClient.getInstance().getService()
            .cancelOrder(orderid), new CallbackObserver<String>(mActivity) {
          @Override
          public void onSuccess(BaseResponse<String> response) {
            refreshLayout.autoRefresh();
          }
        });
  }

  /**
   * Only payType 4 has a payment path here. It first checks Util.isWeixinAvilible; if that returns
   * false it shows wx_install_tip and returns before the order id is stored. Other pay types only
   * store the order id.
   */
  private void gotoPay(int payType, String orderId) {
    if (payType == 4) {
      if (!Util.isWeixinAvilible(getContext())) {
        showTipToast(getContext().getString(R.string.wx_install_tip));
        return;
      }
    }
    // The order id is stored on AppService's vip info before PayUtil.gotoWXPay is called.
    AppService.getInstance().getVipInfo().setOrderId(orderId);
    if (payType == 4) {
      PayUtil.gotoWXPay(getContext(), orderId);
    }

  }
}
