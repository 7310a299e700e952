/*
 * Checks the server for a newer app build, asks the user to download it through the system
 * DownloadManager, and offers to install the saved APK once the download has finished.
 * checkVersion drives the flow: it reports the version state to a Listener and limits automatic
 * prompts to one per day unless the update is mandatory. It also reuses an existing download when
 * the saved id shows one is pending or complete. The host Activity must forward the
 * storage-permission result for REQUEST_CODE to setPermissionSuccess or setPermissionFailed. It
 * must also call onResume, which closes the blocking wait dialog of a mandatory update once the
 * download succeeds. The download id and the last-decline time persist in the shared preferences
 * from Util.
 */
package com.mivivex.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.mivivex.network.UpdateVersionBean;
import com.mivivex.ok.R;
import com.mivivex.util.Util;

import java.io.File;

public class UpdateVersion {

    private static final String TAG = "UpdateVersion";

    private static final String APP_NAME = "mivivex";
    private static final String APP_SUFFIX = ".apk";
    /**
     * This must point to the same folder that downFile passes to
     * setDestinationInExternalPublicDir, so that isFileExists finds an APK saved by an earlier
     * download.
     */
    private static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/" + APP_NAME + "/";
    public static final int REQUEST_CODE = 303;
    public static final String DOWNLOAD_ID = "download_id";

    private String mDownLoadUrl = null;
    private String mNewVersionInfo = null;
    private String mNewAppName = null;
    private String mFileName = null;
    private ProgressDialog mWaitProgress = null;
    private Activity mContext = null;
    /**
     * The state is 0 before any answer, 1 when a newer version exists and 2 when the app is
     * current. Only 1 and 2 reach the Listener.
     */
    private int mVersionState = 0;
    private boolean mIsMustUpdate = false; // 是否必须更新
    /**
     * Set on each check. A user-started check shows toasts for every outcome, while an automatic
     * one stays silent apart from dialogs.
     */
    private boolean mIsFromOnClick = false;
    private Listener mListener = null;

    public interface Listener {
        void onVersionGet(int result);
    }

    public UpdateVersion(Activity activity) {
        this.mContext = activity;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void checkVersion(final boolean isFromOnClick) {
        Log.e(TAG, "checkVersion");
        // When offline, an automatic check ends silently, while a tapped one explains why.
        if (!Util.isNetworkConnected(mContext)) {
            if (isFromOnClick) {
                showTipToast(R.string.network_error);
            }
            return;
        }
        mIsFromOnClick = isFromOnClick;
        String versionName = null;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "versionName failed!", e);
        }
        // Without the installed version name there is nothing to send, so the check stops.
        if (versionName == null) {
            return;
        }
        AppService.getInstance().getOkHttpUser().checkVersion(versionName, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                if (!mIsFromOnClick) {
                    return;
                }
                if (Util.isNetworkConnected(mContext)) {
                    showTipToast(R.string.service_error_2);
                } else {
                    showTipToast(R.string.network_error);
                }
            }

