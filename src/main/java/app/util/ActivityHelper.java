package app.util;

import android.app.Activity;
import android.content.Intent;

import com.wellara.sleepyandroid.ui.WebActivity;

/**
 * The API key screen's help: opens Freesound's key application page in the app's web page screen.
 */
public final class ActivityHelper {
    public static void start(Activity activity) {
        // Same "url" and "title" extras as MainActivity.openWebPage, built here without a
        // MainActivity.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", "https://freesound.org/apiv2/apply/");
        intent.putExtra("title", "API密钥帮助");
        activity.startActivity(intent);
    }
}
