/*
 * Returns as soon as the first child consumes the press, so at most one child handler acts. The
 * child back stack is popped only when no child handled it.
 */
package com.talrirex.minenavi.addons;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 把返回键交给 Fragment 的子 Fragment：先问可见的 FragmentBackHandler，再弹出子 Fragment 回退栈
 */
public class BackHandlerHelper {

    /**
     * @return true 表示返回键已被子 Fragment 处理
     */
    public static boolean handleBackPress(Fragment fragment) {
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        for (Fragment child : fragmentManager.getFragments()) {
            // Hidden children are skipped, so a child that is not on screen cannot consume the
            // press.
            if (child.isVisible() && child instanceof FragmentBackHandler
                    && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
