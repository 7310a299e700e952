// Stand-in for Getui push (com.igexin.sdk.GTIntentService); not the real library.
//
// No push connection exists here. Everything reaches the app's subclass as an Intent started on
// that service (the way the system delivers a push), handled on the main thread, one Intent per
// start, after which the service stops itself:
//   extra "clientid" (String)  -> onReceiveClientId(context, clientid); PushManager.registerPushIntentService
//                                 sends this with the install's client id.
//   extra "payload"  (byte[])  -> onReceiveMessageData(context, new GTTransmitMessage(payload)), a pushed
//                                 (transparent) message; handed on only while push is on
//                                 (PushManager.isPushTurnedOn) and the service was initialized and not
//                                 stopped (PushManager.stopService); otherwise it is dropped.
// e.g. context.startService(new Intent(context, MyIntentService.class).putExtra("payload", json.getBytes()))
// The other callbacks are declared for the subclass; this stand-in never produces their events.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 推送回调服务基类，应用继承它接收client id和透传消息
 */
public abstract class GTIntentService extends Service {

    static final String EXTRA_CLIENT_ID = "clientid";
    static final String EXTRA_PAYLOAD = "payload";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String clientId = intent.getStringExtra(EXTRA_CLIENT_ID);
            if (clientId != null) {
                onReceiveClientId(this, clientId);
            }
            byte[] payload = intent.getByteArrayExtra(EXTRA_PAYLOAD);
            if (payload != null && PushManager.getInstance().isDelivering(this)) {
                onReceiveMessageData(this, new GTTransmitMessage(payload));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean isOnline);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
