/*
 * Runs on the UI thread to report an action's outcome, choosing its work by mode. Modes 0 and 1
 * take a MainActivity and give the same feedback for adding to favorites. On failure the status
 * text and a toast report the failed file copy; on success the status text, a toast and refreshUi
 * report the addition. Mode 2 takes a View and asks for the soft keyboard, trying the window
 * insets controller and falling back to InputMethodManager. The target field holds either kind, so
 * the cast run applies must match the mode.
 */
package app.model;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import app.databinding.MainBinding;
import com.wellara.sleepyandroid.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackRunnable implements Runnable {
    /**
     * Picks the branch in run: 0 or 1 for favorite feedback, any other value for the keyboard
     * request.
     */
    public final int mode;
    /**
     * A MainActivity for modes 0 and 1 and a View for the default branch; run casts it without
     * checking, so a mismatch throws ClassCastException.
     */
    public final KeyEvent.Callback target;
    /**
     * For favorites it is the result of FileCache.addToFavorites; for the keyboard branch it
     * decides whether the insets controller is tried first.
     */
    public final boolean success;

    /**
     * Builds the keyboard variant with success fixed to false, so run skips the insets controller
     * and calls showSoftInput directly.
     */
    public FeedbackRunnable(View view) {
        this.mode = 2;
        this.target = view;
        this.success = false;
    }

    @Override
    public final void run() {
        WindowInsetsControllerCompat insetsController = null;
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.target, "this$0");
                if (!this.success) {
                    // If the activity has not yet set binding, the else path calls
                    // throwUninitializedPropertyAccessException, which always throws; the trailing
                    // throw null only ends the branch for Java's flow analysis.
                    MainBinding mainBinding = ((MainActivity) this.target).binding;
                    if (mainBinding != null) {
                        mainBinding.statusText.setText("收藏失败");
                        ((MainActivity) this.target).showToast("收藏失败: 文件复制失败");
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                MainBinding mainBinding2 = ((MainActivity) this.target).binding;
                if (mainBinding2 != null) {
                    mainBinding2.statusText.setText("收藏成功");
                    ((MainActivity) this.target).showToast("已添加到收藏");
                    ((MainActivity) this.target).refreshUi();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            case 1: {
                Intrinsics.checkNotNullParameter(this.target, "this$0");
                if (!this.success) {
                    MainBinding mainBinding3 = ((MainActivity) this.target).binding;
                    if (mainBinding3 != null) {
                        mainBinding3.statusText.setText("收藏失败");
                        ((MainActivity) this.target).showToast("收藏失败: 文件复制失败");
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                MainBinding mainBinding4 = ((MainActivity) this.target).binding;
                if (mainBinding4 != null) {
                    mainBinding4.statusText.setText("收藏成功");
                    ((MainActivity) this.target).showToast("已添加到收藏");
                    ((MainActivity) this.target).refreshUi();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            default: {
                View view = (View) this.target;
                if (this.success) {
                    // From API 30 the view's own insets controller is used; older releases walk
                    // the context chain instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        insetsController = ViewCompat.getWindowInsetsController(view);
                    } else {
                        // Unwraps ContextWrapper layers until an Activity appears, for example a
                        // ContextThemeWrapper whose base context is the Activity; a chain with no
                        // Activity leaves the controller null.
                        for (Context context = view.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
                            if (context instanceof Activity) {
                                Window window = ((Activity) context).getWindow();
                                if (window != null) {
                                    insetsController = new WindowInsetsControllerCompat(window, view);
                                }
                                // Stops at the first Activity found even when its window is null,
                                // which leaves the controller null.
                                break;
                            }
                        }
                    }
                    if (insetsController != null) {
                        // Showing the ime insets type opens the keyboard, and the early return
                        // skips the InputMethodManager fallback.
                        insetsController.show(WindowInsetsCompat.Type.ime());
                        return;
                    }
                }
                // Reached when success is false or no controller was found; SHOW_IMPLICIT marks
                // the request as not explicitly made by the user.
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
        }
    }

    /**
     * Used for favorite feedback with mode 0 or 1; the parameters come in a different order from
     * the fields.
     */
    public FeedbackRunnable(boolean success, MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.success = success;
        this.target = mainActivity;
    }
}
