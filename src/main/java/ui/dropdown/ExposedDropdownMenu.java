/*
 * Drives an end icon that opens and closes the popup of an AutoCompleteTextView, keeping the open
 * flag, the fade animators and the field's accessibility view in step. setUpAnimators builds both
 * animators and is the only place that fetches the AccessibilityManager. It therefore has to run
 * before setEditText, onPostEditTextChange or onAccessibilityEvent, which all read that manager.
 * setEditText binds the text view with touch and dismiss listeners, and clearEditTextListeners
 * removes them. onAccessibilityEvent toggles the dropdown and then arms clickPending and
 * lastTouchTime, so toggleDropdown swallows one further toggle arriving within 300 ms.
 */
package ui.dropdown;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.motion.MotionUtils;
import com.google.android.material.textfield.EditTextUtils;
import com.google.android.material.textfield.TextInputLayout;

public final class ExposedDropdownMenu extends EndIconDelegate {

    public final DropdownClickListener onClickListener;
    public final FocusChangeHandler onFocusChangeListener;
    public final DropdownAccessibilityDelegate accessibilityDelegate;
    public AutoCompleteTextView autoCompleteTextView;
    public boolean dropdownOpen;
    public boolean clickPending;
    public boolean editable;
    public ValueAnimator fadeOutAnimator;
    public ValueAnimator fadeInAnimator;
    public final int showDuration;
    public final int hideDuration;
    public final TimeInterpolator interpolator;
    public AccessibilityManager accessibilityManager;
    public long lastTouchTime;

    /**
     * Each listener is handed this instance. lastTouchTime starts at Long.MAX_VALUE so that now
     * minus it is negative, and toggleDropdown treats that as no recent touch. Both durations come
     * from the theme and fall back to 67 ms for showing and 50 ms for hiding when the theme gives
     * none.
     */
    public ExposedDropdownMenu(EndCompoundLayout endLayout) {
        super(endLayout);
        this.onClickListener = new DropdownClickListener(2, this);
        this.onFocusChangeListener = new FocusChangeHandler(this, 1);
        this.accessibilityDelegate = new DropdownAccessibilityDelegate(this);
        this.lastTouchTime = Long.MAX_VALUE;
        Context context = endLayout.getContext();
        this.showDuration = MotionUtils.resolveThemeDuration(context, 2130903865, 67);
        this.hideDuration = MotionUtils.resolveThemeDuration(context, 2130903865, 50);
        this.interpolator = MotionUtils.resolveThemeInterpolator(endLayout.getContext(), 2130903874, AnimationUtils.LINEAR_INTERPOLATOR);
    }

    @Override
    public final void onPostEditTextChange() {
        // With touch exploration on, an editable field whose end icon lacks focus has its popup
        // dismissed after each edit. The post puts a PopupStateRunnable on the view's message
        // queue, so it runs after this change finishes.
        if (accessibilityManager.isTouchExplorationEnabled() && EditTextUtils.isEditable(autoCompleteTextView) && !endIconView.hasFocus()) {
            autoCompleteTextView.dismissDropDown();
        }
        autoCompleteTextView.post(new PopupStateRunnable(12, this));
    }

    @Override
    public final int getIconContentDescriptionRes() {
        return 2131755064;
    }

    @Override
    public final int getIconRes() {
        return 2131165386;
    }

    @Override
    public final View.OnFocusChangeListener getFocusChangeListener() {
        return onFocusChangeListener;
    }

    @Override
    public final View.OnClickListener getClickListener() {
        return onClickListener;
    }

    @Override
    public final DropdownAccessibilityDelegate getAccessibilityDelegate() {
        return accessibilityDelegate;
    }

    @Override
    public final boolean isValidInputType(int inputType) {
        // Any input type except zero is accepted.
        return inputType != 0;
    }

    @Override
    public final boolean isEditable() {
        return editable;
    }

    @Override
    public final boolean isDropdownOpen() {
        return dropdownOpen;
    }

