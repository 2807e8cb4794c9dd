package com.ellaza.android.net;

import android.os.AsyncTask;

/**
 * An AsyncTask that carries a name telling what it does.
 */
public abstract class NamedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * Fixed for the task's life and set only in the constructor.
     */
    private final String name;

    public NamedAsyncTask(String name) {
        this.name = name;
    }
}
