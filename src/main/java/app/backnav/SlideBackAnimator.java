/*
 * Stretches or narrows a view horizontally toward its gravity edge during a back gesture and
 * shrinks it vertically. Each child is counter-scaled so that its net horizontal and vertical
 * scales match and its content keeps its aspect ratio. The view widens when firstEvent matches
 * whether the gravity resolves to left; otherwise it narrows.
 */
package app.backnav;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.animation.AnimationUtils;

public final class SlideBackAnimator extends BackAnimator {

    public final float horizontalDistance;
    public final float horizontalDistanceAlt;
    public final float verticalDistance;

    public SlideBackAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        horizontalDistance = resources.getDimension(2131099826);
        horizontalDistanceAlt = resources.getDimension(2131099825);
        verticalDistance = resources.getDimension(2131099827);
    }

    public final void applyProgress(float progress, boolean firstEvent, int hGravity) {
        float interpolated = interpolator.getInterpolation(progress);
        View v = view;
        int absHGravity = Gravity.getAbsoluteGravity(hGravity, v.getLayoutDirection());
        boolean isLeft = (absHGravity & Gravity.LEFT) == Gravity.LEFT;
        // True when both are true or both are false.
        boolean reverse = firstEvent == isLeft;
        int width = v.getWidth();
        int height = v.getHeight();

        if (width <= 0
                || height <= 0) return;

        float horizontalDistanceInPx = horizontalDistance / width;
        float horizontalDistanceInPxAlt = horizontalDistanceAlt / width;
        float verticalDistanceInPx = verticalDistance / height;
        // Pivot on the left edge for left gravity and on the right edge otherwise.
        float scaleXSign = (isLeft) ? 0.0f : width;
        v.setPivotX(scaleXSign);
        float ratio = AnimationUtils.lerp(
                0f, reverse ? horizontalDistanceInPxAlt : -horizontalDistanceInPx, interpolated);
        // Example: width 400, horizontalDistanceAlt 20, reverse and full progress give ratio 0.05
        // and scaleX 1.05; without reverse the ratio is negative and the view narrows.
        float scaleX = 1f + ratio;
        v.setScaleX(scaleX);
        float scaleY = 1f - AnimationUtils.lerp(0f, verticalDistanceInPx, interpolated);
        v.setScaleY(scaleY);

        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0;
                    i < viewGroup.getChildCount();
                    i++) {
                View child = viewGroup.getChildAt(i);
                // In child coordinates, both forms put the pivot on the parent edge opposite the
                // view's pivot: width - left for left gravity, -left otherwise.
                float availableWidth = (isLeft)
                        ? child.getWidth() + (width - child.getRight())
                        : -child.getLeft();
                float childPivotX = availableWidth;
                child.setPivotX(childPivotX);
                child.setPivotY(-child.getTop());
                float f;
                if (reverse) {
                    f = 1f - ratio;
                } else {
                    f = 1.0f;
                }
                float scaleX2 = f;
                // Continuing the example with height 800 and verticalDistance 16: scaleY is 0.98
                // and child scaleX is 0.95. Child scaleY is 1.05/0.98*0.95 ≈ 1.018, so both net
                // child scales are about 0.9975.
                float scaleY2 = (scaleY != 0f) ? scaleX / scaleY * scaleX2 : 1f;
                child.setScaleX(scaleX2);
                child.setScaleY(scaleY2);
            }
        }
    }
}
