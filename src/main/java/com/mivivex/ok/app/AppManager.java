/*
 * Keeps the live activities in one static stack so the app can close them all and end its process.
 * Activities are pushed on add and taken out on remove; AppExit finishes each one left, clears the
 * stack, then kills the current process. The stack is created lazily on the first add.
 */
package com.mivivex.ok.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity管理类：应用程序Activity管理和应用程序退出
 * BaseActivity adds itself in onCreate and removes itself in onDestroy.
 */
public class AppManager {

    /**
     * Static, so it is shared however many times getAppManager is called; it stays null until the
     * first addActivity.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 移除指定的Activity
     */
    public void removeActivity(Activity activity) {
        if (activityStack != null) {
            // Stack.remove(Object) drops the first matching entry; removing one that was never
            // added does nothing.
            activityStack.remove(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    private void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        for (Activity activity : activityStack) {
            // Null entries are skipped, since Stack accepts null.
            if (activity != null) {
                activity.finish();
            }
        }
        // Cleared after the loop, not during it, so the iteration does not hit a concurrent
        // modification.
        activityStack.clear();
    }

    /**
     * 退出应用程序
     * Finishes every activity in the stack, then ends the process.
     */
    public void AppExit(Context context) {
        finishAllActivity();
        // Runs right after finish() is requested for each activity, since finish() only asks for
        // the activity to close and does not end the process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
