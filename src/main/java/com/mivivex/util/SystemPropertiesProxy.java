/*
 * Reads a system property by calling the static get(String) method of android.os.SystemProperties
 * through reflection. Any failure, such as a missing class or method or a refused call, returns
 * "".
 */
package com.mivivex.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 通过反射读取 android.os.SystemProperties
 */
public class SystemPropertiesProxy {

    /**
     * 读取系统属性 key，取不到时返回 ""。
     */
    public static String getString(Context context, String key) {
        try {
            Class<?> systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            // The receiver is ignored because get is static.
            return (String) get.invoke(systemProperties, key);
        } catch (Exception e) {
            return "";
        }
    }
}
