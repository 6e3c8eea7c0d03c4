/*
 * When an animation ends, clears the view's horizontal translation and reruns applyProgress at 0
 * with the stored flag and gravity. If the interpolator maps 0 to 0, every scale returns to 1,
 * while the pivots stay where applyProgress put them.
 */
package app.backnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SlideResetListener extends AnimatorListenerAdapter {
    public final SlideBackAnimator owner;
    public final boolean reverse;
    public final int gravity;

    public SlideResetListener(SlideBackAnimator owner, boolean reverse, int gravity) {
        super();
        this.owner = owner;
        this.reverse = reverse;
        this.gravity = gravity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        SlideBackAnimator contain = owner;
        contain.view.setTranslationX(0f);
        contain.applyProgress(0f, reverse, gravity);
    }
}
