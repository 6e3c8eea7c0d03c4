/*
 * Clickable text span that calls the activity's openWebPage with a page address and a title.
 * linkIndex 0 opens the page titled 隐私政策 (privacy policy); any other value opens the one titled
 * 用户协议 (user agreement).
 */
package app.model;

import android.text.style.ClickableSpan;
import android.view.View;

import com.wellara.sleepyandroid.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LinkSpan extends ClickableSpan {
    public final int linkIndex;
    public final MainActivity activity;

    public LinkSpan(MainActivity mainActivity, int linkIndex) {
        this.linkIndex = linkIndex;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        int linkIndex = this.linkIndex;
        Intrinsics.checkNotNullParameter(view, "widget");
        // Only 0 is matched, so 1, -1 or any other value all open the default page.
        switch (linkIndex) {
            case 0:
                mainActivity.openWebPage("http://legal.example/nfc/sleepy/privacy.html", "隐私政策");
                return;
            default:
                mainActivity.openWebPage("http://legal.example/nfc/sleepy/terms.html", "用户协议");
                return;
        }
    }
}
