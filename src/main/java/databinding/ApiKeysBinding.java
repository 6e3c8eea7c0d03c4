/*
 * Holds the views of the API key screen in final fields that the constructor sets once, so the
 * code that fills the screen reaches each view through this object. The fields are read directly,
 * with no getters.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The views of the API key screen (layout activity_api_keys), looked up by ApiKeysActivity.onCreate.
 */
public final class ApiKeysBinding {
    /**
     * The container that the other fields' views are handed in with; this class does not check
     * that they sit inside it.
     */
    public final CoordinatorLayout rootView;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final LinearLayout emptyStateLayout;
    public final FloatingActionButton addKeyFab;
    public final RecyclerView keyList;
    public final LinearLayout statsLayout;
    public final MaterialToolbar toolbar;
    /**
     * The three count text views are only held here. Nothing in this class writes text into them.
     */
    public final TextView enabledCountText;
    public final TextView freesoundCountText;
    public final TextView totalCountText;

    /**
     * Stores each argument exactly as given, with no null check, so a view passed as null stays
     * null in its field.
     */
    public ApiKeysBinding(CoordinatorLayout rootView, MaterialButton primaryButton, MaterialButton secondaryButton,
            LinearLayout emptyStateLayout, FloatingActionButton addKeyFab, RecyclerView keyList,
            LinearLayout statsLayout, MaterialToolbar toolbar, TextView enabledCountText,
            TextView freesoundCountText, TextView totalCountText) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.emptyStateLayout = emptyStateLayout;
        this.addKeyFab = addKeyFab;
        this.keyList = keyList;
        this.statsLayout = statsLayout;
        this.toolbar = toolbar;
        this.enabledCountText = enabledCountText;
        this.freesoundCountText = freesoundCountText;
        this.totalCountText = totalCountText;
    }
}