    @Override
    public final void setEditText(EditText editText) {
        // Only an AutoCompleteTextView can be bound; any other EditText, or null, raises
        // RuntimeException.
        if (!(editText instanceof AutoCompleteTextView)) {
            throw new RuntimeException("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
        }
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) editText;
        this.autoCompleteTextView = autoCompleteTextView;
        autoCompleteTextView.setOnTouchListener(new DropdownTouchListener(0, this));
        autoCompleteTextView.setOnDismissListener(new DropdownDismissListener(this));
        autoCompleteTextView.setThreshold(0);
        TextInputLayout textInputLayout = this.textInputLayout;
        textInputLayout.setErrorIconDrawable(null);
        // The end icon gets importance 2 only when the field is read-only and touch exploration is
        // on; otherwise its importance is left unchanged.
        if (!EditTextUtils.isEditable(editText) && accessibilityManager.isTouchExplorationEnabled()) {
            endIconView.setImportantForAccessibility(2);
        }
        textInputLayout.setEndIconVisible(true);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info) {
        AccessibilityNodeInfo nodeInfo = info.unwrap();
        // Read-only fields are announced with the Spinner class name, and any hint text the node
        // reports as showing is removed.
        if (!EditTextUtils.isEditable(autoCompleteTextView)) {
            nodeInfo.setClassName(Spinner.class.getName());
        }
        // isShowingHintText exists from API 26 on. Older versions read the same state through
        // info.getBooleanProperty(4).
        if (Build.VERSION.SDK_INT >= 26 ? nodeInfo.isShowingHintText() : info.getBooleanProperty(4)) {
            info.setHintText((CharSequence) null);
        }
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        // Acts only when accessibility is on and the field is read-only; editable fields are left
        // alone.
        if (!accessibilityManager.isEnabled() || EditTextUtils.isEditable(autoCompleteTextView)) {
            return;
        }
        boolean focusedWhileOpen = false;
        // Type 32768 counts only when the flag says open but the popup is not showing; toggling
        // then sets the flag to closed and dismisses the popup, bringing the two back in line.
        if (accessibilityEvent.getEventType() == 32768 && dropdownOpen && !autoCompleteTextView.isPopupShowing()) {
            focusedWhileOpen = true;
        }
        if (accessibilityEvent.getEventType() == 1 || focusedWhileOpen) {
            toggleDropdown();
            // Arming clickPending and stamping the time after the toggle makes toggleDropdown
            // consume the next call landing within 300 ms, instead of undoing this toggle.
            clickPending = true;
            lastTouchTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void setUpAnimators() {
        // Fade-in runs 0 to 1 over showDuration and fade-out runs 1 to 0 over hideDuration, both
        // with the shared interpolator. Only fade-out gets an end listener.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        TimeInterpolator timeInterpolator = interpolator;
        ofFloat.setInterpolator(timeInterpolator);
        ofFloat.setDuration((long) showDuration);
        ofFloat.addUpdateListener(new FadeUpdateListener(2, this));
        fadeInAnimator = ofFloat;
        ValueAnimator ofFloat2 = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
        ofFloat2.setInterpolator(timeInterpolator);
        ofFloat2.setDuration((long) hideDuration);
        ofFloat2.addUpdateListener(new FadeUpdateListener(2, this));
        fadeOutAnimator = ofFloat2;
        ofFloat2.addListener(new FadeOutListener(7, this));
        // accessibilityManager is assigned only here, so methods that read it throw
        // NullPointerException if called before this.
        this.accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
    }

    @Override
    public final void clearEditTextListeners() {
        AutoCompleteTextView autoCompleteTextView2 = autoCompleteTextView;
        // Guards the case where setEditText never ran.
        if (autoCompleteTextView2 != null) {
            autoCompleteTextView2.setOnTouchListener((View.OnTouchListener) null);
            autoCompleteTextView2.setOnDismissListener((AutoCompleteTextView.OnDismissListener) null);
        }
    }

    public final void setDropdownOpen(boolean open) {
        // Only a real change of state touches the animators; setting the same value does nothing.
        if (dropdownOpen != open) {
            dropdownOpen = open;
            fadeInAnimator.cancel();
            fadeOutAnimator.start();
        }
    }

    public final void toggleDropdown() {
        // Does nothing before a text view is bound.
        if (autoCompleteTextView == null) {
            return;
        }
        // Milliseconds since lastTouchTime; starting from Long.MAX_VALUE this is negative.
        long currentTimeMillis = System.currentTimeMillis() - lastTouchTime;
        boolean recentClick = false;
        // Example: 120 ms after an accessibility toggle, clickPending stays true and this call
        // only clears it. At 400 ms, clickPending is dropped first and the toggle goes ahead.
        // Negative values also count as not recent.
        if (currentTimeMillis >= 0 && currentTimeMillis <= 300) {
            recentClick = true;
        }
        if (!recentClick) {
            clickPending = false;
        }
        if (!clickPending) {
            setDropdownOpen(!dropdownOpen);
            // Opening requests focus before showing the popup; closing dismisses it.
            if (dropdownOpen) {
                autoCompleteTextView.requestFocus();
                autoCompleteTextView.showDropDown();
            } else {
                autoCompleteTextView.dismissDropDown();
            }
        } else {
            clickPending = false;
        }
    }
}
