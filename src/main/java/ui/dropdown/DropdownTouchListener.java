package ui.dropdown;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lifting a finger on the text field toggles the dropdown and marks the click as pending, so a
 * second toggle from the same gesture within 300 ms does nothing. The touch is not consumed.
 */
public final class DropdownTouchListener implements View.OnTouchListener {

    public final int mode;
    public final ExposedDropdownMenu menu;

    public DropdownTouchListener(int mode, ExposedDropdownMenu menu) {
        this.mode = mode;
        this.menu = menu;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            menu.toggleDropdown();
            menu.clickPending = true;
            menu.lastTouchTime = System.currentTimeMillis();
        }
        return false;
    }
}
