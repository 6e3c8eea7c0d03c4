/*
 * Runs one of three dialog actions chosen by kind, casting target to what that action needs:
 * restarting the application, turning the API key reminder off in shared preferences, or importing
 * keys typed into the dialog. An import parses the text, merges it into the stored keys by id,
 * saves, and reports the outcome with a toast.
 */
package app.sleepy.listener

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.util.Log
import android.widget.EditText
import androidx.core.content.edit
import com.wellara.sleepyandroid.R
import com.wellara.sleepyandroid.SleepyApplication
import com.wellara.sleepyandroid.ui.ApiKeysActivity
import app.data.ApiKeyManager

/**
 * kind and target must match: 0 needs the application, 1 the preferences, and any other value the
 * keys activity, or the cast throws ClassCastException.
 */
class ApiKeyDialogClickListener(val kind: Int, val target: Any): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val app = target as SleepyApplication
                app.restartApp()
            }
            1 -> {
                val prefs = target as SharedPreferences
                prefs.edit {
                    putBoolean("api_key_reminder_disabled", true)
                }
            }
            else -> {
                val activity = target as ApiKeysActivity
                val alertDialog = dialog as AlertDialog
                val importField = alertDialog.findViewById<EditText>(R.id.text_edit)
                // A missing field or empty text gives an empty string, and then nothing is
                // imported and no toast is shown.
                val importText = importField?.text?.toString() ?: ""
                if (importText.isNotEmpty()) {
                    val apiKeyManager = activity.apiKeyManager
                    val success = try {
                        val importedKeys = ApiKeyManager.parseKeys(importText)
                        val mergedKeys = apiKeyManager.getKeys().toMutableList()
                        // Example: stored ids a and b with imported b, c, c gives a, b, c; the
                        // stored b is kept, and the second c is skipped because the first c was
                        // already added.
                        for (key in importedKeys) {
                            // 只添加标识尚不存在的密钥
                            if (mergedKeys.none { it.id == key.id }) {
                                mergedKeys.add(key)
                            }
                        }
                        // The result of saveApiKeys decides success. Any parse, load or save
                        // exception counts as a format error.
                        apiKeyManager.saveApiKeys(mergedKeys)
                    } catch (e: Exception) {
                        Log.e("ApiKeyManager", "导入API密钥失败", e)
                        false
                    }
                    if (success) {
                        activity.showToast("✅ 密钥导入成功")
                        activity.refreshKeys()
                    } else {
                        activity.showToast("❌ 导入失败，数据格式错误")
                    }
                }
            }
        }
    }
}
