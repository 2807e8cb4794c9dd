/*
 * Holds one city's data as public mutable fields (level, a bounding Rect, a position Point,
 * chsName, directory, pinyin, adminCode and isSpecialAdmin) and prints every field from toString
 * for logging.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;
import android.graphics.Rect;

class EnrouteCityResponse {
    public int level;
    public Rect rect;
    public Point pos;
    public String chsName;
    public String directory;
    public String pinyin;
    public int adminCode;
    public boolean isSpecialAdmin;

    public EnrouteCityResponse(int level, Rect rect, int posX, int posY, String chsName,
                               String directory, String pinyin, int adminCode, boolean isSpecialAdmin) {
        this.level = level;
        this.rect = rect;
        // The position arrives as two ints and is wrapped in a new Point, while rect keeps the
        // caller's own object, so later changes to that Rect show through here.
        this.pos = new Point(posX, posY);
        this.chsName = chsName;
        this.directory = directory;
        this.pinyin = pinyin;
        this.adminCode = adminCode;
        this.isSpecialAdmin = isSpecialAdmin;
    }

    @Override
    public String toString() {
        return "EnrouteCityResponse{" +
                "level=" + level +
                ", rect=" + rect +
                ", pos=" + pos +
                ", chsName='" + chsName + '\'' +
                ", directory='" + directory + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", adminCode=" + adminCode +
                ", isSpecialAdmin=" + isSpecialAdmin +
                '}';
    }
}
