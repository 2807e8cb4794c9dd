/*
 * Every flag is a public boolean that stays false unless the caller sets it.
 */
package com.talrirex.minenavi.navi;

/**
 * NaviSession 初始化参数
 */
public class NaviSessionParams {
    public boolean useMineNaviGPS;
    public boolean enableEtaLog;
    public boolean autoReroute;
    public boolean autoRemoveRoute;
    public boolean voiceFeedback;
    public boolean debugGPSMode;
}
