package ui.dropdown;

import android.animation.ValueAnimator;

// Applies the animated value as the end icon's alpha.
public final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ExposedDropdownMenu menu;

    public FadeUpdateListener(ExposedDropdownMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        menu.endIconView.setAlpha((Float) animation.getAnimatedValue());
    }
}
