/*
 * Fetches a news JSON list on a background thread and passes the response text to the Handler
 * given to the constructor. getDatasync returns at once, and the message arrives later on that
 * Handler's thread with arg1 set to 1 and the body in obj.
 */
package com.mivivex.fragment.circleOfFriends;

import android.os.Handler;
import android.os.Message;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NewsRequest {
    private Handler mHandler = null;

    public NewsRequest(Handler handler) {
        mHandler = handler;
    }

    /**
     * A non-success response or any exception sends no message, so the receiver only ever hears
     * about success.
     */
    public void getDatasync () {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url("http://v.juhe.cn/toutiao/index?type=top&key=YOUR_API_KEY")
                            .build();
                    // execute blocks until the response arrives, which is why the request runs on
                    // a new Thread rather than on the caller's.
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Message message = new Message();
                        message.arg1 = 1;
                        message.obj = json;
                        mHandler.sendMessage(message);
                    } else {
                        response.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
