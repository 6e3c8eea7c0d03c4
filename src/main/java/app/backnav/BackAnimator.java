package app.backnav;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

/**
 * Base for back-gesture animators. It holds the target view plus an interpolator and three
 * durations, all read from the theme once, at construction.
 */
public abstract class BackAnimator {

    public final int durationLong;
    public final int durationMedium;
    public final int durationShort;
    public final TimeInterpolator interpolator;
    public final View view;
    public a.b_2 backEvent;

    public BackAnimator(View view) {
        this.view = view;
        Context context = view.getContext();
        // Interpolator and durations come from theme attributes, with the given fallbacks
        interpolator = I2.d.D(context, 2130903877,
                                                        P.a_2.b(0f, 0f, 0f, 1f));
        durationLong = I2.d.C(
                context, 2130903860, 300);
        durationMedium = I2.d.C(
                context, 2130903865, 150);
        durationShort = I2.d.C(context, 2130903864, 100);
    }

}
