package ui.dropdown;

import android.view.View;

// A tap on the end icon opens or closes the dropdown.
public final class IconClickListener implements View.OnClickListener {

    public final ExposedDropdownMenu menu;

    public IconClickListener(ExposedDropdownMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        menu.toggleDropdown();
    }
}
