/*
 * Stand-in for com.amap.api.services.help.Inputtips of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK (whose tips come from its maker's server): the request is answered
 * from itself alone, on the main looper, with success and no tips (an empty list).
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery mQuery;
    private InputtipsListener mListener = null;

    public Inputtips(Context context, InputtipsQuery query) {
        mQuery = query;
    }

    public InputtipsQuery getQuery() {
        return mQuery;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        mListener = listener;
    }

    public void requestInputtipsAsyn() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetInputtips(new ArrayList<Tip>(), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
