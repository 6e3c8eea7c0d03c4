package app.model;

import android.view.View;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class FileActionListener implements View.OnClickListener {
    public final int action;
    public final RecordListAdapter owner;
    public final File file;

    public FileActionListener(RecordListAdapter adapter, File file, int action) {
        this.action = action;
        this.owner = adapter;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        // action 0 goes to the adapter's onPrimaryAction and every other value to
        // onSecondaryAction. The file is passed as captured when the row was bound.
        switch (action) {
            case 0:
                RecordListAdapter owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                File file = this.file;
                Intrinsics.checkNotNullParameter(file, "$file");

                owner.onPrimaryAction.invoke(file);
                break;
            default:
                RecordListAdapter owner2 = this.owner;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                File file2 = this.file;
                Intrinsics.checkNotNullParameter(file2, "$file");

                owner2.onSecondaryAction.invoke(file2);
                break;
        }
    }
}
