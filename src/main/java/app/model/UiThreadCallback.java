/*
 * Moves background callbacks onto the UI thread, with the argument type fixed by mode. Modes 0 and
 * 1 take a Number and post StatusTextUpdater kinds 1 and 2. Mode 2 takes a File, checks it is
 * non-null and posts a MainRunnable with mode 7 without passing the file on. Every other mode
 * takes a String error and posts an ErrorMessageTask with mode 1.
 */
package app.model;

import com.wellara.sleepyandroid.ui.MainActivity;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UiThreadCallback extends Lambda implements Function1 {
    public final int mode;
    public final MainActivity activity;

    public UiThreadCallback(MainActivity mainActivity, int mode) {
        super(1);
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return postUpdate(obj);
    }

    public final Object postUpdate(Object obj) {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                // A non-Number argument throws ClassCastException here, so callers must pass the
                // progress as a number.
                int progress = ((Number) obj).intValue();
                mainActivity.runOnUiThread(new StatusTextUpdater(mainActivity, progress, 1));
                return unit;
            case 1:
                int favoriteProgress = ((Number) obj).intValue();
                mainActivity.runOnUiThread(new StatusTextUpdater(mainActivity, favoriteProgress, 2));
                return unit;
            case 2:
                Intrinsics.checkNotNullParameter((File) obj, "file");
                mainActivity.runOnUiThread(new MainRunnable(mainActivity, 7));
                return unit;
            default:
                // ErrorMessageTask with mode 1 takes its default branch, which reports a favourite
                // failure.
                String error = (String) obj;
                Intrinsics.checkNotNullParameter(error, "error");
                mainActivity.runOnUiThread(new ErrorMessageTask(mainActivity, error, 1));
                return unit;
        }
    }
}
