/*
 * Robolectric tests for the API key screen: adding keys through its dialog, switching them on and
 * off, editing, deleting, exporting to the clipboard, importing JSON, the menu actions and the
 * connection test. Before each test a local FreesoundServer that accepts a single token is started
 * and FreesoundApi.baseUrl is pointed at it, so a Freesound key test sends real HTTP requests
 * whose count can be read. Dialogs are taken as the latest one shown, so each step opens the
 * dialog it then reads. Saved keys are read back through a new ApiKeyManager, and a rebuilt screen
 * checks that they persist.
 */
package com.wellara.sleepyandroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.wellara.sleepyandroid.R;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.ApiKey;
import app.core.FreesoundApi;
import app.data.ApiKeyManager;
import device.FreesoundServer;

@RunWith(RobolectricTestRunner.class)
public class ApiKeysActivityTest {
    private FreesoundServer server;
    private ActivityController<ApiKeysActivity> controller;
    private ApiKeysActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server serves the stub sound folder and treats good-token as the valid key; start
        // returns its base address.
        server = new FreesoundServer(new File("stubs/device/sounds"), "good-token");
        // baseUrl is static, so every request the screen sends through FreesoundApi goes to this
        // local server.
        FreesoundApi.baseUrl = server.start();
        controller = Robolectric.buildActivity(ApiKeysActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the server after each test frees it before the next setUp starts a new one.
        server.stop();
    }

