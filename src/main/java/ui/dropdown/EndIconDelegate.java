package ui.dropdown;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base of an end icon's behaviour. Each method does nothing until a subclass overrides it.
 */
public abstract class EndIconDelegate {

    public final EndCompoundLayout endLayout;
    public final TextInputLayout textInputLayout;
    public final Context context;
    public final CheckableImageButton endIconView;

    public EndIconDelegate(EndCompoundLayout endLayout) {
        this.endLayout = endLayout;
        this.textInputLayout = endLayout.getTextInputLayout();
        this.context = endLayout.getContext();
        this.endIconView = endLayout.getEndIconView();
    }

    public void setUpAnimators() {
    }

    public void clearEditTextListeners() {
    }

    // String resource of the icon's content description.
    public int getLayoutRes() {
        return 0;
    }

    public int getIconRes() {
        return 0;
    }

    public boolean isDropdownOpen() {
        return false;
    }

    public boolean isEditable() {
        return false;
    }

    public boolean isValidInputType(int i) {
        return true;
    }

    public View.OnClickListener getClickListener() {
        return null;
    }

    public View.OnFocusChangeListener getFocusChangeListener() {
        return null;
    }

    public AccessibilityManager.TouchExplorationStateChangeListener getAccessibilityDelegate() {
        return null;
    }

    public void setEditText(EditText editText) {
    }

    public void onPreEditTextChange() {
    }

    public void onPostEditTextChange() {
    }

    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info) {
    }

    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    }

    public final void refreshIconState() {
        endLayout.refreshIconState();
    }
}
