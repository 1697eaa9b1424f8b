/*
 * Holds shared interpolator instances and linear interpolation helpers for animation code. lerp
 * maps a fraction onto the span between two values, lerpInt rounds that result to an int, and
 * lerpClamped turns a time inside a window into a fraction before calling lerp.
 */
package anim;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;

public class AnimUtils {
    public final static TimeInterpolator linearInterpolator = new LinearInterpolator();
    public final static TimeInterpolator bounceInterpolator = new BounceInterpolator();
    public final static TimeInterpolator anticipateInterpolator = new AnticipateInterpolator();
    public final static TimeInterpolator overshootInterpolator = new OvershootInterpolator();
    public final static TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Returns startValue up to minTime and endValue from maxTime on; between them, start 0, end
     * 100, window 2 to 6 and time 3 give fraction 0.25 and result 25. The bounds checks run first,
     * so equal minTime and maxTime never reach the division.
     */
    public static float lerpClamped(float startValue, float endValue, float minTime, float maxTime, float currentTime){
        if(currentTime <= minTime){
            return startValue;
        }else if (currentTime >= maxTime){
            return endValue;
        }else{
            return lerp(startValue,endValue,(currentTime-minTime)/(maxTime-minTime));
        }
    }
    public static int lerpInt(int startValue, int endValue, float percent){
        // Only the offset is rounded: 10 to 13 at 0.5 gives 10 + round(1.5) = 12.
        return startValue+Math.round(percent*(endValue-startValue));
    }
    public static float lerp(float startValue, float endValue, float percent) {
        return startValue+percent*(endValue-startValue);
    }
}
