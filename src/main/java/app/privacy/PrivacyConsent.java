package app.privacy;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.model.LinkSpan;
import app.model.MainDialogListener;
import com.wellara.sleepyandroid.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * The privacy consent asked on first start, and what a start does once consent is given.
 */
public final class PrivacyConsent {
    /**
     * Both titles must stay in the message text exactly as written; indexOf would give -1 and
     * setSpan would then throw.
     */
    public static final String PRIVACY_LINK = "《隐私政策》";
    public static final String TERMS_LINK = "《用户协议》";

    private PrivacyConsent() {
    }

    /**
     * Asks for consent. The two titles in the text open their pages (LinkSpan 0 and 1); agree is
     * MainDialogListener 0 and decline, which closes the app, is 1. The dialog cannot be
     * dismissed otherwise.
     */
    public static void show(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        String text = "欢迎使用 Sleepy！\n\n在使用前，请阅读并同意" + PRIVACY_LINK + "和" + TERMS_LINK
                + "。我们仅在您使用在线声音、收藏和历史功能时在本机保存必要的数据。";
        SpannableString message = new SpannableString(text);
        // Span ends are exclusive: the privacy title covers [25, 31), its six characters. Only the
        // first occurrence of each title is linked.
        int privacyStart = text.indexOf(PRIVACY_LINK);
        message.setSpan(new LinkSpan(activity, 0), privacyStart, privacyStart + PRIVACY_LINK.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int termsStart = text.indexOf(TERMS_LINK);
        message.setSpan(new LinkSpan(activity, 1), termsStart, termsStart + TERMS_LINK.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
                .setTitle("隐私政策与用户协议")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", new MainDialogListener(activity, 0))
                .setNegativeButton("不同意", new MainDialogListener(activity, 1))
                .show();
        // The spans react to taps only with a link movement method on the message view.
        TextView messageView = dialog.findViewById(android.R.id.message);
        // Without the message view the titles still show but do not react to taps.
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Runs the start steps that follow consent: the API-key reminder, or else the rating prompt.
     */
    public static void onConsented(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The rating prompt is counted, and maybe shown, only when no reminder appeared, so a
        // start shows at most one of them.
        if (!activity.showApiKeyReminder()) {
            activity.scheduleRateDialog();
        }
    }
}
