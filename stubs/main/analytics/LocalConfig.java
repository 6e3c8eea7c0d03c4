// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package).
// Here: the SDK's local config (enabled, the policy, and the kind of test: "RPT" for reporting).
package analytics;

import android.content.Context;

public final class LocalConfig {
    public boolean enabled;
    public int policy;
    public String kind;

    public static LocalConfig of(Context context) {
        return new LocalConfig();
    }
}
