/*
 * Touch listener that passes each event to the view's own onTouchEvent and logs any exception
 * instead of letting it propagate. It returns true on every path, so the event always counts as
 * consumed.
 */
package app.model;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class ModelTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            view.onTouchEvent(motionEvent);
        } catch (Exception e) {
            Log.e("ModelTouch", "触摸事件处理出错: " + e.getMessage());
        }
        return true;
    }
}
