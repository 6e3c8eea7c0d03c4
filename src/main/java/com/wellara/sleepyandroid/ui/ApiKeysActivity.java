/*
 * Screen for managing stored API keys: it lists the keys from ApiKeyManager in a RecyclerView,
 * shows total, enabled and Freesound counts, and opens dialogs to add, export and import keys.
 * onCreate binds the layout by hand, attaches ApiKeysClickListener with action codes 0 to 3 to the
 * toolbar and buttons, then calls refreshKeys. refreshKeys needs binding, apiKeyManager and
 * adapter to be set first. Dialog button listeners are given this activity and their input fields,
 * and validateInput and showToast are public.
 */
package com.wellara.sleepyandroid.ui;

import com.wellara.sleepyandroid.R;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.KeyItemListener;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import app.core.ApiKey;

import databinding.ApiKeysBinding;

import decoration.ListItemDecoration;

import androidx.appcompat.app.AppCompatActivity;

import androidx.recyclerview.widget.AsyncListDiffer;

import java.util.List;

import app.data.ApiKeyManager;

import app.sleepy.listener.ApiKeyDialogClickListener;
import app.sleepy.listener.CrashReportClickListener;

import app.model.ApiKeySaveListener;
import app.model.ApiKeyTestListener;
import app.model.ApiKeysClickListener;
import app.model.ModelListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ActivityHelper;

public final class ApiKeysActivity extends AppCompatActivity {
    /**
     * Set only when onCreate finds every required view; null before that.
     */
    public ApiKeysBinding binding;
    public ApiKeyManager apiKeyManager;
    /**
     * refreshKeys casts its items field to AsyncListDiffer, so the adapter must hold one there.
     */
    public ModelListAdapter adapter;

