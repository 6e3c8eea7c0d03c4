/*
 * Saves API key edits from a dialog, with the mode deciding between updating an existing key and
 * adding a new one. Both paths trim the name and key fields and pass them, with the platform, to
 * the activity's validateInput; if that returns false the click does nothing more here. Mode 0
 * takes the existing ApiKey from data and sends a copy with the new values to updateApiKey. Any
 * other mode takes a platform string from data, builds a fresh enabled key and appends it to the
 * full stored list before saving. Success shows a toast and refreshes the list; failure shows an
 * error toast.
 */
package app.model;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.wellara.sleepyandroid.ui.ApiKeysActivity;

import java.util.UUID;

import app.core.ApiKey;
import app.data.ApiKeyManager;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ApiKeySaveListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final EditText nameInput;
    public final EditText keyInput;
    public final ApiKeysActivity activity;
    /**
     * Holds the ApiKey being edited in mode 0 and the platform name in other modes; the switch
     * casts it to match.
     */
    public final Object data;

    public ApiKeySaveListener(EditText nameInput, EditText keyInput, ApiKeysActivity apiKeysActivity, Object data, int mode) {
        this.mode = mode;
        this.nameInput = nameInput;
        this.keyInput = keyInput;
        this.activity = apiKeysActivity;
        this.data = data;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ApiKeysActivity apiKeysActivity = this.activity;
        boolean saved = false;
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(apiKeysActivity, "this$0");
                ApiKey apiKey = (ApiKey) this.data;
                Intrinsics.checkNotNullParameter(apiKey, "$apiKey");
                String name = StringsKt.trim(this.nameInput.getText().toString()).toString();
                String key = StringsKt.trim(this.keyInput.getText().toString()).toString();
                if (apiKeysActivity.validateInput(name, key, apiKey.platform)) {
                    // The copy carries the trimmed name and key and the current time in
                    // milliseconds.
                    ApiKey apiKeyCopy = ApiKey.copy(apiKey, name, key, false, System.currentTimeMillis(), 57);
                    ApiKeyManager manager = apiKeysActivity.apiKeyManager;
                    if (manager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("apiKeyManager");
                        throw null;
                    }
                    if (manager.updateApiKey(apiKeyCopy)) {
                        apiKeysActivity.showToast("✅ API密钥已更新");
                        apiKeysActivity.refreshKeys();
                        return;
                    }
                    apiKeysActivity.showToast("❌ 更新失败");
                    return;
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(apiKeysActivity, "this$0");
                String platform = (String) this.data;
                Intrinsics.checkNotNullParameter(platform, "$platform");
                String name = StringsKt.trim(this.nameInput.getText().toString()).toString();
                String key = StringsKt.trim(this.keyInput.getText().toString()).toString();
                if (apiKeysActivity.validateInput(name, key, platform)) {
                    // A random UUID string gives the new key its id; it starts enabled, and its
                    // timestamp is the current time in milliseconds.
                    ApiKey newApiKey = new ApiKey(UUID.randomUUID().toString(), name, key, platform, true, System.currentTimeMillis(), 0);
                    ApiKeyManager manager = apiKeysActivity.apiKeyManager;
                    if (manager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("apiKeyManager");
                        throw null;
                    }
                    try {
                        // The new key is appended after every stored key, so it lands at the end
                        // of the saved list.
                        List mutableList = CollectionsKt.toMutableList(manager.getKeys());
                        mutableList.add(newApiKey);
                        // saved stays false if reading or writing throws, which falls through to
                        // the failure toast.
                        saved = manager.saveApiKeys(mutableList);
                    } catch (Exception e) {
                        Log.e("ApiKeyManager", "保存API密钥失败", e);
                    }
                    // On failure the error is logged and the user is told.
                    if (saved) {
                        apiKeysActivity.showToast("✅ " + platform + "密钥已保存");
                        apiKeysActivity.refreshKeys();
                        return;
                    }
                    apiKeysActivity.showToast("❌ 保存失败");
                    return;
                }
                return;
            }
        }
    }
}
