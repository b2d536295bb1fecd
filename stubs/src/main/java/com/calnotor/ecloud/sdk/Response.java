/*
 * Stand-in for the cloud API and its sign-in (not rebuilt here): requests are printed and
 * answered with success.
 */
package com.calnotor.ecloud.sdk;

public class Response<T> {

    private int code;

    private String message;

    private T data;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "{code:" + code + ", message:" + message + "}";
    }
}
