package app.callback;

import java.io.File;

import kotlin.jvm.functions.Function1;

/**
 * Posted after a favorite was copied from the cache: reports 100% and then the finished file.
 * Either callback may be null.
 */
public final class CallbackRunnable implements Runnable {
    public final int variant;
    public final Function1 progressCallback;
    public final Function1 successCallback;
    public final File file;

    public CallbackRunnable(Function1 progressCallback, Function1 successCallback, File file, int variant) {
        this.variant = variant;
        this.progressCallback = progressCallback;
        this.successCallback = successCallback;
        this.file = file;
    }

    @Override
    public final void run() {
        // Progress goes first, so a listener sees 100 before the file arrives; a null callback is
        // skipped.
        if (this.progressCallback != null) {
            this.progressCallback.invoke(100);
        }
        if (this.successCallback != null) {
            this.successCallback.invoke(this.file);
        }
    }
}
