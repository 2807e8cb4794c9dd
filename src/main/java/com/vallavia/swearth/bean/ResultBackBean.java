package com.vallavia.swearth.bean;

/**
 * Answer of a data-service change (rename, cancel, delete): {errcode, errmsg, data: true when it
 * was done}.
 */
public class ResultBackBean {

    /**
     * False both when the change was refused and when the data key is missing.
     */
    private boolean data;

    public boolean isData() {
        return data;
    }
}
