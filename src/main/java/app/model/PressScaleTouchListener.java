/*
 * Gives a view press feedback. On touch down it scales to the given factor over the given
 * duration, and on up or cancel it returns to full size with an overshoot bounce. It never
 * consumes the event, so the view's click handling still runs.
 */
package app.model;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;


public final class PressScaleTouchListener implements View.OnTouchListener {
    public final float scale;
    public final long duration;

    /**
     * Duration comes first in the arguments; for example, (100, 0.95f) shrinks the view to 95% in
     * 100 ms.
     */
    public PressScaleTouchListener(long duration, float scale) {
        this.scale = scale;
        this.duration = duration;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        long duration = this.duration;
        ViewPropertyAnimator animator;
        // Cancel also restores the size, so a drag off
        // the view does not leave it shrunk.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                // Other actions, such as moves, leave the animation unchanged.
                return false;
            }
            animator = view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(duration).setInterpolator(new OvershootInterpolator());
        } else {
            animator = view.animate().scaleX(this.scale).scaleY(this.scale).setDuration(duration);
        }
        animator.start();
        return false;
    }
}
