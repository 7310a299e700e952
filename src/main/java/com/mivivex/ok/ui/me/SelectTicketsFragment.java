/*
 * Lets the user pick one ticket from a list handed in through the arguments, without any network
 * load of the list. Each row is styled by ticket type. A row's use button posts that ticket on the
 * default EventBus and closes the activity, and a header button posts an empty TicketsBean and
 * closes the same way. A row's instructions button fetches text for the ticket type and shows it
 * in a TipDialog, and setHttpResult can later swap in a different list.
 */
package com.mivivex.ok.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseItemNoFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.me.bean.TicketsBean;
import com.mivivex.ok.utils.singleOnClickListener;
import com.mivivex.ui.TipDialog;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectTicketsFragment extends BaseItemNoFragment<TicketsBean> {

  /**
   * The tickets currently shown, taken from the arguments or from setHttpResult.
   */
  private List<TicketsBean> httpResult;

  /**
   * Row display state: "1" shows the right-hand layout, while "2" and "3" show the used or timeout
   * icon instead. It starts as "1" and nothing here reassigns it.
   */
  private String mType = "1";

  /**
   * The cast to Serializable throws ClassCastException if the list implementation is not
   * Serializable.
   */
  public static SelectTicketsFragment newInstance(List<TicketsBean> mList) {
    Bundle args = new Bundle();
    args.putSerializable("TicketsFragment", (Serializable) mList);
    SelectTicketsFragment fragment = new SelectTicketsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Replaces the list and redisplays it through initSuccess.
   */
  public void setHttpResult(List<TicketsBean> httpResult) {
    this.httpResult = httpResult;
    initSuccess(httpResult);
  }

  @Override
  protected void initCreateView() {
    super.initCreateView();
    // Read after super.initCreateView, then shown directly through initSuccess.
    this.httpResult = (List<TicketsBean>) this.getArguments().getSerializable("TicketsFragment");
    initSuccess(this.httpResult);
  }

  @Override
  public boolean getHeaderUi() {
    return true;
  }

  /**
   * Inflated from view_select_tickets_footer, although it is used as the header view.
   */
  @Override
  public View getHeaderUiView() {
    View view = LayoutInflater.from(mActivity)
        .inflate(R.layout.view_select_tickets_footer, null);

    TextView select_btn_no = view.findViewById(R.id.ticks_select_btn_no);
    select_btn_no.setOnClickListener(new singleOnClickListener() {
      @Override
      public void singleOnClick(View v) {
        // An empty TicketsBean is the choose-no-ticket result for EventBus subscribers.
        EventBus.getDefault().post(new TicketsBean());
        mActivity.finish();
      }
    });

    return view;
  }

  @Override
  public boolean isIntoHttp() {
    return false;
  }

  @Override
  public int getItemLayoutId() {
    return R.layout.item_fragment_tickets;
  }

  @Override
  public Observable<BaseResponse<List<TicketsBean>>> getObservable() {
    // No request is made here; the list comes from the arguments or from setHttpResult.
    return null;
  }

  @Override
  public void itemCover(BGAViewHolderHelper helper, int position, TicketsBean model) {
    helper.setText(R.id.item_tickets_name, model.getTicketName())
        .setText(R.id.item_tickets_content, model.getGoodsDesc())
        .setText(R.id.item_tickets_time, "有效期：" + model.getStartTime() + "-" + model.getEndTime())
        .setText(R.id.item_tickets_type, model.getTypeName())
        .setText(R.id.item_tickets_range, model.getUseRange());
    // Type "1" gets the green card and the 40AC4A label style. Any other type gets the red card
    // and the F1492D style.
    if (model.getType().equals("1")) {
      helper.setBackgroundRes(R.id.item_tickets_layout_bg, R.mipmap.bg_tickets_card_g);
      helper.setBackgroundRes(R.id.item_tickets_type, R.drawable.bg_solid_e8fbea_stroke_40ac4a_3);
      helper.setTextColorRes(R.id.item_tickets_type, R.color.color_40AC4A);
    } else {
      helper.setBackgroundRes(R.id.item_tickets_layout_bg, R.mipmap.bg_tickets_card_r);
      helper.setBackgroundRes(R.id.item_tickets_type, R.drawable.bg_solid_fdf1ef_stroke_f1492d_3);
      helper.setTextColorRes(R.id.item_tickets_type, R.color.color_F1492D);
    }

    switch (mType) {
      case "1":
        helper.getView(R.id.item_tickets_layout_right).setVisibility(View.VISIBLE);
        helper.getView(R.id.item_tickets_iv).setVisibility(View.GONE);
        break;
      case "2":
        helper.getView(R.id.item_tickets_layout_right).setVisibility(View.GONE);
        helper.getView(R.id.item_tickets_iv).setVisibility(View.VISIBLE);
        helper.setImageResource(R.id.item_tickets_iv, R.mipmap.icon_tickets_used);
        break;
      case "3":
        helper.getView(R.id.item_tickets_layout_right).setVisibility(View.GONE);
        helper.getView(R.id.item_tickets_iv).setVisibility(View.VISIBLE);
        helper.setImageResource(R.id.item_tickets_iv, R.mipmap.icon_tickets_timeout);
        break;
    }

    helper.getView(R.id.item_tickets_use_for).setOnClickListener(new singleOnClickListener() {
      @Override
      public void singleOnClick(View v) {
        // Maps ticket type "1" to request type "6" and "2" to "7". Any other type leaves typ null,
        // and the tap does nothing.
        String typ = null;
        if (TextUtils.equals(model.getType(), "1")) {
          typ = "6";
        } else if (TextUtils.equals(model.getType(), "2")) {
          typ = "7";
        }
        if (typ != null) {
          getByType(model.getTypeName() + getString(R.string.instructions_for_use), typ);
        }
      }
    });
    helper.getView(R.id.item_tickets_use).setOnClickListener(new singleOnClickListener() {
      @Override
      public void singleOnClick(View v) {
        // Posts the chosen ticket itself, then closes the activity.
        EventBus.getDefault().post(model);
        mActivity.finish();
      }
    });

  }

  /**
   * Fetches the instructions text for typ with the user's token. On success it shows that text
   * under the given title in a TipDialog.
   */
  private void getByType(String title, String typ) {
    HttpClient.getInstance()
        .doWithToken(mActivity, HttpClient.getInstance().getService()
            .getByType(typ), new CallbackObserver<String>(mActivity) {
          @Override
          public void onSuccess(BaseResponse<String> response) {
            final TipDialog tipDialog = new TipDialog(mActivity, title, response.getResult());
            tipDialog.show();
          }
        });
  }
}
