/*
 * One Runnable serves two UI-thread error reports, chosen by mode. Mode 0 marks playback as
 * failed: it sets the status text, resets the play button icon and shows a dialog with the
 * message, an OK button and one neutral action picked from the message text. Any other mode
 * reports a failed favourite action with a status text and a toast. UiThreadCallback posts it with
 * mode 1.
 */
package app.model;

import com.wellara.sleepyandroid.R;
import com.wellara.sleepyandroid.ui.MainActivity;

import app.databinding.MainBinding;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ErrorMessageTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final String message;

    public ErrorMessageTask(MainActivity activity, String message, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // Both branches repeat the non-null checks because each reads the activity's
        // late-initialised binding.
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullParameter(this.message, "$message");
                MainBinding mainBinding = this.activity.binding;
                if (mainBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                mainBinding.statusText.setText("播放错误");
                MainBinding mainBinding2 = this.activity.binding;
                if (mainBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The icon goes back to play because nothing is playing after the error.
                mainBinding2.playButton.setImageResource(R.drawable.ic_play);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
                dialogBuilder.setTitle("音频播放错误");
                dialogBuilder.setMessage(this.message);
                dialogBuilder.setPositiveButton("确定", null);
                // The message is searched for 网络 (network) or 连接 (connection), ignoring case.
                // Either one selects the check-network button; all other messages get the
                // change-sound button.
                boolean mentionsNetwork = StringsKt.contains(this.message, "网络", true);
                // Listener mode 6 is attached only in the else branch, to the change-sound button.
                MainDialogListener mainDialogListener = new MainDialogListener(this.activity, 6);
                if (mentionsNetwork || StringsKt.contains(this.message, "连接", true)) {
                    dialogBuilder.setNeutralButton("检查网络", new MainDialogListener(this.activity, 5));
                    dialogBuilder.show();
                    return;
                } else {
                    dialogBuilder.setNeutralButton("更换声音", mainDialogListener);
                    dialogBuilder.show();
                    return;
                }
            // Any mode other than 0 lands here, and message is treated as the error from a
            // favourite operation.
            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullParameter(this.message, "$error");
                MainBinding mainBinding3 = this.activity.binding;
                if (mainBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                mainBinding3.statusText.setText("收藏失败");
                // The toast shows the raw error text after the failure prefix.
                this.activity.showToast("收藏失败: ".concat(this.message));
                return;
        }
    }
}
