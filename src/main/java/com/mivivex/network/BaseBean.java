/*
 * Generic response envelope whose result type is set by the caller's type parameter.
 */
package com.mivivex.network;

/**
 * 通用返回 {code, message, result}。
 */
public class BaseBean<T> {

    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
