// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package); it keeps the name the app's code uses.
// Here: the SDK's settings reader.
package y1;

import android.content.Context;

public final class a_2 {
    // No settings are stored, so every key reads as its default.
    public static String g(Context context, String key, String defaultValue) {
        return defaultValue;
    }
}
