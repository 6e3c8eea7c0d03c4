/*
 * Keeps one lazily created wrapper around AppCompat's shared ResourceManagerInternal. preload
 * builds it and installs ResourceHooks on that manager, and get calls preload when needed.
 * getDrawable delegates to the manager, so it only works on an instance obtained through get.
 * tintDrawable is independent of the instance and applies a TintInfo's tint list and mode to a
 * drawable as a PorterDuff color filter.
 */
package ui.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;
import androidx.appcompat.widget.TintInfo;

public final class DrawableManager {
    public static final PorterDuff.Mode DEFAULT_MODE;
    /**
     * Null until preload runs. It is read and written only inside methods synchronized on the
     * class.
     */
    public static DrawableManager instance;
    public ResourceManagerInternal resourceManager;

    /**
     * Locks this instance. resourceManager is set only by preload, so an instance made any other
     * way has a null manager.
     */
    public final synchronized Drawable getDrawable(Context context, int id) {
        return this.resourceManager.getDrawable(context, id);
    }

    public static synchronized PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        return ResourceManagerInternal.getPorterDuffColorFilter(color, mode);
    }

    /**
     * Shares the class lock with preload, so concurrent callers still create only one instance.
     */
    public static synchronized DrawableManager get() {
        if (instance == null) {
            preload();
        }
        return instance;
    }

    public static synchronized void preload() {
        if (instance == null) {
            DrawableManager manager = new DrawableManager();
            instance = manager;
            manager.resourceManager = ResourceManagerInternal.get();
            ResourceManagerInternal resourceManager = instance.resourceManager;
            ResourceHooks hooks = new ResourceHooks(2);
            // Holds the manager's own monitor while the hooks are installed.
            synchronized (resourceManager) {
                resourceManager.setHooks(hooks);
            }
        }
    }

    static {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        DEFAULT_MODE = mode;
    }

    // Applies the tint list and tint mode of the given tint info as a color filter.
    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        PorterDuff.Mode mode = ResourceManagerInternal.DEFAULT_MODE;
        int[] currentState = drawable.getState();
        int[] emptyState = ThemeUtils.EMPTY_STATE_SET;
        // Tints only a drawable that mutate returned unchanged. Otherwise the drawable is left as
        // is and a debug line is logged.
        Drawable mutatedDrawable = drawable.mutate();
        if (mutatedDrawable == drawable) {
            if (drawable instanceof LayerDrawable) {
                if (drawable.isStateful()) {
                    // Setting an empty state and then the original one makes a stateful
                    // LayerDrawable re-evaluate its layers.
                    drawable.setState(new int[0]);
                    drawable.setState(currentState);
                }
            }
            ColorStateList tintList = null;
            PorterDuffColorFilter porterDuffColorFilter = null;
            // With neither a tint list nor a tint mode, any existing filter is removed and nothing
            // else is done.
            if (!(tint.mHasTintList)) {
                if (!(tint.mHasTintMode)) {
                    drawable.clearColorFilter();
                    return;
                }
            }
            if (tint.mHasTintList) {
                tintList = (ColorStateList) tint.mTintList;
            }
            // Without an explicit mode, ResourceManagerInternal.DEFAULT_MODE is used. A mode with no tint list still yields a
            // null filter, which removes the current one.
            PorterDuff.Mode tintMode = tint.mHasTintMode ? (PorterDuff.Mode) tint.mTintMode : ResourceManagerInternal.DEFAULT_MODE;
            if (tintList != null) {
                if (tintMode != null) {
                    // Uses the color for the caller's state, not the drawable's own state, and 0
                    // when the list has no match.
                    int tintColor = tintList.getColorForState(state, 0);
                    porterDuffColorFilter = ResourceManagerInternal.getPorterDuffColorFilter(tintColor, tintMode);
                }
            }
            // A null filter here clears whatever filter was set before.
            drawable.setColorFilter(porterDuffColorFilter);
            return;
        }
        Log.d("ResourceManagerInternal", "Mutated drawable is not the same instance as the input.");
    }
}
