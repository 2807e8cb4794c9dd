/*
 * Holds a data name plus major, minor and build numbers; toString prints the name, a space, then
 * major.minor.build inside NaviDataVersion{}.
 */
package com.talrirex.minenavi.mapdal;

/**
 * 导航数据版本，由底层填充
 */
public class NaviDataVersion {
    public String name;
    public int major;
    public int minor;
    public int build;

    public NaviDataVersion(String name, int major, int minor, int build) {
        this.name = name;
        this.major = major;
        this.minor = minor;
        this.build = build;
    }

    @Override
    public String toString() {
        return "NaviDataVersion{" + name + " " + major + "." + minor + "." + build + "}";
    }
}
