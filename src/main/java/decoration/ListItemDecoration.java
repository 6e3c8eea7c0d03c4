package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the rows of a vertical list: 8 dp around each row's sides and below it, and above the
 * first row.
 */
public final class ListItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converts 8 dp to pixels: at density 2.75 this is 8 × 2.75 = 22 px, and Math.round turns
        // 1.5 into 12.
        int space = Math.round(8 * view.getResources().getDisplayMetrics().density);
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // Only position 0 gets top space, so neighbouring rows share a single 8 dp gap instead of
        // 16.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
