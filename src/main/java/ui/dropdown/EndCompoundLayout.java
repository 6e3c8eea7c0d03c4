package ui.dropdown;

import android.content.Context;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The end part of a text field that hosts an end icon and its delegate. It is handed in by the
 * caller: the delegate reads its context, text field and icon view from it, and asks it to
 * refresh the icon after a state change.
 */
public interface EndCompoundLayout {

    Context getContext();

    EndIconDelegate getEndIconDelegate();

    TextInputLayout getTextInputLayout();

    CheckableImageButton getEndIconView();

    // Applies the delegate's checked and activated state to the end icon.
    void refreshIconState();
}
