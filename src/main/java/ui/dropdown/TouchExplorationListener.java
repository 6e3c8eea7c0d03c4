package ui.dropdown;

import android.view.accessibility.AccessibilityManager;

/**
 * With touch exploration on, the end icon of a non-editable field is hidden from accessibility
 * (2, IMPORTANT_FOR_ACCESSIBILITY_NO): the field itself opens the dropdown. Off, it is shown
 * again (1, IMPORTANT_FOR_ACCESSIBILITY_YES).
 */
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {

    public final ExposedDropdownMenu menu;

    public TouchExplorationListener(ExposedDropdownMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        if (menu.autoCompleteTextView != null && menu.autoCompleteTextView.getInputType() == 0) {
            menu.endIconView.setImportantForAccessibility(enabled ? 2 : 1);
        }
    }
}
