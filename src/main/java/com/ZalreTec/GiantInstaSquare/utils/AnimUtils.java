/*
 * Wraps the YoYo library so callers can play fixed preset animations on a View through one lazily
 * created shared instance, and builds PropertyValuesHolder objects for standard View properties.
 * Each method that takes a callback attaches an inner AnimatorListener, which sets the instance's
 * animationRunning flag on start and clears it on end or cancel. The callback's onComplete runs
 * only from onAnimationEnd. The string constants name View properties that
 * PropertyValuesHolder.ofFloat resolves to setters.
 */
package com.ZalreTec.GiantInstaSquare.utils;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import com.ZalreTec.GiantInstaSquare.utility.ICallBack;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AnimUtils {
    private static AnimUtils animUtils;
    public static final String ROTATION = "rotation";
    public static final String TRANSLATION_X = "translationX";
    public static final String TRANSLATION_Y = "translationY";
    public static final String SCALE_X = "scaleX";
    public static final String SCALE_Y = "scaleY";
    /**
     * Shared by every animation started through this instance, so one animation ending clears it
     * even while another is still playing.
     */
    public boolean animationRunning;


    private AnimUtils() {
    }


    /**
     * Creates the instance on the first call and returns that same object afterwards; there is no
     * locking around the null check.
     */
    public static AnimUtils getInstance() {
        if (animUtils == null) {
            animUtils = new AnimUtils();
        }
        return animUtils;
    }


    public void zoomInAnimation(View v) {
        // Plays with no listener, so animationRunning is not touched and nobody is notified when
        // it finishes.
        YoYo.with(Techniques.ZoomIn).duration(1000).repeat(0).playOn(v);
    }



    public void pulseAnimation(View v, final ICallBack iCallBack) {
        // A single 100 ms pulse; the listener reports completion once it ends.
        YoYo.with(Techniques.Pulse).duration(100).repeat(0).withListener(new AnimatorListener(iCallBack)).playOn(v);
    }
    public void endlessPulseAnimation(View v, final ICallBack iCallBack) {
        // REVERSE with INFINITE repeats keeps the pulse swinging back and forth, so
        // onAnimationEnd, and with it the callback, does not fire while it keeps repeating.
        YoYo.with(Techniques.Pulse).duration(1000).repeatMode(ValueAnimator.REVERSE)
                .repeat(ValueAnimator.INFINITE).withListener(new AnimatorListener(iCallBack)).playOn(v);
    }

    public void rotateOutUpLeftAnimation(View v, final ICallBack iCallBack) {
        YoYo.with(Techniques.SlideOutRight).duration(300).repeat(0).withListener(new AnimatorListener(iCallBack)).playOn(v);
    }

    public void slideOutDownAnimation(View v, final ICallBack iCallBack) {
        YoYo.with(Techniques.SlideOutDown).duration(300).repeat(0).withListener(new AnimatorListener(iCallBack)).playOn(v);
    }


    public void slideOutLeftAnimation(View v, final ICallBack iCallBack) {
        YoYo.with(Techniques.SlideOutLeft).duration(800).repeat(0).withListener(new AnimatorListener(iCallBack)).playOn(v);
    }

    public void shakeAnimation(View v, final ICallBack iCallBack) {
        YoYo.with(Techniques.Shake).duration(1600).repeat(0).withListener(new AnimatorListener(iCallBack)).playOn(v);
    }



    public void slideInUpAnimation(View v, final ICallBack iCallBack) {
        YoYo.with(Techniques.BounceInUp).duration(300).repeat(0).withListener(new AnimatorListener(iCallBack)).playOn(v);
    }

    public void bounceLeftAnimation(View v, final ICallBack iCallBack) {
        // repeat(3) plays the bounce four times in all, one run plus three repeats, about 4 × 300
        // = 1200 ms, and the callback comes only after the last run.
        YoYo.with(Techniques.BounceInLeft).duration(300).repeat(3).withListener(new AnimatorListener(iCallBack)).playOn(v);
    }

    public void rotateSlideInRight(View v, final ICallBack iCallBack) {
        YoYo.with(Techniques.SlideInRight).duration(300).repeat(0).withListener(new AnimatorListener(iCallBack)).playOn(v);
    }

    public void rotateSlideOutLeft(View v, final ICallBack iCallBack) {
        YoYo.with(Techniques.SlideOutLeft).duration(300).repeat(0).withListener(new AnimatorListener(iCallBack)).playOn(v);
    }


    /**
     * Non-static inner class so it can write the enclosing instance's animationRunning flag.
     */
    private class AnimatorListener implements Animator.AnimatorListener {
        private ICallBack iCallBack;

        public AnimatorListener(ICallBack iCallBack) {
            this.iCallBack = iCallBack;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animationRunning = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animationRunning = false;
            // A null callback is allowed here; completion always passes null as the result.
            if (iCallBack != null)
                iCallBack.onComplete(null);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Only resets the flag; this method itself does not invoke iCallBack.
            animationRunning = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }


    /**
     * The varargs become keyframes: a single value animates from the property's current value,
     * while several values are passed through in order, e.g. rotation(0f, 360f) for one full turn.
     */
    public static PropertyValuesHolder rotation(float... value) {
        return PropertyValuesHolder.ofFloat(ROTATION, value);
    }

    public static PropertyValuesHolder translationX(float... value) {
        return PropertyValuesHolder.ofFloat(TRANSLATION_X, value);
    }

    public static PropertyValuesHolder translationY(float... value) {
        return PropertyValuesHolder.ofFloat(TRANSLATION_Y, value);
    }

    public static PropertyValuesHolder scaleX(float... value) {
        return PropertyValuesHolder.ofFloat(SCALE_X, value);
    }

    public static PropertyValuesHolder scaleY(float... value) {
        return PropertyValuesHolder.ofFloat(SCALE_Y, value);
    }
}
