package com.vallavia.swearth.bean;

/**
 * Answer whose result is a count: for log-off, the number of accounts removed (above 0 means
 * done).
 */
public class BoolBean extends BaseBean {

    /**
     * Defaults to 0, which reads as not done.
     */
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
