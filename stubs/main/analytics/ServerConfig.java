// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package).
// Here: the SDK's server-sent config (policy nonzero when the server names one).
package analytics;

import android.content.Context;

public final class ServerConfig {
    public int policy;

    public static ServerConfig of(Context context) {
        return new ServerConfig();
    }
}
