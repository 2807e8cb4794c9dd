/*
 * Static helper for cleanup code: any Closeable can be closed without a try/catch at the call
 * site, while runtime exceptions still propagate.
 */
package com.vallavia.swearth.engine;

import java.io.Closeable;
import java.io.IOException;

public class Closer {

    private Closer() {
    }

    /**
     * 关闭流，忽略 null 与关闭时的异常
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
