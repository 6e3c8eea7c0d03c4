package utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View lookups for the hand-written bindings.
 */
public final class Utils {
    /**
     * Finds the first child of rootView, depth first, whose id is id; null when none has it.
     */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            // findViewById on each child also checks the child itself, so rootView's own id is
            // never matched. The first hit in child order wins.
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
