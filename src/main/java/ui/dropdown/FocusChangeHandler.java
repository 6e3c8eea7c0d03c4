package ui.dropdown;

import android.view.View;

/**
 * Tracks the text field's focus in the menu's editable flag. Losing focus closes the dropdown and
 * drops a pending click.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {

    public final ExposedDropdownMenu menu;
    public final int mode;

    public FocusChangeHandler(ExposedDropdownMenu menu, int mode) {
        this.menu = menu;
        this.mode = mode;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        menu.editable = hasFocus;
        menu.refreshIconState();
        if (!hasFocus) {
            menu.setDropdownOpen(false);
            menu.clickPending = false;
        }
    }
}
