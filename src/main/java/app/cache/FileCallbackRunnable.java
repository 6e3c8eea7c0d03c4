/*
 * Runnable that hands a stored File to a stored one-argument callback when run, for posting a file
 * result to another thread. The variant picks a branch, but all three branches do the same thing
 * and differ only in the label given to the null check.
 */
package app.cache;

import java.io.File;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class FileCallbackRunnable implements Runnable {
    public final Function1 callback;
    public final File file;
    public final int variant;

    public FileCallbackRunnable(Lambda function, File file, int variant) {
        this.variant = variant;
        this.file = file;
        // The lambda is stored as a Function1. A null callback is allowed and makes run do
        // nothing, while a null file makes run throw at the null check before the callback is
        // reached.
        this.callback = (Function1) function;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                File file = this.file;
                Intrinsics.checkNotNullParameter(file, "$favoriteFile");
                Function1 callback = this.callback;
                if (callback != null) {
                    callback.invoke(file);
                    return;
                }
                return;
            case 1:
                File file2 = this.file;
                Intrinsics.checkNotNullParameter(file2, "$cachedFile");
                Function1 callback2 = this.callback;
                if (callback2 != null) {
                    callback2.invoke(file2);
                    return;
                }
                return;
            default:
                File file3 = this.file;
                Intrinsics.checkNotNullParameter(file3, "$favoriteFile");
                Function1 callback3 = this.callback;
                if (callback3 != null) {
                    callback3.invoke(file3);
                    return;
                }
                return;
        }
    }
}
