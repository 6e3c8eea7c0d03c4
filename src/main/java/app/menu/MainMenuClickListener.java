/*
 * Handles taps on the main screen's popup menu. onMenuItemClick switches on the tapped item's id
 * and acts on the activity it was given. Depending on the id, it starts another screen, opens a
 * web page through the activity, shows an about dialog or offers a share chooser. It returns true
 * for the ids it handles.
 */
package app.menu;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.wellara.sleepyandroid.ui.ApiKeysActivity;
import com.wellara.sleepyandroid.ui.FavoritesActivity;
import com.wellara.sleepyandroid.ui.HistoryActivity;
import com.wellara.sleepyandroid.ui.MainActivity;

/**
 * Items of the main screen's menu, by item id: 1 history, 2 favorites, 3 API keys, 4 privacy
 * policy, 5 terms, 6 about, 7 share.
 */
public final class MainMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The ids must match the ones the menu items were added with; a mismatch falls through to
        // default.
        switch (item.getItemId()) {
            case 1:
                activity.startActivity(new Intent(activity, HistoryActivity.class));
                return true;
            case 2:
                activity.startActivity(new Intent(activity, FavoritesActivity.class));
                return true;
            case 3:
                activity.startActivity(new Intent(activity, ApiKeysActivity.class));
                return true;
            case 4:
                // The second argument is the title that openWebPage receives along with the page
                // address.
                activity.openWebPage("http://legal.example/nfc/sleepy/privacy.html", "隐私政策");
                return true;
            case 5:
                activity.openWebPage("http://legal.example/nfc/sleepy/terms.html", "用户协议");
                return true;
            case 6:
                // The button has a null listener, so tapping it only dismisses the dialog.
                new MaterialAlertDialogBuilder(activity)
                        .setTitle("软件说明")
                        .setMessage("Sleepy 播放助眠声音。\n\n"
                                + "• 点击播放键：播放或暂停，没有声音时继续上次的声音\n"
                                + "• 长按播放键：从 Freesound 获取新的声音（需要 API 密钥）\n"
                                + "• 随机键：播放一段本地声音\n"
                                + "• 收藏键：收藏正在播放的声音\n"
                                + "• 定时键：设置定时停止，长按取消定时")
                        .setPositiveButton("确定", null)
                        .show();
                return true;
            case 7: {
                // A plain-text ACTION_SEND; the store link uses the running app's own package
                // name.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", "推荐一款助眠软件 Sleepy：https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                // createChooser asks for a target app on every share instead of using a remembered
                // default.
                activity.startActivity(Intent.createChooser(intent, "分享软件"));
                return true;
            }
            default:
                // False tells the menu that the tap was not handled here.
                return false;
        }
    }
}
