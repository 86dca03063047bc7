package com.selvevik.game.api.common;

/**
 * Result of an SDK call: a code, its data and the caller's extra.
 */
public class LHResult {

    private int code;
    private String data;
    private Object extra;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
