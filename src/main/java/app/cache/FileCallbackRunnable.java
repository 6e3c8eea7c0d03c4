package app.cache;

import java.io.File;

import k2.l_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs a file callback, typically posted to another thread; all three variants behave the same
 * apart from the name used in the null check.
 */
public final class FileCallbackRunnable implements Runnable {
    public final l_2 callback;
    public final File file;
    public final int variant;

    public FileCallbackRunnable(l2.i function, File file, int variant) {
        this.variant = variant;
        this.file = file;
        this.callback = (l_2) function;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                File file = this.file;
                Intrinsics.checkNotNullParameter(file, "$favoriteFile");
                l_2 callback = this.callback;
                // A missing callback is silently ignored.
                if (callback != null) {
                    callback.c(file);
                    return;
                }
                return;
            case 1:
                File file2 = this.file;
                Intrinsics.checkNotNullParameter(file2, "$cachedFile");
                l_2 callback2 = this.callback;
                if (callback2 != null) {
                    callback2.c(file2);
                    return;
                }
                return;
            default:
                File file3 = this.file;
                Intrinsics.checkNotNullParameter(file3, "$favoriteFile");
                l_2 callback3 = this.callback;
                if (callback3 != null) {
                    callback3.c(file3);
                    return;
                }
                return;
        }
    }
}
