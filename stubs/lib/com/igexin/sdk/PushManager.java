// Stand-in for Getui push (com.igexin.sdk.PushManager); not the real library.
// No push connection is made. initialize/registerPushIntentService remember the app's service
// classes; registering hands the app its client id (a random id made once per install and kept in
// SharedPreferences "igexin_push") by starting the GTIntentService subclass. Messages are delivered
// to that service as Intents (see GTIntentService); turnOnPush/turnOffPush (kept in the same
// preferences, on by default) and stopService/initialize decide whether they are handed on.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 推送管理：单例
 */
public class PushManager {

    private static final String PREFS_NAME = "igexin_push";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final String KEY_PUSH_ON = "push_on";

    private static PushManager sInstance;

    private Class<? extends Service> mPushServiceClass;
    private Class<? extends GTIntentService> mIntentServiceClass;
    /**
     * True from initialize until stopService, for this process.
     */
    private boolean mServiceRunning = false;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    /**
     * 初始化：记下应用的推送服务，推送服务开始运行
     */
    public <T extends Service> void initialize(Context context, Class<T> pushService) {
        mPushServiceClass = pushService;
        mServiceRunning = true;
    }

    /**
     * 记下应用接收回调的服务，并通过它的onReceiveClientId把client id交给应用
     */
    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> intentService) {
        mIntentServiceClass = intentService;
        Intent intent = new Intent(context, intentService);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientId(context));
        context.startService(intent);
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_ON, true);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, false).apply();
    }

    /**
     * 停止推送服务：之后的消息不再交给应用，直到再次initialize
     */
    public void stopService(Context context) {
        mServiceRunning = false;
    }

    /**
     * Whether GTIntentService hands a message on: the service runs and push is on.
     */
    boolean isDelivering(Context context) {
        return mServiceRunning && isPushTurnedOn(context);
    }

    /**
     * 本次安装的client id，第一次用时生成(32位十六进制)并保存
     */
    private String getClientId(Context context) {
        SharedPreferences sp = prefs(context);
        String clientId = sp.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
