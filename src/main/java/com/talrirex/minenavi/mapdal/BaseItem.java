/*
 * Holds a native handle, starting at 0, and a public type code.
 */
package com.talrirex.minenavi.mapdal;

/**
 * 检索结果条目的基类，type 为条目类型
 */
public class BaseItem {
    protected long mHandle = 0;
    public int type;
}
