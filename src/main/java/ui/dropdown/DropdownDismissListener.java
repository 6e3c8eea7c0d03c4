package ui.dropdown;

import android.widget.AutoCompleteTextView;

/**
 * The popup closed by itself (an outside tap, a choice): the menu shows it closed, and the click
 * that caused it is pending, so the icon tap of the same gesture does not reopen it.
 */
public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {

    public final ExposedDropdownMenu menu;

    public DropdownDismissListener(ExposedDropdownMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onDismiss() {
        menu.clickPending = true;
        menu.lastTouchTime = System.currentTimeMillis();
        menu.setDropdownOpen(false);
    }
}
