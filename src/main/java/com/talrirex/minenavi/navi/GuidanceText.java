/*
 * Holds one guidance entry as public fields: action text, exit number, icon type, road name and
 * turn icon, all set by the constructor.
 */
package com.talrirex.minenavi.navi;

/**
 * 引导文字，由底层创建：动作、出口编号、图标类型（1 为出口）、道路名称及转向图标
 */
public class GuidanceText {
    public String action;
    public String exitNumber;
    public int icon;
    public String name;
    public TurnIconModel turnIconModel;

    public GuidanceText(String action, String exitNumber, int icon, String name, TurnIconModel turnIconModel) {
        this.action = action;
        this.exitNumber = exitNumber;
        this.icon = icon;
        this.name = name;
        this.turnIconModel = turnIconModel;
    }
}
