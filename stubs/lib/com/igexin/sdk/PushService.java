// Stand-in for Getui push (com.igexin.sdk.PushService); not the real library.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务基类。替身不连推送服务器，这个服务什么也不做；PushManager.initialize只记下它的类
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
