/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package com.talrirex.minenavi.mapdal;

/**
 * 依赖的 NativeEnv 等尚未初始化时抛出
 */
public class InitializationException extends Exception {
    public InitializationException(String message) {
        super(message);
    }
}
