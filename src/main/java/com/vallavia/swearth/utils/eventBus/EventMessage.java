/*
 * Event carrier whose code cannot change after construction; data stays null when the one-argument
 * constructor is used.
 */
package com.vallavia.swearth.utils.eventBus;

/**
 * EventBus 消息：code 区分事件，data 为附带数据（如 1006 的微信授权码）。
 */
public class EventMessage<T> {

    private final int code;
    private T data;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
