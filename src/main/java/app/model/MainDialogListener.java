/*
 * Handles a dialog button press for MainActivity, with mode choosing the action; the which
 * argument is ignored. Mode 0 stores privacy consent and then calls PrivacyConsent.onConsented, 1
 * finishes the activity, 2 opens the store page, 3 stops the rating prompt, and 7 opens
 * ApiKeysActivity. Mode 5 checks the network before loading, while 4, 6, 8 and every other value
 * call startLoading directly.
 */
package app.model;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import app.privacy.PrivacyConsent;
import com.wellara.sleepyandroid.ui.ApiKeysActivity;
import com.wellara.sleepyandroid.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainDialogListener implements DialogInterface.OnClickListener {
    /**
     * One listener instance is made per button, so a single dialog can carry several modes;
     * MainRunnable uses 2 and 3 for the rating dialog.
     */
    public final int mode;
    public final MainActivity activity;

    public MainDialogListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                SharedPreferences sharedPreferences = activity.sharedPreferences;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The flag is written before onConsented runs; apply writes to disk in the
                // background but updates the in-memory preferences at once, so later reads already
                // see it.
                editor.putBoolean("privacy_policy_consented", true);
                editor.apply();
                PrivacyConsent.onConsented(activity);
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String packageName = activity.getPackageName();
                try {
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    // The store app opens in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(activity, "无法打开应用商店", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 3: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                SharedPreferences sharedPreferences2 = activity.sharedPreferences;
                if (sharedPreferences2 != null) {
                    // Only the flag is stored; the dialog closes through the normal button
                    // handling.
                    sharedPreferences2.edit().putBoolean("rate_dialog_dont_show", true).apply();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
            }
            case 4: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startLoading();
                return;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Without a network, showNetworkError is called and no load starts.
                if (!activity.isNetworkAvailable()) {
                    activity.showNetworkError();
                    return;
                } else {
                    activity.startLoading();
                    return;
                }
            }
            case 6: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startLoading();
                return;
            }
            case 7: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, ApiKeysActivity.class));
                return;
            }
            case 8: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startLoading();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startLoading();
                return;
            }
        }
    }
}
