/*
 * Holds what each back animation on a view shares: the target view, one interpolator and three
 * durations, all read once from the view's theme in the constructor. Subclasses map gesture
 * progress through the interpolator and set scale and pivot on the view.
 */
package app.backnav;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import androidx.activity.BackEventCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import com.google.android.material.motion.MotionUtils;

public abstract class BackAnimator {

    public final int durationLong;
    public final int durationMedium;
    public final int durationShort;
    public final TimeInterpolator interpolator;
    public final View view;
    public BackEventCompat backEvent;

    public BackAnimator(View view) {
        this.view = view;
        Context context = view.getContext();
        // Interpolator and durations come from theme attributes, with the given fallbacks
        interpolator = MotionUtils.resolveThemeInterpolator(context, 2130903877,
                                                        PathInterpolatorCompat.create(0f, 0f, 0f, 1f));
        // Fallbacks are 300, 150 and 100 milliseconds, used when the theme leaves an attribute
        // unset.
        durationLong = MotionUtils.resolveThemeDuration(
                context, 2130903860, 300);
        durationMedium = MotionUtils.resolveThemeDuration(
                context, 2130903865, 150);
        durationShort = MotionUtils.resolveThemeDuration(context, 2130903864, 100);
    }

}
