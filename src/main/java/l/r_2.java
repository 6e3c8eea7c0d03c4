package l;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;

public final class r_2 {
    public static final PorterDuff.Mode b;
    public static r_2 c;
    public O0_2 a;

    public final synchronized Drawable b(Context context, int id) {
        return this.a.e(context, id);
    }

    public static synchronized PorterDuffColorFilter c(int color, PorterDuff.Mode mode) {
        return O0_2.g(color, mode);
    }

    /**
     * Lazily creates the shared instance on first use. The method is synchronized so concurrent
     * callers all get the same instance.
     */
    public static synchronized r_2 a() {
        if (c == null) {
            d();
        }
        return c;
    }

    public static synchronized void d() {
        if (c == null) {
            r_2 manager = new r_2();
            c = manager;
            manager.a = O0_2.c();
            O0_2 resourceManager = c.a;
            S2.c_2 hooks = new S2.c_2(2);
            synchronized (resourceManager) {
                resourceManager.e = hooks;
            }
        }
    }

    static {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        b = mode;
    }

    // Applies the tint list and tint mode of the given tint info as a color filter.
    public static void e(Drawable drawable, A2.h tint, int[] state) {
        PorterDuff.Mode mode = O0_2.f;
        int[] currentState = drawable.getState();
        int[] emptyState = o0_2.a;
        Drawable mutatedDrawable = drawable.mutate();
        // Tinting is applied only when mutate() returned the same instance. Otherwise only a debug
        // line is logged and the drawable is left as it was.
        if (mutatedDrawable == drawable) {
            if (drawable instanceof LayerDrawable) {
                // Setting an empty state and then the old state again makes a stateful
                // LayerDrawable re-evaluate its state after the mutate.
                if (drawable.isStateful()) {
                    drawable.setState(new int[0]);
                    drawable.setState(currentState);
                }
            }
            ColorStateList tintList = null;
            PorterDuffColorFilter porterDuffColorFilter = null;
            // If neither a tint list nor a tint mode is set, any existing color filter is cleared.
            if (!(tint.b)) {
                if (!(tint.a)) {
                    drawable.clearColorFilter();
                    return;
                }
            }
            if (tint.b) {
                tintList = (ColorStateList) tint.c;
            }
            // Without an explicit mode, O0_2.f is used. A mode with no tint list still yields a
            // null filter, which removes the current one.
            PorterDuff.Mode tintMode = tint.a ? (PorterDuff.Mode) tint.d : O0_2.f;
            if (tintList != null) {
                if (tintMode != null) {
                    // If no color matches the given state, 0 is used.
                    int tintColor = tintList.getColorForState(state, 0);
                    porterDuffColorFilter = O0_2.g(tintColor, tintMode);
                }
            }
            drawable.setColorFilter(porterDuffColorFilter);
            return;
        }
        Log.d("ResourceManagerInternal", "Mutated drawable is not the same instance as the input.");
    }
}
