/*
 * Plain data holder pairing an integer code with a text message.
 */
package com.vallavia.swearth.net;

public class NetMessage {
    public int code;
    public String message;
}
