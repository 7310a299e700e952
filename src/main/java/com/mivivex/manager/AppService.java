/*
 * Lazily creates one shared holder, guarded by a double-checked lock on the class, whose private
 * constructor builds a single StackList, VipInfo, OkHttpUser and GsonManager. Every getter hands
 * out those same instances, so for example the type pushed by FragmentsManager.show lands in the
 * one StackList that all callers see.
 */
package com.mivivex.manager;

public class AppService {
    private static AppService mInstance = null;
    private StackList mStackList = null;
    private VipInfo mVipInfo = null;
    private OkHttpUser mOkHttpUser = null;
    private GsonManager mGsonManager = null;

    public static AppService getInstance() {
        if (mInstance == null) {
            synchronized (AppService.class) {
                if (mInstance == null) {
                    mInstance = new AppService();
                }
            }
        }
        return mInstance;
    }

    private AppService() {
        mStackList = new StackList();
        mVipInfo = new VipInfo();
        mOkHttpUser = new OkHttpUser();
        mGsonManager = new GsonManager();
    }

    public void init() {

    }

    public StackList getStackList() {
        return mStackList;
    }

    public VipInfo getVipInfo() {
        return mVipInfo;
    }

    public OkHttpUser getOkHttpUser(){
        return mOkHttpUser;
    }

    public GsonManager getGsonManager(){
        return mGsonManager;
    }

}