    /** Runs the main looper until the condition holds; results from other threads arrive through it. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The 10 ms sleep between idles lets worker threads make progress; if the condition is
        // still false after 5 s, fail ends the test.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("condition not met in 5 s");
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicking the button opens the add dialog, and only the name and key fields are filled. The
     * caller then chooses which button to press.
     */
    private AlertDialog addDialog(View button, String name, String key) {
        button.performClick();
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.keys_name_input)).setText(name);
        ((EditText) dialog.findViewById(R.id.keys_key_input)).setText(key);
        return dialog;
    }

    private View row(int position) throws InterruptedException {
        RecyclerView list = activity.binding.keyList;
        // Waits until the adapter has the row, then measures and lays out the list by hand at 1000
        // × 2000. Without a layout pass findViewHolderForAdapterPosition finds no holder.
        idleUntil(() -> list.getAdapter().getItemCount() > position);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String counts() {
        // Joins the three counter texts with spaces, for example "总密钥: 0 已启用: 0 Freesound: 0" on
        // an empty screen.
        return activity.binding.totalCountText.getText() + " " + activity.binding.enabledCountText.getText() + " "
                + activity.binding.freesoundCountText.getText();
    }

    private List<ApiKey> stored() {
        // A new manager reads from storage, so this shows what was saved rather than what the
        // screen is holding.
        return new ApiKeyManager(activity).getKeys();
    }

    @Test
    public void keysAreAddedToggledEditedDeletedExportedImportedAndKept() throws Exception {
        assertEquals(View.VISIBLE, activity.binding.emptyStateLayout.getVisibility());
        assertEquals("总密钥: 0 已启用: 0 Freesound: 0", counts());

        AlertDialog add = addDialog(activity.binding.addKeyFab, "我的Freesound密钥", "fs-key");
        // The floating add button fills the platform field with Freesound. The primary button
        // gives the other platform, as the two save toasts show.
        assertEquals("Freesound", ((EditText) add.findViewById(R.id.keys_platform_input)).getText().toString());
        press(add, DialogInterface.BUTTON_POSITIVE);
        assertEquals("✅ Freesound密钥已保存", ShadowToast.getTextOfLatestToast());
        press(addDialog(activity.binding.primaryButton, "ds", "ds-key"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("✅ DeepSeek密钥已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.binding.emptyStateLayout.getVisibility());
        // Two keys, both enabled when added, one of them for Freesound.
        assertEquals("总密钥: 2 已启用: 2 Freesound: 1", counts());

        View first = row(0);
        assertEquals("我的Freesound密钥", ((TextView) first.findViewById(R.id.keys_row_name)).getText().toString());
        ((CompoundButton) first.findViewById(R.id.keys_row_switch)).setChecked(false);
        assertEquals("已禁用", ((TextView) first.findViewById(R.id.keys_row_status)).getText().toString());
        assertFalse(stored().get(0).isEnabled);
        ((CompoundButton) first.findViewById(R.id.keys_row_switch)).setChecked(true);
        assertTrue(stored().get(0).isEnabled);

        // Clicking a row opens its edit dialog; after saving, the stored name is new and lastUsed
        // is above zero.
        row(1).performClick();
        AlertDialog edit = dialog();
        ((EditText) edit.findViewById(R.id.keys_name_input)).setText("renamed");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        assertEquals("✅ API密钥已更新", ShadowToast.getTextOfLatestToast());
        assertEquals("renamed", stored().get(1).name);
        assertTrue(stored().get(1).lastUsed > 0);

        row(0).performClick();
        // The edit dialog's neutral button opens a delete confirmation that names the key, and its
        // positive button deletes it.
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(message(dialog()).contains("我的Freesound密钥"));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("\ud83d\uddd1\ufe0f API密钥已删除", ShadowToast.getTextOfLatestToast());
        // Deleting the Freesound key leaves 1 key in total, 1 enabled and 0 for Freesound.
        assertEquals("总密钥: 1 已启用: 1 Freesound: 0", counts());
        ApiKey kept = stored().get(0);

        shadowOf(activity).clickMenuItem(R.id.keys_menu_export);
        // The export message has text before the JSON, so it is cut at the first '['. The JSON
        // must parse back into exactly the stored list.
        String json = message(dialog()).substring(message(dialog()).indexOf('['));
        assertEquals(stored(), ApiKeyManager.parseKeys(json));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Confirming the export puts the same JSON on the clipboard.
        assertEquals(json, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The export plus a key with a new id: only the new one is added.
        String imported = json.replace("]", ",{\"id\":\"x1\",\"name\":\"imp\",\"key\":\"k\",\"platform\":\"Freesound\","
                + "\"isEnabled\":false,\"createdAt\":5,\"lastUsed\":0}]");
        // The imported key is Freesound and disabled, so the counts become 2 in total, still 1
        // enabled, and 1 for Freesound.
        shadowOf(activity).clickMenuItem(R.id.keys_menu_import);
        ((EditText) dialog().findViewById(R.id.text_edit)).setText(imported);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("✅ 密钥导入成功", ShadowToast.getTextOfLatestToast());
        assertEquals("总密钥: 2 已启用: 1 Freesound: 1", counts());

        shadowOf(activity).clickMenuItem(R.id.keys_menu_refresh);
        assertEquals("♻️ 密钥列表已刷新", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.keys_menu_help);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        // The help item opens WebActivity on Freesound's key application page.
        assertEquals("https://freesound.org/apiv2/apply/", help.getStringExtra("url"));

        // Destroying the screen and building a new one shows that the counts come from storage and
        // that the kept key is unchanged.
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(ApiKeysActivity.class).setup().get();
        assertEquals("总密钥: 2 已启用: 1 Freesound: 1", counts());
        assertEquals(kept, stored().get(0));
    }

    @Test
    public void keyTestAsksFreesoundAndAnswersOtherPlatformsLocally() throws Exception {
        // The neutral button runs the connection test. For Freesound it sends one request to the
        // local server, which accepts good-token.
        press(addDialog(activity.binding.addKeyFab, "n", "good-token"), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("正在测试连接...", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> message(dialog()).contains("✅ 连接测试成功！\n平台: Freesound\nAPI密钥有效"));
        assertEquals(1, server.server.getRequestCount());

        press(addDialog(activity.binding.addKeyFab, "n", "bad-token"), DialogInterface.BUTTON_NEUTRAL);
        // The server answers bad-token with HTTP 401, which the dialog reports as a failed test.
        idleUntil(() -> message(dialog()).contains("❌ 连接测试失败\n平台: Freesound\n错误: API密钥无效 (HTTP 401)"));

        // A key for the other platform is only checked for format: the request count stays at 2,
        // the two Freesound tests.
        press(addDialog(activity.binding.primaryButton, "n", "ds-key"), DialogInterface.BUTTON_NEUTRAL);
        idleUntil(() -> message(dialog()).contains("平台: DeepSeek\n密钥格式正确"));
        assertEquals(2, server.server.getRequestCount());

        // A key of blanks is refused by toast before any test starts.
        press(addDialog(activity.binding.addKeyFab, "n", "  "), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("请先填写密钥和平台", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsAndBadImportAreRefused() throws Exception {
        // A name of one space and a key of two spaces both count as empty, and neither is stored.
        press(addDialog(activity.binding.addKeyFab, " ", "k"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("请输入密钥名称", ShadowToast.getTextOfLatestToast());
        press(addDialog(activity.binding.primaryButton, "n", "  "), DialogInterface.BUTTON_POSITIVE);
        assertEquals("请输入API密钥", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());

        shadowOf(activity).clickMenuItem(R.id.keys_menu_import);
        ((EditText) dialog().findViewById(R.id.text_edit)).setText("[{\"id\":\"x1\",\"name\":\"imp\"}]");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("❌ 导入失败，数据格式错误", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());

        // A key imported without a platform cannot be saved from the edit dialog.
        shadowOf(activity).clickMenuItem(R.id.keys_menu_import);
        ((EditText) dialog().findViewById(R.id.text_edit)).setText("[{\"id\":\"x1\",\"name\":\"imp\",\"key\":\"k\","
                + "\"platform\":\"\",\"isEnabled\":true,\"createdAt\":5,\"lastUsed\":0}]");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // row waits until the imported key is listed before its edit dialog is opened.
        row(0).performClick();
        ((EditText) dialog().findViewById(R.id.keys_name_input)).setText("renamed");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("请选择平台", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the stored name as it was imported.
        assertEquals("imp", stored().get(0).name);
    }
}
