/*
 * Forwards a click on a favourite row's button to the adapter that built the row. Action 0 invokes
 * onPrimaryAction and any other value invokes onSecondaryAction, each with the File captured at
 * bind time.
 */
package app.model;

import android.view.View;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class FileActionListener implements View.OnClickListener {
    public final int action;
    public final RecordListAdapter owner;
    /**
     * Fixed when the listener is created, so the callback always gets the file the row showed at
     * that bind.
     */
    public final File file;

    public FileActionListener(RecordListAdapter adapter, File file, int action) {
        this.action = action;
        this.owner = adapter;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                Intrinsics.checkNotNullParameter(this.file, "$file");

                this.owner.onPrimaryAction.invoke(this.file);
                break;
            default:
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                Intrinsics.checkNotNullParameter(this.file, "$file");

                this.owner.onSecondaryAction.invoke(this.file);
                break;
        }
    }
}
