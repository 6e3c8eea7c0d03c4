package app.model;

import com.wellara.sleepyandroid.R;
import com.wellara.sleepyandroid.ui.MainActivity;

import app.databinding.MainBinding;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Mode 0 shows a playback-error dialog; any other mode reports a failed favorite.
 */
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
        switch (this.mode) {
            case 0:
                MainActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String message = this.message;
                Intrinsics.checkNotNullParameter(message, "$message");
                MainBinding mainBinding = activity.binding;
                if (mainBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                mainBinding.statusText.setText("播放错误");
                MainBinding mainBinding2 = activity.binding;
                if (mainBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                mainBinding2.playButton.setImageResource(R.drawable.ic_play);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle("音频播放错误");
                dialogBuilder.setMessage(message);
                dialogBuilder.setPositiveButton("确定", null);
                // A network or connection message offers a network check; any other gets a
                // change-sound button instead.
                boolean mentionsNetwork = StringsKt.contains(message, "网络", true);
                // Built up front but used only in the non-network branch.
                MainDialogListener mainDialogListener = new MainDialogListener(activity, 6);
                if (mentionsNetwork || StringsKt.contains(message, "连接", true)) {
                    MainDialogListener mainDialogListener2 = new MainDialogListener(activity, 5);
                    dialogBuilder.setNeutralButton("检查网络", mainDialogListener2);
                    dialogBuilder.show();
                    return;
                } else {
                    dialogBuilder.setNeutralButton("更换声音", mainDialogListener);
                    dialogBuilder.show();
                    return;
                }
            // Favorite failure shows the message both in the status line and in a toast.
            default:
                MainActivity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                String message2 = this.message;
                Intrinsics.checkNotNullParameter(message2, "$error");
                MainBinding mainBinding3 = activity2.binding;
                if (mainBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                mainBinding3.statusText.setText("收藏失败");
                activity2.showToast("收藏失败: ".concat(message2));
                return;
        }
    }
}
