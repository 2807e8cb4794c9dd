/*
 * Shows the speed as text and can blink it without end. The blink starts once and stays until it
 * is stopped.
 */
package com.talrirex.minenavi.addons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 车速显示；超速时闪烁
 */
public class CarSpeedView extends TextView {

    public CarSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpeed(String speed) {
        setText(speed);
    }

    public void startSpeedAnimation() {
        // Repeated calls while the blink is running do not restart it. After stopSpeedAnimation
        // clears it, the next call starts a new one.
        if (getAnimation() == null) {
            // Fades from full to 20% opacity in 500 ms, then reverses, so one full blink takes 1
            // s.
            Animation blink = new AlphaAnimation(1.0f, 0.2f);
            blink.setDuration(500);
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(Animation.INFINITE);
            startAnimation(blink);
        }
    }

    public void stopSpeedAnimation() {
        clearAnimation();
    }
}
