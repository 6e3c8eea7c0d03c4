package ui.view;

import android.content.Context;
import android.util.AttributeSet;

import viewsupport.ViewContract;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ConstrainedLayoutBase extends ConstraintLayout implements ViewContract {
	public static final int mode;

	static {
		// Assigned in the static initializer, so the value is fixed once the class loads.
		mode = 0;
	}

	/**
	 * Hands the subclass's context and attributes to the superclass, which reads its styled
	 * attributes from them.
	 */
	protected ConstrainedLayoutBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
