package ui.dropdown;

import android.text.Editable;

/**
 * Forwards each text change to the delegate the layout holds at that moment. The delegate is
 * looked up on every call.
 */
public final class DropdownTextWatcher extends b1.j_2 {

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
