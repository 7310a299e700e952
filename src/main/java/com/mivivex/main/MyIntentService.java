/*
 * Receives callbacks from the push SDK's intent service. A payload message is decoded to a string
 * and rebroadcast locally on ACTIO_PUSH_DATE only when it contains the current member's card id.
 * MainActivity's PushReceiver picks these broadcasts up while the activity is resumed. A new
 * client id is stored on the member info and bound to the token on the server, and the other
 * callbacks only log.
 */
package com.mivivex.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.mivivex.manager.AppService;

public class MyIntentService extends GTIntentService {
    /**
     * This action and extra key must match MainActivity's IntentFilter and the key its
     * PushReceiver reads.
     */
    public static final String ACTIO_PUSH_DATE = "actio_push_date";
    public static final String KEY_EXTRA = "key_extra";
    private static final String TAG = "MyIntentService";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.v(TAG, "onReceiveServicePid : " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // new String(byte[]) decodes with the platform's default charset.
        String json = new String(msg.getPayload());
        // Matches the card id anywhere in the payload text, so it also matches when the id appears
        // inside other text.
        if (json.indexOf(AppService.getInstance().getVipInfo().getCardId()) != -1) {
            Intent intent = new Intent(ACTIO_PUSH_DATE);
            intent.putExtra(KEY_EXTRA, json);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.v(TAG, "onReceiveClientId : " + clientid);
        // Stored so that MainActivity.onCreate can bind it again later, and also bound right now
        // with the current token.
        AppService.getInstance().getVipInfo().setClientid(clientid);
        AppService.getInstance().getOkHttpUser().bindCidForPush(AppService.getInstance().getVipInfo().getToken(), clientid, null);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean isOnline) {
        Log.v(TAG, "onReceiveOnlineState : " + isOnline);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.v(TAG, "onReceiveCommandResult : " + cmdMessage.getAction());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.v(TAG, "onNotificationMessageArrived : " + msg);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.v(TAG, "onNotificationMessageClicked : " + msg);
    }
}
