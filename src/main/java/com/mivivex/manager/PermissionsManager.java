/*
 * Requests Android runtime permissions from either an Activity or a Fragment and reports the
 * outcome through an OnPermissionsRequestListener. A request method first checks every permission.
 * If all are already held, or the device runs below API 23, success is reported at once. Otherwise
 * the system dialog is shown, and the host must forward its onRequestPermissionsResult here to get
 * the final callback. Each host type needs its matching constructor, since mActivity and mFragment
 * are each set by only one of them.
 */
package com.mivivex.manager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionsManager {
    /**
     * These are the request codes that onRequestPermissionsResult handles; results for any other
     * code are ignored.
     */
    public static final int PERMISSION_CALL = 1001;
    public static final int PERMISSION_LOCATION = 1002;
    public static final int PERMISSION_CAMERA = 1003;
    public static final int PERMISSION_EXTERNAL = 1004;

    private OnPermissionsRequestListener mListener = null;
    private Fragment mFragment = null;
    private Activity mActivity = null;

    /**
     * No listener is set here, so setListener must be called before requesting, or outcomes go
     * unreported.
     */
    public PermissionsManager(Activity activity) {
        this.mActivity = activity;
    }

    public PermissionsManager(Fragment fragment, OnPermissionsRequestListener listener) {
        this.mFragment = fragment;
        this.mListener = listener;
    }

    public void setListener(OnPermissionsRequestListener listener) {
        this.mListener = listener;
    }

    public void requestPermissionsForFragment(int permissionCode, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permissionsNeedRequest = false;
            // One missing permission is enough to send the whole array to the request.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mFragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeedRequest = true;
                    break;
                }
            }
            if (permissionsNeedRequest) {
                mFragment.requestPermissions(permissions, permissionCode);
            } else {
                permissionsSucess();
            }
        } else {
            permissionsSucess();
        }
    }

    public void requestPermissionsForActivity(int permissionCode, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permissionsNeedRequest = false;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeedRequest = true;
                    break;
                }
            }
            if (permissionsNeedRequest) {
                mActivity.requestPermissions(permissions, permissionCode);
            } else {
                permissionsSucess();
            }
        } else {
            permissionsSucess();
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PermissionsManager.PERMISSION_CALL:
            case PermissionsManager.PERMISSION_LOCATION:
            case PermissionsManager.PERMISSION_CAMERA:
            case PermissionsManager.PERMISSION_EXTERNAL: {
                // Starting from length > 0 means an empty result, as delivered when the request is
                // interrupted, fires neither callback.
                boolean success = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++) {
                    // The loop stops at the first denial, so only that permission is reported and
                    // success is not. For example, results {GRANTED, DENIED, DENIED} report just
                    // the second permission.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        success = false;
                        String permission = permissions[i];
                        permissionsFailed(permission);
                        break;
                    }
                }
                if(success){
                    permissionsSucess();
                }
                break;
            }
        }
    }

    /**
     * Both notify helpers do nothing when no listener is set.
     */
    private void permissionsSucess() {
        if (mListener != null) {
            mListener.onPermissionsSucess();
        }
    }

    private void permissionsFailed(String permission) {
        if (mListener != null) {
            mListener.onPermissionsFailed(permission);
        }
    }

    public interface OnPermissionsRequestListener {
        void onPermissionsSucess();

        void onPermissionsFailed(String permission);
    }
}
