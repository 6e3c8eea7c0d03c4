/*
 * Reacts to the enable switch on an API key row by flipping that key's stored enabled flag and
 * updating the row's status text. It loads all keys from the row holder's ApiKeyManager and finds
 * the first one whose id equals the bound key's id. It replaces that entry with a copy whose flag
 * is inverted and saves the whole list.
 */
package app.model;

import android.util.Log;
import android.widget.CompoundButton;

import java.util.Iterator;

import app.core.ApiKey;
import app.data.ApiKeyManager;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ApiKeyToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ApiKeyViewHolder viewHolder;
    public final ApiKey apiKey;

    public ApiKeyToggleListener(ApiKeyViewHolder apiKeyViewHolder, ApiKey apiKey) {
        this.viewHolder = apiKeyViewHolder;
        this.apiKey = apiKey;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ApiKeyViewHolder apiKeyViewHolder = this.viewHolder;
        Intrinsics.checkNotNullParameter(apiKeyViewHolder, "this$0");
        ApiKey apiKey = this.apiKey;
        Intrinsics.checkNotNullParameter(apiKey, "$apiKey");
        ApiKeyManager apiKeyManager = apiKeyViewHolder.apiKeyManager;
        apiKeyManager.getClass();
        String id = apiKey.id;
        Intrinsics.checkNotNullParameter(id, "id");
        try {
            List mutableList = CollectionsKt.toMutableList(apiKeyManager.getKeys());
            Iterator it = mutableList.iterator();
            // A linear scan leaves index at the first matching position, or at -1 when no key has
            // this id, in which case nothing is saved.
            int index = 0;
            while (true) {
                if (!it.hasNext()) {
                    index = -1;
                    break;
                } else if (Intrinsics.areEqual(((ApiKey) it.next()).id, id)) {
                    break;
                } else {
                    index++;
                }
            }
            if (index != -1) {
                ApiKey current = (ApiKey) mutableList.get(index);
                mutableList.set(index, ApiKey.copy(current, null, null, !current.isEnabled, 0, 111));
                apiKeyManager.saveApiKeys(mutableList);
            }
        } catch (Exception e) {
            Log.e("ApiKeyManager", "切换API密钥状态失败", e);
        }
        // The status text follows the switch's isChecked value and is set even when loading or
        // saving threw.
        apiKeyViewHolder.statusView.setText(isChecked ? "已启用" : "已禁用");
    }
}
