package ui.dropdown;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// Once the icon has faded out, its state is refreshed and it fades back in.
public final class FadeOutEndListener extends AnimatorListenerAdapter {

    public final ExposedDropdownMenu menu;

    public FadeOutEndListener(ExposedDropdownMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        menu.refreshIconState();
        menu.fadeInAnimator.start();
    }
}
