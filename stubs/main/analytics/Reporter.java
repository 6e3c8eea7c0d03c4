// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package).
// Here: the base of the SDK's reporters, one per report policy.
package analytics;

public class Reporter {
    // Whether the reporter is still usable; the stand-in's always are.
    public boolean isValid() {
        return true;
    }
}
