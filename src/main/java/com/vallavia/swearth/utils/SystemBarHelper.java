package com.vallavia.swearth.utils;

/**
 * The older screens import the helper from here; it is the one in basic.ui.
 */
public class SystemBarHelper extends com.vallavia.swearth.basic.ui.SystemBarHelper {

    /**
     * No instance can be made outside this class.
     */
    private SystemBarHelper() {
    }
}
