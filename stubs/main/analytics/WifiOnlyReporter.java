// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package).
// Here: the reporter of policy 5, which needs the Context to check the network.
package analytics;

import android.content.Context;

public final class WifiOnlyReporter extends Reporter {
    public Context context;
}
