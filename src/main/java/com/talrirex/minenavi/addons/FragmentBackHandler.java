package com.talrirex.minenavi.addons;

/**
 * 由需要自己处理返回键的 Fragment 实现
 */
public interface FragmentBackHandler {
    /**
     * @return true 表示已处理返回键
     */
    boolean onBackPressed();
}
