// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package).
// Here: the SDK's settings reader.
package analytics;

import android.content.Context;

public final class Settings {
    // No settings are stored, so every key reads as its default.
    public static String get(Context context, String key, String defaultValue) {
        return defaultValue;
    }
}
