/*
 * Bottom-aligned share sheet with two targets, a chat session and the timeline. A click picks the
 * scene constant, asks the app's OkHttpUser for share info using the VIP token, and dismisses the
 * dialog straight away. The callback parses the reply and passes the link, title, subtitle, image
 * URL and scene to shareToWx. That method builds a webpage message on a new thread, fetches the
 * thumbnail and sends the request.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.ShareInfoBean;
import com.mivivex.ok.R;
import com.mivivex.util.Util;

import java.util.concurrent.ExecutionException;

public class ShareDialog extends Dialog implements View.OnClickListener
{

	/**
	 * Kept for the share path after dismiss: the callback and the worker thread use it for the WX
	 * API, Glide and event logging, but never the dialog's views.
	 */
	private Context mContext    = null;

	private View    mWxMsgView  = null;
	private View    mWxPyqView  = null;

	public ShareDialog(@NonNull Context context)
	{
		super(context, R.style.ImageDialog);

		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Anchors the dialog to the bottom edge of the screen.
		getWindow().setGravity(Gravity.BOTTOM);

		setContentView(R.layout.share_dialog_layout);

		initView();
	}

	private void initView()
	{
		mWxMsgView = findViewById(R.id.share_dialog_wx_msg);
		mWxPyqView = findViewById(R.id.share_dialog_wx_pyq);

		mWxMsgView.setOnClickListener(this);
		mWxPyqView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// A click on any other view still reaches dismiss(), which runs once the request is
		// issued, without waiting for its answer.
		switch (v.getId())
		{
			case R.id.share_dialog_wx_msg:
				getShareSetting(SendMessageToWX.Req.WXSceneSession);
			break;

			case R.id.share_dialog_wx_pyq:
				getShareSetting(SendMessageToWX.Req.WXSceneTimeline);
			break;
		}

		dismiss();

	}

	/**
	 * type is a SendMessageToWX.Req scene value and is carried unchanged through the callback into
	 * req.scene.
	 */
	private void getShareSetting(final int type)
	{
		AppService.getInstance().getOkHttpUser()
				.getShareInfo(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback()
				{
					@Override
					public void onResponse(String data)
					{
						ShareInfoBean bean = AppService.getInstance().getGsonManager().fromJson(data, ShareInfoBean.class);
						// A null bean or any code other than 200 ends the share silently, with
						// nothing shown to the user.
						if (bean != null && bean.getCode() == 200)
						{
							shareToWx(bean.getResult().getHrefUrl(), bean.getResult().getTitle(), bean.getResult().getSmallTitle(), bean.getResult().getImg(), type);
						}
					}

					@Override
					public void onFailure(Exception e)
					{
						e.printStackTrace();
					}
				});
	}

	private void shareToWx(final String url, final String title, final String contents, final String imgUrl, final int type)
	{
		// A new API object is created and registered for each share, on the calling thread, before
		// the worker thread uses it.
		final IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// the thumbnail is loaded synchronously, so build and send off the main thread
		new Thread()
		{
			@Override
			public void run()
			{
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;

				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title;
				msg.description = contents;

				// If the thumbnail load fails this is null, and the message is sent without
				// thumbData.
				byte[] buffer = getImageFromURL(imgUrl);
				msg.thumbData = buffer;

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.message = msg;
				req.scene = type;
				wxApi.sendReq(req);

				// The event is logged from the worker thread after sendReq returns, whether or not
				// the user finishes the share.
				Util.onEvent(mContext, "event_share");

			}
		}.start();
	}

	/**
	 * Blocks until Glide decodes the image at url, then turns it into bytes with
	 * Util.getValueFromBitmap. Glide's future get must not be called on the main thread. Execution
	 * or interrupt failures are printed and yield null.
	 */
	private byte[] getImageFromURL(String url)
	{
		try
		{
			Bitmap bitmap = Glide.with(mContext).asBitmap().load(url).submit().get();
			return Util.getValueFromBitmap(bitmap);
		}
		catch (ExecutionException e)
		{
			e.printStackTrace();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		return null;
	}

}