    /**
     * Action code for the toolbar's navigation button; the other buttons pass the literal codes 1,
     * 2 and 3.
     */
    public static final int NAVIGATION_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent, then made the content view below.
        View view = getLayoutInflater().inflate(R.layout.activity_api_keys, null, false);
        // Look up each required view of the layout; the first missing one is reported
        int missingId = R.id.keys_primary_button;
        MaterialButton primaryButton = view.findViewById(R.id.keys_primary_button);
        if (primaryButton != null) {
            missingId = R.id.keys_secondary_button;
            MaterialButton secondaryButton = view.findViewById(R.id.keys_secondary_button);
            if (secondaryButton != null) {
                missingId = R.id.keys_empty_state;
                LinearLayout emptyStateLayout = view.findViewById(R.id.keys_empty_state);
                if (emptyStateLayout != null) {
                    missingId = R.id.keys_add_fab;
                    FloatingActionButton addKeyFab = view.findViewById(R.id.keys_add_fab);
                    if (addKeyFab != null) {
                        missingId = R.id.keys_list;
                        RecyclerView keyList = view.findViewById(R.id.keys_list);
                        if (keyList != null) {
                            missingId = R.id.keys_stats;
                            LinearLayout statsLayout = view.findViewById(R.id.keys_stats);
                            if (statsLayout != null) {
                                missingId = R.id.toolbar;
                                MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
                                if (toolbar != null) {
                                    missingId = R.id.keys_enabled_count;
                                    TextView enabledCountText = view.findViewById(R.id.keys_enabled_count);
                                    if (enabledCountText != null) {
                                        missingId = R.id.keys_freesound_count;
                                        TextView freesoundCountText = view.findViewById(R.id.keys_freesound_count);
                                        if (freesoundCountText != null) {
                                            missingId = R.id.keys_total_count;
                                            TextView totalCountText = view.findViewById(R.id.keys_total_count);
                                            if (totalCountText != null) {
                                                // The layout root must be a CoordinatorLayout, or
                                                // this cast throws ClassCastException.
                                                CoordinatorLayout rootView = (CoordinatorLayout) view;
                                                this.binding = new ApiKeysBinding(rootView, primaryButton,
                                                        secondaryButton, emptyStateLayout, addKeyFab, keyList,
                                                        statsLayout, toolbar, enabledCountText,
                                                        freesoundCountText, totalCountText);
                                                setContentView(rootView);

                                                // Content is laid out behind the system bars, and
                                                // the status bar is made transparent so that this
                                                // area shows the app's own layout.
                                                androidx.core.view.WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
                                                getWindow().setStatusBarColor(getColor(android.R.color.transparent));

                                                setSupportActionBar(binding.toolbar);
                                                final ActionBar actionBar = getSupportActionBar();
                                                if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

                                                // Attached after setSupportActionBar so this
                                                // listener is the one left on the toolbar's
                                                // navigation button.
                                                binding.toolbar.setNavigationOnClickListener(new ApiKeysClickListener(this, NAVIGATION_FLAG));
                                                binding.addKeyFab.setOnClickListener(new ApiKeysClickListener(this, 1));
                                                binding.secondaryButton.setOnClickListener(new ApiKeysClickListener(this, 2));
                                                binding.primaryButton.setOnClickListener(new ApiKeysClickListener(this, 3));

                                                apiKeyManager = new ApiKeyManager(this);
                                                adapter = new ModelListAdapter(new KeyItemListener(6, this));

                                                RecyclerView recyclerView = binding.keyList;
                                                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                                                recyclerView.setAdapter(adapter);
                                                recyclerView.addItemDecoration(new ListItemDecoration());

                                                // Runs last, once apiKeyManager, adapter and binding
                                                // all exist.
                                                refreshKeys();
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName gives the full package:type/entry
        // name of missingId.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_api_keys, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every handled item; any other item goes to the superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.keys_menu_help) {
            ActivityHelper.start(this);
        } else if (id == R.id.keys_menu_refresh) {
            refreshKeys();
            showToast("♻️ 密钥列表已刷新");
        } else if (id == R.id.keys_menu_export) {
            try {
                exportKeys();
            } catch (JSONException e) {
                // rethrow never returns; the throw keyword only satisfies the compiler, and the
                // JSONException leaves this method unwrapped.
                throw rethrow(e);
            }
        } else if (id == R.id.keys_menu_import) {
            importKeys();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public final void refreshKeys() {
        List keys = apiKeyManager.getKeys();

        // Hand the new list to the adapter's list differ
        // Each refresh bumps the generation, and that number goes with the task built from the old
        // and new lists.
        // Lists are compared by reference, so passing the same instance again skips the adapter
        // update even if its contents changed.
        // The first list is installed directly and reported as inserted from position 0; later
        // lists go to an executor task.
        ((AsyncListDiffer) adapter.items).submitList(keys);

        // statsLayout is left unchanged when the list is empty.
        if (keys.isEmpty()) {
            // Visibility changes right away, while the adapter's new content may arrive later from
            // the differ's background task.
            binding.emptyStateLayout.setVisibility(View.VISIBLE);
            binding.keyList.setVisibility(View.GONE);
        } else {
            binding.emptyStateLayout.setVisibility(View.GONE);
            binding.statsLayout.setVisibility(View.VISIBLE);
            binding.keyList.setVisibility(View.VISIBLE);
        }

        // Counts are refreshed for an empty list too, showing zeros.
        updateStatistics(keys);
    }

    private void updateStatistics(List keys) {
        int totalKeys = keys.size();
        int activeKeys = 0;
        for (Object o : keys) {
            // Every element must be an ApiKey, or the cast throws ClassCastException.
            if (((ApiKey) o).isEnabled) activeKeys++;
        }

        int freesoundKeys = 0;
        for (Object key : keys) {
            ApiKey key2 = (ApiKey) key;
            // With ignoreCase false the match is exact and case-sensitive, so "freesound" is not
            // counted; a null platform compares unequal instead of throwing.
            if (kotlin.text.StringsKt.equals(key2.platform, "Freesound", false)) freesoundKeys++;
        }

        // Each label is fixed text followed by the count; for example, three keys give "总密钥: 3".
        binding.totalCountText.setText("总密钥: " + totalKeys);
        binding.enabledCountText.setText("已启用: " + activeKeys);
        binding.freesoundCountText.setText("Freesound: " + freesoundKeys);
    }

    public final void showAddKeyDialog(String defaultPlatform) {
        View layout = getLayoutInflater().inflate(R.layout.dialog_api_key, null);
        
        TextInputLayout nameLayout = layout.findViewById(R.id.keys_name_layout);
        EditText nameInput = layout.findViewById(R.id.keys_name_input);
        TextInputLayout keyLayout = layout.findViewById(R.id.keys_key_layout);
        EditText keyInput = layout.findViewById(R.id.keys_key_input);
        TextInputLayout platformLayout = layout.findViewById(R.id.keys_platform_layout);
        EditText platformInput = layout.findViewById(R.id.keys_platform_input);

        // defaultPlatform must not be null, since equals is called on it below; it fills the
        // platform field and, as in "我的Freesound密钥", the default name.
        platformInput.setText(defaultPlatform);
        nameInput.setText("我的" + defaultPlatform + "密钥");
        
        // Only these two platform names get an application-page hint; any other name leaves no
        // helper text.
        if (defaultPlatform.equals("Freesound")) {
            platformLayout.setHelperText("申请地址: https://freesound.org/apiv2/apply/");
        } else if (defaultPlatform.equals("DeepSeek")) {
            platformLayout.setHelperText("申请地址: https://platform.deepseek.com/");
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("添加" + defaultPlatform + "密钥");
        builder.setView(layout);
        // The save listener gets the name and key fields, the platform argument itself rather than
        // platformInput's text, this activity and code 1.
        builder.setPositiveButton(
                "保存",
                new ApiKeySaveListener(
                    nameInput,
                    keyInput,
                    this,
                    defaultPlatform,
                    1
                )
            );
        // A null listener just dismisses the dialog.
        builder.setNegativeButton("取消", null);
        // The test listener reads the key and platform fields; like any alert dialog button, this
        // one also closes the dialog after it runs.
        builder.setNeutralButton(
                "测试连接",
                new ApiKeyTestListener(
                    keyInput,
                    platformInput,
                    this
                )
            );
        builder.show();
    }

    private void exportKeys() throws JSONException {
        List keys = apiKeyManager.getKeys();
        JSONArray jsonArray = new JSONArray();
        
        // Each key becomes one object with seven fields, including the key value itself.
        for (Object o : keys) {
            ApiKey key = (ApiKey) o;
            JSONObject jsonObject = new JSONObject();
            
            jsonObject.put("id", key.id);
            jsonObject.put("name", key.name);
            jsonObject.put("key", key.key);
            jsonObject.put("platform", key.platform);
            jsonObject.put("isEnabled", key.isEnabled);
            jsonObject.put("createdAt", key.createdAt);
            jsonObject.put("lastUsed", key.lastUsed);
            
            jsonArray.put(jsonObject);
        }
        
        // toString produces compact JSON with no line breaks; an empty list gives "[]".
        String jsonData = jsonArray.toString();
        
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("导出API密钥");
        // The whole JSON, key values included, is shown as the dialog message.
        builder.setMessage("请妥善保管以下JSON数据：\n\n".concat(jsonData));
        // The listener is handed the same JSON string that is displayed.
        builder.setPositiveButton(
            "复制到剪贴板",
            new CrashReportClickListener(this, jsonData, 1)
            );
        builder.setNegativeButton("关闭", null);
        builder.show();
    }

    private void importKeys() {
        // Inflated without a parent and shown as the dialog's content.
        View layout = getLayoutInflater().inflate(R.layout.dialog_import_keys, null);
        String info = "请输入之前导出的JSON数据：";
        
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("导入API密钥");
        builder.setMessage(info);
        builder.setView(layout);
        builder.setPositiveButton("导入", new ApiKeyDialogClickListener(2, this));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public final boolean validateInput(String name, String key, String platform) {
        String message;
        
        // Checks run in the order name, key, platform, and only the first empty field is reported;
        // for example, an empty key and platform show only the key message. Only the length is
        // tested, so whitespace passes, and null arguments throw.
        if (name.length() == 0) {
            message = "请输入密钥名称";
        } else if (key.length() == 0) {
            message = "请输入API密钥";
        } else {
            if (platform.length() != 0) return true;
            message = "请选择平台";
        }
        showToast(message);
        return false;
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so callers need no throws clause;
        // the cast is erased at runtime, and the original exception is thrown as is.
        throw (T) thrown;
    }
}
