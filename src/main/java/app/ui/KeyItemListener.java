/*
 * Builds the edit dialog for a tapped API key. The dialog_api_key layout is inflated, its name,
 * key and platform fields are filled from the key, and save, delete and cancel buttons are
 * attached. The save listener gets both editable inputs with the activity and key, and the delete
 * listener gets the activity and key.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.wellara.sleepyandroid.R;
import com.wellara.sleepyandroid.ui.ApiKeysActivity;

import app.core.ApiKey;
import app.model.ApiKeyDeleteListener;
import app.model.ApiKeySaveListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * The key list's row action (mode 6): a tapped key opens the key dialog filled with its name and
 * value, to save an edit or to delete the key after a confirmation. The platform stays fixed.
 */
public final class KeyItemListener extends Lambda implements Function1 {
    public final int mode;
    public final ApiKeysActivity activity;

    public KeyItemListener(int mode, ApiKeysActivity activity) {
        // The Lambda superclass is given an arity of 1, matching the single argument that invoke
        // takes.
        super(1);
        this.mode = mode;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ApiKey apiKey = (ApiKey) obj;
        // Throws at once if the list hands over a null key, before any view is inflated.
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        ApiKeysActivity apiKeysActivity = this.activity;
        // The view is inflated with no parent because the dialog supplies the container through
        // setView.
        View layout = apiKeysActivity.getLayoutInflater().inflate(R.layout.dialog_api_key, null);
        EditText nameInput = layout.findViewById(R.id.keys_name_input);
        EditText keyInput = layout.findViewById(R.id.keys_key_input);
        EditText platformInput = layout.findViewById(R.id.keys_platform_input);
        nameInput.setText(apiKey.name);
        keyInput.setText(apiKey.key);
        platformInput.setText(apiKey.platform);
        // The platform is shown but cannot be edited, and only the name and key inputs are handed
        // to the save listener.
        platformInput.setEnabled(false);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(apiKeysActivity);
        builder.setTitle("编辑" + apiKey.platform + "密钥");
        builder.setView(layout);
        builder.setPositiveButton("保存", new ApiKeySaveListener(nameInput, keyInput, apiKeysActivity, apiKey, 0));
        builder.setNeutralButton("删除", new ApiKeyDeleteListener(apiKeysActivity, apiKey, 0));
        // A null listener lets the button close the dialog without any other action.
        builder.setNegativeButton("取消", null);
        builder.show();
        return Unit.INSTANCE;
    }
}
