package com.mivivex.ok.network;

/**
 * 接口统一返回格式 {code, message, result}
 * Gson fills the public fields by their names, so the JSON keys are code, message and result.
 * getMsg() and getMessage() both return message.
 */
public class BaseResponse<T> {

    public int code;
    public String message;
    public T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
