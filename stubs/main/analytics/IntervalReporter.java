// Stand-in for a piece of the analytics SDK that FreesoundCallback's report-policy code calls
// (the SDK is not served as a package).
// Here: the reporter of policy 6, a batch per interval.
package analytics;

public final class IntervalReporter extends Reporter {
    public long intervalMillis;
}
