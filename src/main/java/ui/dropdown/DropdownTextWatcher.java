/*
 * Relays text edits to the end icon delegate that the layout returns at each call, so a delegate
 * swapped on the layout is picked up: onPreEditTextChange runs before a change and
 * onPostEditTextChange after it.
 */
package ui.dropdown;

import android.text.Editable;

import com.google.android.material.internal.TextWatcherAdapter;

public final class DropdownTextWatcher extends TextWatcherAdapter {

    public final EndCompoundLayout endLayout;

    public DropdownTextWatcher(EndCompoundLayout endLayout) {
        this.endLayout = endLayout;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        endLayout.getEndIconDelegate().onPostEditTextChange();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        endLayout.getEndIconDelegate().onPreEditTextChange();
    }
}
