/*
 * Holds a callout's text sizes and colors, for normal and highlighted states, its two icon values
 * and its anchor. All are public fields filled once by the constructor.
 */
package com.talrirex.minenavi.map;

/**
 * 弹出框样式，由底层创建：标题、描述的字号与颜色，左右图标，锚点
 */
public class CalloutStyle {
    public int titleSize;
    public int subtitleSize;
    public int titleColor;
    public int subtitleColor;
    public int titleColorHighlighted;
    public int subtitleColorHighlighted;
    public int leftIcon;
    public int rightIcon;
    public Vector2DF anchor;

    public CalloutStyle(int titleSize, int subtitleSize, int titleColor, int subtitleColor,
                        int titleColorHighlighted, int subtitleColorHighlighted, int leftIcon, int rightIcon,
                        float anchorX, float anchorY) {
        this.titleSize = titleSize;
        this.subtitleSize = subtitleSize;
        this.titleColor = titleColor;
        this.subtitleColor = subtitleColor;
        this.titleColorHighlighted = titleColorHighlighted;
        this.subtitleColorHighlighted = subtitleColorHighlighted;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        // The two anchor floats become one Vector2DF; every other argument is stored unchanged.
        this.anchor = new Vector2DF(anchorX, anchorY);
    }
}
