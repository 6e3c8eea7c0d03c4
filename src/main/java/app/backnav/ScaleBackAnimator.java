/*
 * Shrinks a view during a back gesture and restores it afterwards. applyProgress turns two fixed
 * dimensions into scale fractions of the current size and counter-scales the children vertically.
 * createRestoreAnimator then returns the view's scale and the children's vertical scale to 1.
 */
package app.backnav;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import com.google.android.material.animation.AnimationUtils;

public final class ScaleBackAnimator extends BackAnimator {

    public final float horizontalOffset;
    public final float verticalOffset;

    public ScaleBackAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        horizontalOffset = resources.getDimension(2131099821);
        verticalOffset = resources.getDimension(2131099822);
    }

    // Animates the view and its children back to full scale
    public final AnimatorSet createRestoreAnimator() {
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f));
        if (view instanceof ViewGroup) {
            ViewGroup v = (ViewGroup) view;
            for (int i = 0; i < v.getChildCount(); i++) {
                // Only child scaleY is reset, because it is the only child property applyProgress
                // changes.
                animation.playTogether(ObjectAnimator.ofFloat(v.getChildAt(i), View.SCALE_Y, 1f));
            }
        }
        animation.setInterpolator(new FastOutSlowInInterpolator());
        return animation;
    }

    public final void applyProgress(float progress) {
        float interpolated = interpolator.getInterpolation(progress);
        View view = this.view;
        int width = view.getWidth();
        int height = view.getHeight();

        // Before layout the size is 0; returning here avoids dividing by zero and leaves the
        // current scale untouched.
        if (width <= 0
                || height <= 0) return;

        float pivotOffsetX = horizontalOffset / width;
        float pivotOffsetY = verticalOffset / height;
        float scaleXShift = AnimationUtils.lerp(0.0f, pivotOffsetX, interpolated);
        float scaleYShift = AnimationUtils.lerp(0.0f, pivotOffsetY, interpolated);

        // Example: width 400, horizontalOffset 40 and full progress give scaleX 0.9; height 800
        // and verticalOffset 40 give scaleY 0.95.
        float scaleX = 1f - scaleXShift;
        float scaleY = 1f - scaleYShift;
        view.setScaleX(scaleX);
        // Pivot on the bottom edge, so the view shrinks toward it.
        view.setPivotY(height);
        view.setScaleY(scaleY);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                // Each child pivots on the parent's top edge and scales by scaleX/scaleY, so its
                // net vertical scale equals scaleX; with the numbers above that is 0.9/0.95 ≈
                // 0.947.
                child.setPivotY(-child.getTop());
                child.setScaleY(scaleY != 0f ? scaleX / scaleY : 1f);
            }
        }
    }
}
