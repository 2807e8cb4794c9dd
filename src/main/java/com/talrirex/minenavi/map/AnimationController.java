/*
 * Runs a float animation on an Android ValueAnimator and forwards its start, per-frame value,
 * cancel and end events to one AnimationEventHandler; each value is passed along with the stored
 * user data. Callers set the range with setFromTo, chain duration, delay and curvature setters,
 * and then call start; cancel stops the run. The curvature selects one of four evaluators, two of
 * which compute the value in native code from the duration and the elapsed milliseconds. Static
 * helpers expose the natural curve and an analytic slope for it.
 */
package com.talrirex.minenavi.map;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.animation.Animator;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

class AnimationController {
    private static final String TAG = "[AnimationController]";

    // async interface for animation event notification
    // works like a delegator
    public interface AnimationEventHandler {
        public void onAnimationUpdated(float value, Object userData);
        public void onAnimationStart();
        public void onAnimationCancel();
        public void onAnimationEnd();
    }

    private AnimationEventHandler mEventHandler = null;
    private Object mUserData = null;

    // necessity param for animation
    private ValueAnimator mValueAnimator = null;


    // outer listener, call the event delegate
    private final ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        // The cast to Float works because values come only from setFromTo, which uses
        // setFloatValues. With no handler the frame is dropped, and it is logged only in debug
        // builds.
        @Override
        public void onAnimationUpdate(final ValueAnimator valueAnimator) {
            if (null != mEventHandler) {
                mEventHandler.onAnimationUpdated((Float) valueAnimator.getAnimatedValue(), mUserData);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, TAG + " -> outer eventHandler not initialized");
                }
            }
        }
    };

    // inner listener, self managed
    private Animator.AnimatorListener mAnimationListener = new Animator.AnimatorListener() {
        // Lifecycle callbacks are forwarded without user data. A null handler ignores them
        // silently, and repeats are never forwarded.
        @Override
        public void onAnimationStart(Animator animation) {
            if (null != mEventHandler) {
                mEventHandler.onAnimationStart();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (null != mEventHandler) {
                mEventHandler.onAnimationCancel();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (null != mEventHandler) {
                mEventHandler.onAnimationEnd();
            }
        }
    };

    /**
     * Values accepted by setCurvature. 2 has no constant and, like any other unlisted value, falls
     * to the default branch, which keeps the current evaluator.
     */
    public class Curvature {
        public final static int linear = 0;
        public final static int natural = 1;
        public final static int easeIn = 3;
        public final static int easeOut = 4;
    }

    // linear evaluator
    public class LinearEvaluator implements TypeEvaluator<Float> {
        /**
         * Plain interpolation: start 10, end 30 and t 0.25 give 10 + 0.25 × 20 = 15.
         */
        @Override
        public Float evaluate(float t, Float startValue, Float endValue) {
            return (startValue + t * (endValue - startValue));
        }
    }

    private final LinearEvaluator mLinearEvaluator = new LinearEvaluator();

    // natural evaluator
    public class NaturalEvaluator implements  TypeEvaluator<Float> {
        /**
         * Turns the fraction t back into elapsed milliseconds, so the native curve sees absolute
         * time. For example, t 0.5 with a 400 ms duration passes 200 of 400.
         */
        @Override
        public Float evaluate(float t, Float startValue, Float endValue) {
            return nativeNaturalCurve(startValue, endValue, (float)getDuration(), t * (float)getDuration());
        }
    }

    private final NaturalEvaluator mNaturalEvaluator = new NaturalEvaluator();

    // easeIn evaluator
    public class EaseInEvaluator implements  TypeEvaluator<Float> {
        @Override
        public Float evaluate(float t, Float startValue, Float endValue) {
            return nativeEaseInCurve(startValue, endValue,(float) getDuration(),t * (float)getDuration());
        }
    }

    private final EaseInEvaluator mEaseInEvaluator = new EaseInEvaluator();

    // easeOut evaluator
    public class EaseOutEvaluator implements  TypeEvaluator<Float> {
        /**
         * Plays the ease-in curve backwards and reflects it about start+end. At t 0 it evaluates
         * ease-in at the full duration, at t 1 at zero elapsed time, and each result v becomes
         * start + end − v.
         */
        @Override
        public Float evaluate(float t, Float startValue, Float endValue) {
            return startValue + endValue - nativeEaseInCurve(startValue, endValue,(float) getDuration(),(1 - t) * (float)getDuration());
        }
    }

    private final EaseOutEvaluator mEaseOutEvaluator = new EaseOutEvaluator();

    /**
     * Registers both listeners once on a new animator and starts with the linear evaluator, so an
     * animation with no setCurvature call interpolates linearly.
     */
    public AnimationController(final AnimationEventHandler handler, final Object userData) {
        mEventHandler = handler;
        mUserData = userData;

        mValueAnimator = new ValueAnimator();
        mValueAnimator.addUpdateListener(mAnimatorUpdateListener);
        mValueAnimator.addListener(mAnimationListener);
        mValueAnimator.setEvaluator(mLinearEvaluator);
    }

    public AnimationController(final AnimationEventHandler handler) {
        this(handler, null);
    }

    public AnimationController setFromTo(float from, float to) {
        mValueAnimator.setFloatValues(from, to);
        return this;
    }

    /**
     * Returns this for chaining. The natural and ease evaluators read this duration on every frame
     * to scale their time argument.
     */
    public AnimationController setDuration(long durationInMs) {
        if (null != mValueAnimator) {
            mValueAnimator.setDuration(durationInMs);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, TAG + " -> setDuration not initialized");
            }
        }
        return this;
    }

    /**
     * Returns -1 instead of a duration if the animator is absent.
     */
    public long getDuration() {
        if (null != mValueAnimator) {
            return mValueAnimator.getDuration();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, TAG + " -> getDuration not initialized");
            }
        }
        return -1;
    }

    public AnimationController setDelay(long delayInMs) {
        if (null != mValueAnimator) {
            mValueAnimator.setStartDelay(delayInMs);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, TAG + " -> setDelay not initialized");
            }
        }
        return this;
    }

    public long getDelay() {
        if (null != mValueAnimator) {
            return mValueAnimator.getStartDelay();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, TAG + " -> getDelay not initialized");
            }
        }
        return -1;
    }

    /**
     * Swaps the evaluator on the existing animator; called before start, it shapes the whole run.
     * An unknown value keeps whichever evaluator was set last.
     */
    public AnimationController setCurvature(int curvature) {
        switch (curvature) {
            case Curvature.easeIn:
                mValueAnimator.setEvaluator(mEaseInEvaluator);
                break;
            case Curvature.easeOut:
                mValueAnimator.setEvaluator(mEaseOutEvaluator);
                break;
            case Curvature.natural:
                mValueAnimator.setEvaluator(mNaturalEvaluator);
                break;
            case Curvature.linear:
                mValueAnimator.setEvaluator(mLinearEvaluator);
                break;
            default:
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[setCurvature] -> currently unsupported curvature type!");
                }
                break;
        } // switch

        return this;
    }

    public void start() {
        if (null != mValueAnimator) {
            mValueAnimator.start();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, TAG + " -> start not initialized");
            }
        }
    }

    public void cancel() {
        if (null != mValueAnimator) {
            mValueAnimator.cancel();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, TAG + " -> cancel not initialized");
            }
        }
    }

    /**
     * Elapsed milliseconds from the animator, or 0 if it is absent.
     */
    public long getCurrentPlayTime() {
        if (null != mValueAnimator) {
            return mValueAnimator.getCurrentPlayTime();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, TAG + " -> getCurrentPlayTime not initialized");
            }
        }
        return 0;
    }

    // natural curve slope expression
    public static float naturalCurveSlope(float startSlope, float endSlope, float duration, float deltaT) {
        // Normalises time to t = deltaT/duration, so duration must be nonzero; float division by
        // zero yields infinity or NaN instead of throwing. The exponent on t is one less than c,
        // so dydt is the t-derivative of 1.052116·tᶜ/(tᶜ+aᶜ), scaled by the slope difference. At
        // deltaT 0 the power of t is 0, so the result is 0.
        double t = deltaT / duration;
        double c = 2.950341f;
        double a = 0.3673883f;

        float denominator = (float) (Math.pow(t, c) + Math.pow(a, c));
        float dydt = (float) (Math.pow(a, c) * -1.052116f * -c * Math.pow(t, 1.950341f) / (denominator * denominator));

        return (endSlope - startSlope) * dydt;
    }

    // curve value computed natively
    public static float naturalCurve(float startSlope, float endSlope, float duration, float deltaT) {
        // Gives the same value the natural evaluator uses, for callers outside an animation.
        // deltaT must share duration's unit; the evaluator passes milliseconds for both.
        return nativeNaturalCurve(startSlope, endSlope, duration, deltaT);
    }

    private static native float nativeNaturalCurve(float startSlope, float endSlope, float duration, float deltaT);
    private static native float nativeEaseInCurve(float startSlope, float endSlope, float duration, float deltaT);
}
