// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package).
// Here: the SDK's tracker of sent reports, which the time-based reporters start first.
package analytics;

import android.content.Context;

public final class ReportTracker {
    // Nothing to start in the stand-in.
    public static void init(Context context) {
    }
}