            @Override
            public void onResponse(String result) {
                try {
                    UpdateVersionBean bean = AppService.getInstance().getGsonManager().fromJson(result, UpdateVersionBean.class);
                    // Any response code other than 200 ends the check, and the server's message is
                    // shown only for tapped checks.
                    if (bean == null || bean.getCode() != 200) {
                        if (mIsFromOnClick) {
                            if (bean != null) {
                                showTipToast(bean.getMessage());
                            } else {
                                showTipToast(R.string.service_error);
                            }
                        }
                        return;
                    }

                    if (!bean.getResult().getLastVersion()) {
                        mVersionState = 1;
                        sendVersionState();
                        mDownLoadUrl = bean.getResult().getAppDownlod();
                        // The update is mandatory only when isUpdate is exactly "1"; a null value
                        // counts as optional.
                        mIsMustUpdate = "1".equals(bean.getResult().getIsUpdate());
                        mNewVersionInfo = bean.getResult().getAppInfo();
                        // For example, app version 2.1 gives the name mivivex2.1, which is later
                        // saved as mivivex2.1.apk.
                        mNewAppName = APP_NAME + bean.getResult().getAppVersion();
                    } else {
                        mVersionState = 2;
                        sendVersionState();
                        if (mIsFromOnClick) {
                            showTipToast(R.string.now_newest);
                        }
                        return;
                    }

                    // An automatic, optional update is offered at most once per 24 hours after the
                    // user declined. A tap or a mandatory update always goes on.
                    if (!mIsFromOnClick && !mIsMustUpdate && !isNeedCheckUpdate()) {
                        return;
                    }
                    mFileName = FILE_PATH + mNewAppName + APP_SUFFIX;
                    // An APK of this name already on disk is judged by the last saved download. A
                    // finished download leads to the install dialog. Any other nonzero status,
                    // whether pending, running, paused or failed, means wait. A status of 0,
                    // meaning no known download, removes the file.
                    if (isFileExists(mFileName)) {
                        int status = getDownStatus();
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            showInstallDialog(mFileName);
                            return;
                        } else if (status != 0) {
                            if (mIsMustUpdate) {
                                showWaitProgress();
                            }
                            return;
                        } else {
                            File deleteFile = new File(mFileName);
                            // The leftover file is not tied to any tracked download, so it is
                            // removed before the version dialog offers a new one.
                            deleteFile.delete();
                        }
                    }
                    showVersionDialog();
                } catch (Exception e) {
                    Log.e(TAG, "checkUpdate failed!", e);
                    if (mIsFromOnClick) {
                        showTipToast(R.string.unknow_error);
                    }
                }
            }
        });
    }

    private void sendVersionState() {
        if (mListener != null) {
            mListener.onVersionGet(mVersionState);
        }
    }

    private void showInstallDialog(final String filename) {
        // Confirming hands the file to Util.installApk. Declining behaves as it does in the
        // version dialog.
        Util.showTipDialog(mContext,
                mContext.getString(R.string.update_version),
                mContext.getString(R.string.version_install_tip),
                mContext.getString(R.string.update_version_sure),
                mContext.getString(R.string.update_version_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.e(TAG, "setPositiveButton onClick");
                        Util.installApk(new File(filename), mContext);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.e(TAG, "setNegativeButton onClick");
                        // Declining records the time, so automatic checks skip this prompt for a
                        // day, and a mandatory update also closes the Activity.
                        saveCheckUpdateTiem();
                        if (mIsMustUpdate) {
                            mContext.finish();
                        }
                    }
                }, false, Gravity.CENTER);
    }

    private void showVersionDialog() {
        Util.showTipDialog(mContext,
                mContext.getString(R.string.update_version),
                mNewVersionInfo,
                mContext.getString(R.string.update_version_sure),
                mContext.getString(R.string.update_version_cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.e(TAG, "setPositiveButton onClick");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // When a permission request has just been issued, the download waits
                            // for setPermissionSuccess.
                            if (setPermissionIfNeed()) {
                                return;
                            }
                        }
                        downFile(mDownLoadUrl);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.e(TAG, "setNegativeButton onClick");
                        saveCheckUpdateTiem();
                        if (mIsMustUpdate) {
                            mContext.finish();
                        }
                    }
                }, false, Gravity.LEFT);
    }

    private void downFile(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        request.setTitle(mContext.getString(R.string.app_name));  // 设置通知的标题
        request.setDescription(mContext.getString(R.string.version_downing)); // 设置通知的描述
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setMimeType("application/vnd.android.package-archive");
        // 设置下载文件保存的路径和文件名
        request.setDestinationInExternalPublicDir("mivivex", mNewAppName + APP_SUFFIX);
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        long downId = downloadManager.enqueue(request);
        // The saved id is how getDownStatus and onResume find this download again, even after the
        // app restarts.
        saveDownloadId(downId);
        // A mandatory update blocks the screen with a non-cancelable spinner until onResume sees
        // the download succeed.
        if (mIsMustUpdate) {
            showWaitProgress();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean setPermissionIfNeed() {
        // Returns true only when it has issued a permission request, which tells the caller to
        // hold the download.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        boolean result = false;
        // Only read access is checked, but read and write are requested together. The result comes
        // back to the Activity under REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            result = true;
            // 申请外部存储读写权限
            String[] permissionsCall = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            mContext.requestPermissions(permissionsCall, REQUEST_CODE);
        }
        return result;
    }

    private void showTipToast(int id) {
        Toast.makeText(mContext, id, Toast.LENGTH_SHORT).show();
    }

    private void showTipToast(String tip) {
        Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
    }

    private void saveCheckUpdateTiem() {
        SharedPreferences.Editor preferences = Util.getSharedPreferences(mContext).edit();
        preferences.putLong("user_check_update_tiem", System.currentTimeMillis());
        preferences.apply();
    }

    private void saveDownloadId(long downloadId) {
        SharedPreferences.Editor preferences = Util.getSharedPreferences(mContext).edit();
        preferences.putLong(DOWNLOAD_ID, downloadId);
        preferences.apply();
    }

    private long loadDownloadId() {
        SharedPreferences preferences = Util.getSharedPreferences(mContext);
        return preferences.getLong(DOWNLOAD_ID, 0);
    }

    private boolean isNeedCheckUpdate() {
        SharedPreferences preferences = Util.getSharedPreferences(mContext);
        long lastTiem = preferences.getLong("user_check_update_tiem", 0);
        // 24 hours is 86,400,000 ms, well within int range. With no saved time, the default 0
        // makes the difference huge, so the first check always passes.
        if (System.currentTimeMillis() - lastTiem > 1000 * 60 * 60 * 24) {
            return true;
        }
        return false;
    }

    /**
     * Without storage access a mandatory update cannot go on, so the Activity closes.
     */
    public void setPermissionFailed() {
        Toast.makeText(mContext, R.string.permission_dismiss_external, Toast.LENGTH_SHORT).show();
        if (mIsMustUpdate) {
            mContext.finish();
        }
    }

    public void setPermissionSuccess() {
        // This stays null until a check has found a newer version, so a permission grant before
        // that does nothing.
        if (mDownLoadUrl == null) {
            return;
        }
        downFile(mDownLoadUrl);
    }

    private void showWaitProgress() {
        mWaitProgress = new ProgressDialog(mContext);
        mWaitProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mWaitProgress.setIndeterminate(false);
        mWaitProgress.setCancelable(false);
        mWaitProgress.setMessage(mContext.getString(R.string.version_show_wait_tip));
        mWaitProgress.show();
    }

    public void onResume() {
        if (mWaitProgress != null && mWaitProgress.isShowing()) {
            // Checking on resume lets the spinner close once the user comes back after the
            // download finishes. Any other status leaves it showing.
            if (getDownStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                mWaitProgress.dismiss();
                showInstallDialog(mFileName);
            }
        }
    }

    private boolean isFileExists(String filename) {
        File file = new File(filename);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    private int getDownStatus() {
        // A status of 0 stands for no known download. It is returned both when nothing was saved
        // and when the query finds no row, for example after the download was removed.
        long downId = loadDownloadId();
        if (downId == 0) {
            return 0;
        }
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        query = query.setFilterById(downId);
        Cursor cursor = downloadManager.query(query);
        if (cursor == null) {
            return 0;
        }
        if (cursor.moveToFirst()) {
            int nameBindex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS); //获取下载状态
            int status = cursor.getInt(nameBindex);
            int filePathIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI); //获取文件储存路径
            String fileUri = cursor.getString(filePathIndex);
            // Replaces mFileName with the path DownloadManager actually wrote, so the install
            // dialog uses the real file.
            if (fileUri != null) {
                mFileName = Uri.parse(fileUri).getPath();
            }
            Log.e(TAG, "checkStatus status = " + status + "; fileName = " + mFileName);
            cursor.close();
            return status;
        } else {
            cursor.close();
        }
        return 0;
    }
}
