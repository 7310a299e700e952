/*
 * Holds the version check reply: a status code, a message and a Result saying whether the app is
 * current, plus the version, its notes, the package address and a forced-update flag.
 */
package com.mivivex.network;

/**
 * 版本检查（v1/appVersion/updateVersion）。
 */
public class UpdateVersionBean {

    private int code;
    private String message;
    private Result result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * 是否已是最新版本
         */
        private boolean lastVersion;
        /**
         * Version and notes are strings shown as received.
         */
        private String appVersion;
        private String appInfo;
        /**
         * 安装包地址
         */
        private String appDownlod;
        /**
         * "1" 强制更新
         */
        private String isUpdate;

        /**
         * Named get rather than is, though it returns a boolean; it reads false when the reply
         * omits the field.
         */
        public boolean getLastVersion() {
            return lastVersion;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppInfo() {
            return appInfo;
        }

        public String getAppDownlod() {
            return appDownlod;
        }

        public String getIsUpdate() {
            return isUpdate;
        }
    }
}
