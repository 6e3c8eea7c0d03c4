/*
 * Drives deletion of a stored API key in two steps using one listener class. Mode 0, the first
 * click, opens a confirmation dialog naming the key and its platform, and wires that dialog's
 * delete button to a fresh listener with mode 1. Mode 1 reads all keys from the activity's
 * ApiKeyManager and removes the entries matched by an IdMatcher built from the key's id. It then
 * saves the list back and, on success, shows a toast and refreshes the activity's list.
 */
package app.model;

import android.content.DialogInterface;
import android.util.Log;

import com.wellara.sleepyandroid.ui.ApiKeysActivity;

import app.core.ApiKey;
import app.core.IdMatcher;
import app.data.ApiKeyManager;
import java.util.List;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ApiKeyDeleteListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ApiKeysActivity activity;
    public final ApiKey apiKey;

    public ApiKeyDeleteListener(ApiKeysActivity apiKeysActivity, ApiKey apiKey, int mode) {
        this.mode = mode;
        this.activity = apiKeysActivity;
        this.apiKey = apiKey;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ApiKey apiKey = this.apiKey;
        ApiKeysActivity apiKeysActivity = this.activity;
        boolean deleted = false;
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(apiKeysActivity, "this$0");
                Intrinsics.checkNotNullParameter(apiKey, "$apiKey");
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(apiKeysActivity);
                dialogBuilder.setTitle("删除确认");
                dialogBuilder.setMessage("确定要删除「" + apiKey.name + "」吗？\n\n平台: " + apiKey.platform);
                // The positive button reuses this class with mode 1, so the real delete runs only
                // after the user confirms; the cancel button has no listener and just closes the
                // dialog.
                dialogBuilder.setPositiveButton("删除", new ApiKeyDeleteListener(apiKeysActivity, apiKey, 1));
                dialogBuilder.setNegativeButton("取消", null);
                dialogBuilder.show();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(apiKeysActivity, "this$0");
                Intrinsics.checkNotNullParameter(apiKey, "$apiKey");
                ApiKeyManager manager = apiKeysActivity.apiKeyManager;
                if (manager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("apiKeyManager");
                    throw null;
                }
                String id = apiKey.id;
                Intrinsics.checkNotNullParameter(id, "id");
                try {
                    // The keys are copied into a mutable list so the removal works on a new list,
                    // which is then written whole through saveApiKeys.
                    List mutableList = CollectionsKt.toMutableList(manager.getKeys());
                    CollectionsKt.removeAll(mutableList, new IdMatcher(id, 0));
                    // deleted stays false if any step throws, so the toast and refresh are
                    // skipped.
                    deleted = manager.saveApiKeys(mutableList);
                } catch (Exception e) {
                    Log.e("ApiKeyManager", "删除API密钥失败", e);
                }
                // A failed delete is only logged and the user sees nothing.
                if (deleted) {
                    apiKeysActivity.showToast("\ud83d\uddd1\ufe0f API密钥已删除");
                    apiKeysActivity.refreshKeys();
                    return;
                }
                return;
            }
        }
    }
}
