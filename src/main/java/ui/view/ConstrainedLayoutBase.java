package ui.view;

import viewsupport.ViewContract;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ConstrainedLayoutBase extends ConstraintLayout implements ViewContract {
	public static final int mode;

	static {
		// Assigned in the static initializer, so the value is fixed once the class loads.
		mode = 0;
	}

	/**
	 * Passes null context and attributes to the superclass, so subclasses must not rely on either.
	 */
	protected ConstrainedLayoutBase() {
		super(null, null);
	}
}
