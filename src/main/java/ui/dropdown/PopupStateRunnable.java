package ui.dropdown;

// After a text change, brings the menu's open flag in line with the popup actually showing.
public final class PopupStateRunnable implements Runnable {

    public final ExposedDropdownMenu menu;

    public PopupStateRunnable(ExposedDropdownMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        boolean showing = menu.autoCompleteTextView.isPopupShowing();
        menu.setDropdownOpen(showing);
        menu.clickPending = showing;
    }
}
