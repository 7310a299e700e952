/*
 * Shows the system notification list under a title bar labelled "消息". Each page request sends the
 * current page number and the page size. Each row shows a rounded image, the content, the time,
 * and an unread marker when readStatus is "0". No divider is added between rows.
 */
package com.mivivex.ok.ui.home;

import android.view.View;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseItemFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.ui.home.bean.MessageInfoBean;
import com.mivivex.ok.ui.widget.TitleNavigatorBar;
import com.mivivex.util.GlideUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * 消息列表
 * <p>
 */
public class MessageFragment extends BaseItemFragment<MessageInfoBean> {

    @Override
    public boolean getHeaderUi() {
        // Returning true makes the base class use getHeaderUiView as the header.
        return true;
    }

    @Override
    public View getHeaderUiView() {
        TitleNavigatorBar titleNavigatorBar = new TitleNavigatorBar(mActivity);
        titleNavigatorBar.setTitle("消息");
        // The title bar's bottom line is hidden.
        titleNavigatorBar.setLineVis(View.GONE);
        return titleNavigatorBar;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_message_new;
    }


    @Override
    public Observable<BaseResponse<List<MessageInfoBean>>>getObservable(){
        // The page number is post-incremented, so page 1 is requested and pageNo becomes 2 for the
        // next load.
        return HttpClient.getInstance().getService().sysNotifyList(pageNo++,pageSize);
    }

    @Override
    public void itemCover(BGAViewHolderHelper helper, int position, MessageInfoBean model) {
        GlideUtils.getInstance()
                .LoadContextRoundBitmap(mActivity, model.getImg(), helper.getImageView(R.id.item_message_img), 7);
        helper.setText(R.id.item_message_content, model.getContent());
        helper.setText(R.id.item_message_time, model.getCreateTime());
        // Any value other than "0" hides the marker. Both branches set the visibility, so a
        // recycled row does not keep the old state.
        if(model.getReadStatus().equals("0")){
            helper.setVisibility(R.id.item_message_read_status, View.VISIBLE);
        }else {
            helper.setVisibility(R.id.item_message_read_status, View.GONE);
        }
    }

    @Override
    public void initDividerItemDecoration() {

    }
}
