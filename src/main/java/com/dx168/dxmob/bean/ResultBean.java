/*
 * Generic reply wrapper: code and msg describe the outcome and result carries the typed payload,
 * the only field that can be set after parsing.
 */
package com.dx168.dxmob.bean;

/**
 * Reply of the shape {code, msg, result}; result holds the payload.
 */
public class ResultBean<T> {
    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
