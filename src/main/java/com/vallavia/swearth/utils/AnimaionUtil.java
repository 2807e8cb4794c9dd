/*
 * Provides 500 ms slide and fade effects. The TranslateAnimation factories return unstarted view
 * animations that the caller must start. Each ObjectAnimator method starts at once, animating the
 * view's translationY or alpha properties.
 */
package com.vallavia.swearth.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimaionUtil {
    private static final String TAG = "AnimaionUtil";

    /**
     * Both Y values are fractions of the view's own height, so the view slides down by its full
     * height. A 200 px tall view ends 200 px lower. fillAfter is not set, so the view returns to
     * its place when the animation ends.
     */
    public static TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    public static TranslateAnimation moveToViewThisBottom(long dec) {
        // The four-number constructor takes absolute pixel deltas. X goes from 1 to 0 px and Y
        // from 1 px to dec px. fillAfter keeps the final offset drawn after the animation ends.
        TranslateAnimation mHiddenAction = new TranslateAnimation(1, 0, 1, dec);
        mHiddenAction.setDuration(500);
        mHiddenAction.setFillAfter(true);
        return mHiddenAction;
    }
    public static TranslateAnimation  moveToViewTop() {
        // The start and end Y offsets are both 0, so this runs for 500 ms with no movement.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    public static TranslateAnimation moveToViewLocation() {
        // Y starts one full own-height below and ends at 0, so the view slides up into its layout
        // position.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }


    /**
     * 弹簧到底
     */
    public static void moveToBottom(View view,long dec){
        // The target is the absolute value dec, not an offset. Calling this again with the same
        // dec animates to the same spot.
        ObjectAnimator slide_s = ObjectAnimator.ofFloat(view, "translationY",view.getTranslationY(),dec);
        slide_s.setDuration(500);
        slide_s.start();
    }


    /**
     * 弹簧递进显示
     */
    public static void moveToLocationBottom(View view,long dec){
        // The target is relative: with translationY at 50 and dec at 100, the view moves from 50
        // to 150. Repeated calls keep moving it further.
        ObjectAnimator slide_s = ObjectAnimator.ofFloat(view, "translationY",view.getTranslationY(),view.getTranslationY() + dec);
        slide_s.setDuration(500);
        slide_s.start();
    }
    /**
     * 透明度变化
     */
    public static void changeScale(View view,long sta,long end){
        // The alpha bounds are long, so only whole values such as 0 and 1 can be passed.
        ObjectAnimator slide_s = ObjectAnimator.ofFloat(view, "alpha", sta,end);
        slide_s.setDuration(500);
        slide_s.start();
    }

    public static void changeScaleAndY(View view,long dec,long sta,long end){
        // The set's 500 ms duration and linear interpolator replace those of both child animators,
        // so the slide and the fade start and finish together.
        ObjectAnimator slide_s = ObjectAnimator.ofFloat(view, "translationY",view.getTranslationY(),view.getTranslationY() + dec);
        ObjectAnimator slide_h = ObjectAnimator.ofFloat(view, "alpha", sta,end);
        AnimatorSet mAnimatorSet  = new AnimatorSet();
        mAnimatorSet.setDuration(500);
        mAnimatorSet.setInterpolator(new LinearInterpolator());
        mAnimatorSet.playTogether(slide_s, slide_h);
        mAnimatorSet.start();
    }

    /**
     * 位移并改变透明度
     */
    public static void moveToLocationBottomAndScale(View view,long dec,long sta,long end){
        // This is the same as changeScaleAndY: a relative Y move and an alpha change run together,
        // linearly, over 500 ms.
        ObjectAnimator slide_s = ObjectAnimator.ofFloat(view, "translationY",view.getTranslationY(),view.getTranslationY() + dec);
        ObjectAnimator slide_h = ObjectAnimator.ofFloat(view, "alpha", sta,end);
        AnimatorSet mAnimatorSet  = new AnimatorSet();
        mAnimatorSet.setDuration(500);
        mAnimatorSet.setInterpolator(new LinearInterpolator());
        mAnimatorSet.playTogether(slide_s, slide_h);
        mAnimatorSet.start();
    }

}
