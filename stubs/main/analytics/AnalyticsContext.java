// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package).
// Here: the SDK's holder of the application Context.
package analytics;

import android.content.Context;

public final class AnalyticsContext {
    // The application Context the SDK was started with; nothing starts it here, so it stays null.
    public static Context appContext;
}
