package app.model;

import android.view.View;

import java.io.File;

public final class FileActionListener implements View.OnClickListener {
    public final int action;
    public final RecordListAdapter owner;
    public final File file;

    public FileActionListener(RecordListAdapter adapter, File file, int i) {
        this.action = i;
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
                l2.h.e(owner, "this$0");
                File file = this.file;
                l2.h.e(file, "$file");

                owner.onPrimaryAction.c(file);
                break;
            default:
                RecordListAdapter owner2 = this.owner;
                l2.h.e(owner2, "this$0");
                File file2 = this.file;
                l2.h.e(file2, "$file");

                owner2.onSecondaryAction.c(file2);
                break;
        }
    }
}
